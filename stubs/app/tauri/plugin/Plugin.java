// Stand-in for the Tauri host's base of a plug-in
package app.tauri.plugin;

import android.app.Activity;

public abstract class Plugin {

	public final Activity activity;
	// Given when the host loads the plug-in
	public PluginHandle handle;

	public Plugin(Activity activity) {
		this.activity = activity;
	}
}
