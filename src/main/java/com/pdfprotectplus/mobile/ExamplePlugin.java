/*
 * Starts exports through the Android document picker and hands each picked location to a
 * background ExportTask. exportFile first needs its path to be an existing regular file and
 * rejects with EXPORT_FAILED otherwise; exportTextFile and exportFolder open a folder-tree picker
 * at once. pick parks a callback in PluginManager's shared static slot and then launches, so the
 * picker's answer reaches this invoke: a cancel resolves saved false, and a URI queues an
 * ExportTask with mode 0, 1 or 2.
 */
package com.pdfprotectplus.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.export.ExportTask;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginManager;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExamplePlugin extends Plugin {

	// Canonical path of each exported file to its document
	public final Map<String, Uri> exportedDocuments = new HashMap<>();
	/**
	 * With one thread, queued exports run one after another in pick order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public ExamplePlugin(Activity activity) {
		super(activity);
	}

	public File requireImportableFile(Args args) {
		final File file = new File(args.getPath());
		if (!file.isFile()) throw new IllegalArgumentException();
		return file;
	}

	public File requireExportDirectory(Args args) {
		final File folder = new File(args.getPath());
		if (!folder.isDirectory()) throw new IllegalArgumentException();
		return folder;
	}

	public void exportTextFile(Invoke invoke) {
		pick(invoke, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 0);
	}

	public void exportFile(Invoke invoke) {
		final File file;
		try {
			file = requireImportableFile(invoke.parseArgs(Args.class));
		} catch (Exception e) {
			invoke.reject("EXPORT_FAILED");
			return;
		}
		// The extension test ignores case, so "report.PDF" gives application/pdf, while
		// "notes.txt" or a name with no dot gives text/plain.
		pick(invoke, new Intent(Intent.ACTION_CREATE_DOCUMENT)
				.setType(FilesKt.getExtension(file).equalsIgnoreCase("pdf") ? "application/pdf" : "text/plain")
				.putExtra(Intent.EXTRA_TITLE, file.getName()), 1);
	}

	public void exportFolder(Invoke invoke) {
		pick(invoke, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 2);
	}

	// Launches the picker; a picked URI is exported in the background
	private void pick(Invoke invoke, Intent intent, int mode) {
		// The callback is set before launching because a launcher may answer at once, as the test
		// host does.
		PluginManager.startActivityForResultCallback = (resultCode, data) -> {
			final Uri uri = data == null ? null : data.getData();
			if (resultCode != Activity.RESULT_OK || uri == null) {
				invoke.resolve(new JSObject().put("saved", false));
				return;
			}
			executor.execute(new ExportTask(this, invoke, uri, mode));
		};
		PluginManager.startActivityForResultLauncher.launch(intent);
	}
}
