// Stand-in for the Kotlin runtime's intrinsic checks
package runtime;

import java.util.Objects;

public final class Preconditions {

	public static boolean areEqual(Object first, Object second) {
		return Objects.equals(first, second);
	}

	public static void checkNotNull(Object value) {
		if (value == null) throw new NullPointerException();
	}

	public static void throwUninitializedPropertyAccessException(String propertyName) {
		throw new IllegalStateException(propertyName + " has not been initialized");
	}
}
