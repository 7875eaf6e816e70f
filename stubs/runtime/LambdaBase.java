// Stand-in for the Kotlin runtime's base of a lambda, which knows its arity
package runtime;

public abstract class LambdaBase {

	protected LambdaBase(int arity) {
	}
}
