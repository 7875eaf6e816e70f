// Stand-in for the Kotlin runtime's file helpers
package files;

import java.io.File;

public final class FileUtils {

	// The name's text after its last dot, "" when there is none
	public static String getExtension(File file) {
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1);
	}
}
