package app.export;

import functions.ResultCallback;

import runtime.LambdaBase;
import runtime.Preconditions;

import android.content.IntentSender;

import app.tauri.plugin.IntentSenderResultHandler;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import result.ActivityResultLauncher;
import result.IntentSenderRequest;

import com.pdfprotectplus.mobile.ExamplePlugin;

import core.SuspendMarkers;

public final class IntentSenderCallback extends LambdaBase implements ResultCallback {

	public final ExamplePlugin plugin;
	public final Invoke invoke;

	public IntentSenderCallback(ExamplePlugin plugin, Invoke invoke) {
		super(1);

		this.plugin = plugin;
		this.invoke = invoke;
	}

	@Override
	public final Object invoke(Object obj) {
		final IntentSender intentSender = (IntentSender)obj;
		IntentSenderRequest request = new IntentSenderRequest(intentSender, null, 0, 0);
		PluginHandle handle = plugin.handle;
		Preconditions.checkNotNull(handle);
		// The handler goes into a shared static field before launch so the result reaches this
		// invoke. Another launch before that result arrives replaces it.
		PluginManager.startIntentSenderForResultCallback = new IntentSenderResultHandler(handle, invoke);
		ActivityResultLauncher launcher = PluginManager.startIntentSenderForResultLauncher;
		if (launcher == null) {
			Preconditions.throwUninitializedPropertyAccessException("startIntentSenderForResultLauncher");
			throw null;
		}
		launcher.launch(request);
		// The answer is delivered later through the handler, not through this return value.
		return SuspendMarkers.SUSPENDED;
	}
}
