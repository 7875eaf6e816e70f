// Stand-in for AndroidX's result launcher, an interface here so that a host can pass a lambda
package androidx.activity.result;

public interface ActivityResultLauncher<I> {

	void launch(I input);
}
