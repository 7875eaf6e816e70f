// Stand-in for the device's document storage and picker: document ids are paths below a local folder
package documents;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class LocalDocumentsProvider extends DocumentsProvider {

	public static final String AUTHORITY = "documents.local";
	private final File root;

	public LocalDocumentsProvider(File root) {
		this.root = root;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String createDocument(String parentDocumentId, String mimeType, String displayName) {
		final String documentId = parentDocumentId + "/" + displayName;
		final File file = new File(root, documentId);
		try {
			if (Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile()) return documentId;
		} catch (IOException ignored) {}
		// A taken name throws here, while Android's own storage provider picks a free name
		// instead.
		throw new IllegalStateException(documentId + " is taken");
	}

	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(root, documentId), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public void deleteDocument(String documentId) {
		final File file = new File(root, documentId);
		final String[] children = file.list();
		if (children != null) for (String child : children) deleteDocument(documentId + "/" + child);
		file.delete();
	}

	@Override
	public boolean isChildDocument(String parentDocumentId, String documentId) {
		return documentId.startsWith(parentDocumentId + "/");
	}

	@Override
	public Cursor queryRoots(String[] projection) {
		// Queries give null here, while a working provider answers with a cursor.
		return null;
	}

	@Override
	public Cursor queryDocument(String documentId, String[] projection) {
		return null;
	}

	@Override
	public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
		return null;
	}

	// The picker's answer
	public Uri pick(Intent intent, String folder) {
		new File(root, folder).mkdirs();
		// This picker answers without any user choice and creates the folder first.
		if (!Intent.ACTION_CREATE_DOCUMENT.equals(intent.getAction())) return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder);
		return DocumentsContract.buildDocumentUri(AUTHORITY,
				createDocument(folder, intent.getType(), intent.getStringExtra(Intent.EXTRA_TITLE)));
	}
}
