/*
 * Sorting uses File.compareTo on paths; a non-folder or unreadable folder gives null from
 * listFiles, so the sort throws NullPointerException.
 */
package listing;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class FileListing {

	// The regular files directly in the folder, sorted by name
	public static List<File> listFiles(File folder) {
		final File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
