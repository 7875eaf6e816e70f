/*
 * Runs one export request from a plugin call, in one of three modes chosen by mode, and settles
 * the call with resolve or reject. Each mode parses Args from the invoke and asks the plugin for
 * the source file or folder. It then copies the bytes through the ContentResolver and checks the
 * copied count against the file length. Mode 1 and the folder mode record canonical source paths
 * and their destination URIs in plugin.exportedDocuments. Mode 0 reads that map to refuse saving a
 * text file into the folder of an earlier exported document, or below it. Any failure rejects with
 * EXPORT_FAILED after deleting what the task itself created.
 */
package app.export;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.pdfprotectplus.mobile.Args;
import com.pdfprotectplus.mobile.ExamplePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import streams.StreamUtils;

import kotlin.io.CloseableKt;

import listing.FileListing;

public final class ExportTask implements Runnable {

	// 0: text file into a picked folder, 1: file into a picked document, otherwise: folder into a picked folder
	public final int mode;
	public final ExamplePlugin plugin;
	public final Invoke invoke;
	/**
	 * A picked folder tree in mode 0 and the folder mode, and a picked document in mode 1.
	 */
	public final Uri uri;

	/**
	 * This constructor always builds a mode-0 task; the four-argument constructor sets the other
	 * modes.
	 */
	public ExportTask(Invoke invoke, ExamplePlugin plugin, Uri uri) {
		this.mode = 0;
		this.invoke = invoke;
		this.plugin = plugin;
		this.uri = uri;
	}

