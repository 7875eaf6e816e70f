// Stand-in for the plug-in's shared store: it keeps the context it was given
package storage;

import android.content.Context;

public final class StorageManager {

	public final Context context;

	public StorageManager(Context context, boolean option) {
		this.context = context;
	}
}
