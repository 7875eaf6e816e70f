// Stand-in for the Kotlin runtime's text helpers
package text;

public final class StringUtils {

	public static boolean isNotEmpty(CharSequence text) {
		return text.length() > 0;
	}

	public static int lastIndexOf(CharSequence text, char c) {
		return text.toString().lastIndexOf(c);
	}

	public static boolean startsWith(String text, String prefix) {
		return text.startsWith(prefix);
	}
}