	@Override
	public void run() {
		final Context activity = plugin.activity;

		switch (mode) {
			case 0: {
				// createdDocumentUri is set only after createDocument succeeds, so the failure
				// path deletes a document only when this task made one.
				Uri createdDocumentUri = null, destinationUri;
				try {
					final Args args = invoke.parseArgs(Args.class);
					final File sourceFile = plugin.requireImportableFile(args);
					if (!FilesKt.getExtension(sourceFile).equalsIgnoreCase("txt"))
						throw new IllegalArgumentException("Failed requirement.");
					// The lookup uses the canonical path because entries are stored under
					// canonical paths by the other two modes, so the avoided file must have been
					// exported earlier or the export fails.
					final Uri avoidUri = plugin.exportedDocuments.get(new File(args.getAvoidPath()).getCanonicalPath());
					if (avoidUri == null) throw new IllegalStateException();
					final String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
					// The folder check only runs when both URIs come from the same provider
					// authority, because document ids are compared as plain strings.
					if (Intrinsics.areEqual(avoidUri.getAuthority(), uri.getAuthority())) {
						String avoidParentId = DocumentsContract.getDocumentId(avoidUri);
						Intrinsics.checkNotNull(avoidParentId);
						if (StringUtils.isNotEmpty(avoidParentId)) {
							// With document id a/b/c.pdf, lastIndexOf returns 3 and the parent
							// becomes a/b; with no slash the whole id is kept.
							final int length = StringUtils.lastIndexOf(avoidParentId, '/');
							if (length != -1) {
								avoidParentId = avoidParentId.substring(0, length);
							}
						} else {
							avoidParentId = "";
						}
						// Refuse the folder of the avoided document and every folder below it; an unknown folder is refused too
						boolean blocked = avoidParentId.length() == 0 || Intrinsics.areEqual(treeDocumentId, avoidParentId);
						if (!blocked) {
							Intrinsics.checkNotNull(treeDocumentId);
							// The slash is added before the prefix test, so parent a/b blocks tree
							// a/b/x but not tree a/bc.
							blocked = StringUtils.startsWith(treeDocumentId, avoidParentId.concat("/"));
						}
						if (blocked) {
							invoke.resolve(new JSObject()
									.put("saved", false)
									.put("blocked", true));
							return;
						}
					}
					final ContentResolver contentResolver = activity.getContentResolver();
					// The new document is created at the root of the picked tree and keeps the
					// source file's name.
					destinationUri = DocumentsContract.createDocument(contentResolver,
							DocumentsContract.buildDocumentUriUsingTree(uri, treeDocumentId),
							"text/plain", sourceFile.getName());
					if (destinationUri == null) throw new IllegalArgumentException("Required value was null.");
					createdDocumentUri = destinationUri;
					// Mode wt opens the destination for writing and truncates any existing
					// content.
					final OutputStream outputStream = contentResolver.openOutputStream(destinationUri, "wt");
					try {
						if (outputStream == null) throw new IllegalArgumentException("Required value was null.");
						final FileInputStream fis = new FileInputStream(sourceFile);
						final long copied;
						try {
							copied = StreamUtils.copy(fis, outputStream);
						} catch (Throwable t) {
							CloseableKt.closeFinally(fis, t);
							throw t;
						}
						fis.close();
						// A short copy counts as a failure, which deletes the new document and
						// rejects the call.
						if (copied != sourceFile.length())
							throw new IllegalStateException("Check failed.");
						outputStream.flush();
					} catch (Throwable t) {
						CloseableKt.closeFinally(outputStream, t);
						throw t;
					}
					outputStream.close();
					invoke.resolve(new JSObject().put("saved", true));
					return;
				} catch (Exception ignored) {}
				if (createdDocumentUri != null) {
					// Remove the document created for the failed export
					try {
						DocumentsContract.deleteDocument(activity.getContentResolver(), createdDocumentUri);
					} catch (Exception ignored) {}
				}
				invoke.reject("EXPORT_FAILED");
				return;
			}
			case 1: {
				try {
					final File sourceFile = plugin.requireImportableFile(invoke.parseArgs(Args.class));
					// Writes straight into the document the user picked, so there is nothing to
					// delete on failure.
					final OutputStream outputStream = activity.getContentResolver().openOutputStream(uri, "wt");
					try {
						if (outputStream == null) throw new IllegalArgumentException("Required value was null.");
						final FileInputStream fis = new FileInputStream(sourceFile);
						final long copied;
						try {
							copied = StreamUtils.copy(fis, outputStream);
						} catch (Throwable t) {
							CloseableKt.closeFinally(fis, t);
							throw t;
						}
						fis.close();
						if (copied != sourceFile.length())
							throw new IllegalStateException("Check failed.");
						outputStream.flush();
					} catch (Throwable t) {
						CloseableKt.closeFinally(outputStream, t);
						throw t;
					}
					outputStream.close();
					// Remember where an exported PDF was written
					if (FilesKt.getExtension(sourceFile).equalsIgnoreCase("pdf")) {
						plugin.exportedDocuments.put(sourceFile.getCanonicalPath(), uri);
					}
					invoke.resolve(new JSObject().put("saved", true));
					return;
				} catch (Exception ignored) {}
				invoke.reject("EXPORT_FAILED");
				return;
			}
			default: {
				Uri createdFolderUri = null;
				try {
					final File sourceFolder = plugin.requireExportDirectory(invoke.parseArgs(Args.class));
					// All listed files go into one new subfolder named after the source folder.
					final List<File> files = FileListing.listFiles(sourceFolder);
					final ContentResolver contentResolver = activity.getContentResolver();
					final Uri folderUri = DocumentsContract.createDocument(contentResolver,
							DocumentsContract.buildDocumentUriUsingTree(uri,
									DocumentsContract.getTreeDocumentId(uri)),
							"vnd.android.document/directory", sourceFolder.getName());
					if (folderUri == null) throw new IllegalArgumentException("Required value was null.");
					createdFolderUri = folderUri;
					// Entries are collected here and added to exportedDocuments only after every file
					// is written. A failure partway leaves the map unchanged and deletes the whole
					// folder.
					final Map<String, Uri> exportedUris = new LinkedHashMap<>();
					for (File file : files) {
						final Uri fileUri = DocumentsContract.createDocument(contentResolver, folderUri,
								FilesKt.getExtension(file).equalsIgnoreCase("csv") ? "text/csv" : "application/pdf",
								file.getName());
						if (fileUri == null) throw new IllegalArgumentException("Required value was null.");
						final OutputStream outputStream = contentResolver.openOutputStream(fileUri, "wt");
						try {
							if (outputStream == null) throw new IllegalArgumentException("Required value was null.");
							final FileInputStream fis = new FileInputStream(file);
							final long copied;
							try {
								copied = StreamUtils.copy(fis, outputStream);
							} catch (Throwable t) {
								CloseableKt.closeFinally(fis, t);
								throw t;
							}
							fis.close();
							outputStream.flush();
							if (copied != file.length())
								throw new IllegalStateException("Check failed.");
						} catch (Throwable t) {
							CloseableKt.closeFinally(outputStream, t);
							throw t;
						}
						outputStream.close();
						// Every exported file is keyed by its canonical path, whatever its type,
						// so mode 0 can also match these files.
						exportedUris.put(file.getCanonicalPath(), fileUri);
					}
					plugin.exportedDocuments.putAll(exportedUris);
					invoke.resolve(new JSObject().put("saved", true));
					return;
				} catch (Exception ignored) {}
				if (createdFolderUri != null) {
					// Remove the folder created for the failed export
					try {
						DocumentsContract.deleteDocument(activity.getContentResolver(), createdFolderUri);
					} catch (Exception ignored) {}
				}
				invoke.reject("EXPORT_FAILED");
			}
		}
	}

	/**
	 * Used for modes other than 0; any value besides 0 and 1 selects the folder export.
	 */
	public ExportTask(ExamplePlugin plugin, Invoke invoke, Uri uri, int mode) {
		this.mode = mode;
		this.plugin = plugin;
		this.invoke = invoke;
		this.uri = uri;
	}
}
