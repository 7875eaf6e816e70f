// Stand-in for the Tauri host's handler that answers an invoke with an IntentSender's result
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;

public final class IntentSenderResultHandler implements PluginManager.Callback {

	private final Invoke invoke;

	public IntentSenderResultHandler(PluginHandle handle, Invoke invoke) {
		this.invoke = invoke;
	}

	@Override
	public void onResult(int resultCode, Intent data) {
		invoke.resolve(new JSObject().put("ok", resultCode == Activity.RESULT_OK));
	}
}
