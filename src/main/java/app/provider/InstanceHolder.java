/*
 * Lazily creates one process-wide StorageManager, guarded by a lock on the singleton. The first
 * caller's context fixes it, preferring that context's application context.
 */
package app.provider;

import storage.StorageManager;

import android.content.Context;

public final class InstanceHolder {

    public static final InstanceHolder instance = new InstanceHolder();
    public StorageManager store = null;

    public static StorageManager getStore(Context context) {
        synchronized (instance) {
            // Created once, with the application context when there is one
            if (instance.store == null) {
                Context actualContext = context.getApplicationContext();
                if (actualContext == null) {
                    actualContext = context;
                }
                // Later calls return this same instance and ignore their context argument.
                instance.store = new StorageManager(actualContext, false);
            }
            return instance.store;
        }
    }
}
