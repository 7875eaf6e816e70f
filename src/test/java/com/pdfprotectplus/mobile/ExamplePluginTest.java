/*
 * Checks the plug-in's exports against files in a temporary provider root, and also checks the
 * IntentSender callback and the shared store. Each test gets a fresh storage folder and plug-in
 * from setUp, and its load also replaces the static picker launcher; the static folder then
 * decides where each call lands. Answers are compared as JSON text, and rejections by their
 * message.
 */
package com.pdfprotectplus.mobile;

import static com.pdfprotectplus.mobile.Example.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.DocumentsContract;

import app.export.IntentSenderCallback;
import app.provider.InstanceHolder;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import kotlin.UninitializedPropertyAccessException;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.activity.result.IntentSenderRequest;

import storage.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class ExamplePluginTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();
	private File storage;
	private ExamplePlugin plugin;

	@Before
	public void setUp() throws Exception {
		storage = temp.newFolder("storage");
		plugin = load(storage);
	}

	private String read(String path) throws Exception {
		return Files.readString(new File(storage, path).toPath());
	}

	@Test
	public void exportFileWritesThePickedDocumentAndRecordsIt() throws Exception {
		final File pdf = write(temp.newFile("report.pdf"), "%PDF report");
		// A missing source is rejected before any picker opens, and the empty storage below
		// confirms this.
		assertEquals("EXPORT_FAILED", call(plugin::exportFile, new File(temp.getRoot(), "missing.pdf"), null));
		assertEquals(0, storage.list().length);
		folder = "A";
		assertEquals("{\"saved\":true}", call(plugin::exportFile, pdf, null));
		assertEquals("%PDF report", read("A/report.pdf"));
		// The key is the source's canonical path; the document id is the picked folder, a slash
		// and the title: "A" + "/" + "report.pdf".
		assertEquals("A/report.pdf", DocumentsContract.getDocumentId(plugin.exportedDocuments.get(pdf.getCanonicalPath())));
	}

	@Test
	public void exportTextFileKeepsOutOfTheExportedPdfsFolder() throws Exception {
		final File pdf = write(temp.newFile("report.pdf"), "%PDF report");
		final File text = write(temp.newFile("notes.txt"), "notes");
		folder = "B";
		// The later call into B saves, and the only change before it is that the PDF has been
		// exported.
		assertEquals("EXPORT_FAILED", call(plugin::exportTextFile, text, pdf));
		folder = "A";
		call(plugin::exportFile, pdf, null);
		// "A" holds the exported PDF and "A/sub" starts with "A/", so both are blocked; "A2" only
		// shares the letter and is saved.
		for (String picked : new String[] {"A", "A/sub"}) {
			folder = picked;
			assertEquals("{\"saved\":false,\"blocked\":true}", call(plugin::exportTextFile, text, pdf));
			assertFalse(new File(storage, picked + "/notes.txt").exists());
		}
		for (String picked : new String[] {"A2", "B"}) {
			folder = picked;
			assertEquals("{\"saved\":true}", call(plugin::exportTextFile, text, pdf));
			assertEquals("notes", read(picked + "/notes.txt"));
		}
		assertEquals("EXPORT_FAILED", call(plugin::exportTextFile, pdf, pdf));
	}

	@Test
	public void exportFolderCopiesItsFilesIntoANewFolder() throws Exception {
		final File tables = temp.newFolder("tables");
		final File csv = write(new File(tables, "data.csv"), "a,b");
		final File pdf = write(new File(tables, "summary.pdf"), "%PDF summary");
		// A file in a subfolder is left out, so the copy holds just 2 entries.
		write(new File(tables, "sub/left.pdf"), "%PDF left out");
		folder = "A";
		assertEquals("{\"saved\":true}", call(plugin::exportFolder, tables, null));
		assertEquals(2, new File(storage, "A/tables").list().length);
		assertEquals("a,b", read("A/tables/data.csv"));
		assertEquals("%PDF summary", read("A/tables/summary.pdf"));
		assertEquals(Set.of(csv.getCanonicalPath(), pdf.getCanonicalPath()), plugin.exportedDocuments.keySet());
		// The folder name is taken now
		final Map<String, ?> recorded = Map.copyOf(plugin.exportedDocuments);
		// A failed repeat leaves the recorded documents and the earlier copy as they were.
		assertEquals("EXPORT_FAILED", call(plugin::exportFolder, tables, null));
		assertEquals(recorded, plugin.exportedDocuments);
		assertEquals("a,b", read("A/tables/data.csv"));
	}

	@Test
	public void cancelledPickIsNotSaved() throws Exception {
		// With no folder, the launcher answers RESULT_CANCELED and no data, so pick resolves saved
		// false without an export task.
		folder = null;
		assertEquals("{\"saved\":false}", call(plugin::exportFolder, temp.getRoot(), null));
	}

	@Test
	public void intentSenderCallbackAnswersWithTheLaterResult() throws Exception {
		// PendingIntent needs a mutability flag from Android 12 on.
		final IntentSender sender = PendingIntent.getActivity(plugin.activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE).getIntentSender();
		final IntentSenderRequest[] launched = new IntentSenderRequest[1];
		// The launcher only records the request, so the result is delivered by hand below.
		PluginManager.startIntentSenderForResultLauncher = request -> launched[0] = request;
		final Invoke invoke = new Invoke("{}");
		// COROUTINE_SUSPENDED means the call returned without a result, and the answer stays open
		// until the callback fires.
		assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, new IntentSenderCallback(plugin, invoke).invoke(sender));
		assertSame(sender, launched[0].intentSender);
		assertFalse(invoke.answer.isDone());
		// The callback slot, filled by the call above, resolves RESULT_OK as ok true, as
		// IntentSenderResultHandler does.
		PluginManager.startIntentSenderForResultCallback.onResult(Activity.RESULT_OK, null);
		assertEquals("{\"ok\":true}", invoke.answer.get().toString());
		// Without a launcher, the call fails with Kotlin's UninitializedPropertyAccessException
		// naming the launcher.
		PluginManager.startIntentSenderForResultLauncher = null;
		assertTrue(assertThrows(UninitializedPropertyAccessException.class, () -> new IntentSenderCallback(plugin, invoke).invoke(sender))
				.getMessage().contains("startIntentSenderForResultLauncher"));
	}

	@Test
	public void getStoreSharesOneStoreBuiltWithTheApplication() {
		// The store from the activity and the one from its application are one instance, built
		// with the application.
		final StorageManager store = InstanceHolder.getStore(plugin.activity);
		assertSame(store, InstanceHolder.getStore(plugin.activity.getApplication()));
		assertSame(plugin.activity.getApplication(), store.context);
	}
}
