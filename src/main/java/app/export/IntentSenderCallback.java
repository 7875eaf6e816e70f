/*
 * Kotlin one-argument lambda that takes an IntentSender, wraps it in an IntentSenderRequest with
 * no fill-in intent and zero flags, and launches it through the shared PluginManager launcher. The
 * result handler is stored in a static field on PluginManager before the launch, bound to the
 * plugin handle and this invoke, so the activity result reaches this call. A later launch replaces
 * that handler.
 */
package app.export;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import android.content.IntentSender;

import app.tauri.plugin.IntentSenderResultHandler;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.pdfprotectplus.mobile.ExamplePlugin;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class IntentSenderCallback extends Lambda implements Function1 {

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
		// The plugin must already be loaded; a null handle throws here before anything is
		// launched.
		Intrinsics.checkNotNull(handle);
		PluginManager.startIntentSenderForResultCallback = new IntentSenderResultHandler(handle, invoke);
		ActivityResultLauncher launcher = PluginManager.startIntentSenderForResultLauncher;
		if (launcher == null) {
			Intrinsics.throwUninitializedPropertyAccessException("startIntentSenderForResultLauncher");
		}
		launcher.launch(request);
		// The suspended marker is returned because the real result arrives later through the
		// registered handler.
		return CoroutineSingletons.COROUTINE_SUSPENDED;
	}
}
