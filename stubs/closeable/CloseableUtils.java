// Stand-in for the Kotlin runtime's closing of a resource after a failure
package closeable;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {

	// A failure to close is added to a given cause instead of thrown
	public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (Throwable t) {
			if (cause == null) throw t;
			cause.addSuppressed(t);
		}
	}
}
