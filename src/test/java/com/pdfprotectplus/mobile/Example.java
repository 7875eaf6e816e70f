/*
 * Runs the plug-in under Robolectric against a LocalDocumentsProvider rooted in a temporary
 * folder, with a fake picker that answers at once. load registers the provider, loads the plug-in
 * and installs the launcher; call then builds the JSON arguments, runs a command and waits for its
 * answer. The static folder decides what the picker answers, so it must be set before each call,
 * and ExamplePluginTest shares it.
 */
package com.pdfprotectplus.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import documents.LocalDocumentsProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ContentProviderController;

// The example host: exports a PDF, a text file and a folder through the plug-in
@RunWith(RobolectricTestRunner.class)
public class Example {

	// The folder that the picker answers with; null cancels the pick
	public static String folder;

	public static ExamplePlugin load(File storage) {
		final ProviderInfo info = new ProviderInfo();
		info.authority = LocalDocumentsProvider.AUTHORITY;
		info.exported = true;
		info.grantUriPermissions = true;
		// DocumentsProvider will not attach unless it is exported, grants URI permissions and is
		// guarded by MANAGE_DOCUMENTS for both reading and writing.
		info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
		final LocalDocumentsProvider provider = ContentProviderController.of(new LocalDocumentsProvider(storage)).create(info).get();
		final ExamplePlugin plugin = new ExamplePlugin(Robolectric.buildActivity(Activity.class).setup().get());
		PluginManager.load(plugin);
		// folder is read when the launcher runs. Null answers RESULT_CANCELED with no data; any
		// other value answers RESULT_OK with the URI that the provider builds for that folder.
		PluginManager.startActivityForResultLauncher = intent -> PluginManager.startActivityForResultCallback.onResult(
				folder == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				folder == null ? null : new Intent().setData(provider.pick(intent, folder)));
		return plugin;
	}

	// Runs a command and returns its answer, or the rejection's message
	public static String call(Consumer<Invoke> command, File path, File avoidPath) throws Exception {
		// A null avoidPath removes the key, so Args keeps null; a File is written as its path.
		final Invoke invoke = new Invoke(new JSONObject().put("path", path).put("avoidPath", avoidPath).toString());
		command.accept(invoke);
		try {
			return invoke.answer.get(10, TimeUnit.SECONDS).toString();
		} catch (ExecutionException e) {
			// reject completes the answer with an Exception, which get wraps in an
			// ExecutionException, so the cause's message, such as EXPORT_FAILED, is returned.
			return e.getCause().getMessage();
		}
	}

	public static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void run() throws Exception {
		final File storage = Files.createTempDirectory("storage").toFile();
		final File sources = Files.createTempDirectory("sources").toFile();
		final ExamplePlugin plugin = load(storage);
		final File pdf = write(new File(sources, "report.pdf"), "%PDF-1.4 report");
		final File text = write(new File(sources, "notes.txt"), "notes");
		write(new File(sources, "tables/data.csv"), "a,b");
		write(new File(sources, "tables/summary.pdf"), "%PDF-1.4 summary");
		folder = "Reports";
		System.out.println("exportFile: " + call(plugin::exportFile, pdf, null));
		folder = "Notes";
		System.out.println("exportTextFile: " + call(plugin::exportTextFile, text, pdf));
		folder = "Tables";
		System.out.println("exportFolder: " + call(plugin::exportFolder, new File(sources, "tables"), null));
		System.out.println("storage: " + storage);
	}
}
