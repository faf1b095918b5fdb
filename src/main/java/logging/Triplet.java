/*
 * Immutable holder of three int values, each set from its matching constructor argument.
 */
package logging;

public final class Triplet {
	public final int first;
	public final int second;
	public final int third;

	public Triplet(final int a, final int b, final int c) {
		this.third = c;
		this.first = a;
		this.second = b;
	}
}
