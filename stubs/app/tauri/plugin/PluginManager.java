// Stand-in for the Tauri host's plug-in manager and the launchers it registers
package app.tauri.plugin;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

public final class PluginManager {

	public interface Callback {
		void onResult(int resultCode, Intent data);
	}

	// A launcher answers through the matching callback
	public static ActivityResultLauncher<Intent> startActivityForResultLauncher;
	public static Callback startActivityForResultCallback;
	public static ActivityResultLauncher<IntentSenderRequest> startIntentSenderForResultLauncher;
	public static Callback startIntentSenderForResultCallback;

	public static void load(Plugin plugin) {
		plugin.handle = new PluginHandle();
	}
}
