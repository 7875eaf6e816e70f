// Stand-in for what the Tauri host gives a loaded plug-in
package app.tauri.plugin;

public final class PluginHandle {
}
