// Stand-in for the plug-in's shared store, which keeps its context
package storage;

import android.content.Context;

public final class StorageManager {

	public final Context context;

	public StorageManager(Context context, boolean option) {
		this.context = context;
	}
}
