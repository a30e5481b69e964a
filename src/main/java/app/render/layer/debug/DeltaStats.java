/*
 * Holds a right and a wrong shift; toString prints the wrong one first.
 */
package app.render.layer.debug;

/** Правильный и неправильный сдвиг. */
public final class DeltaStats {
	private int rightDelta, wrongDelta;

	public DeltaStats(int rightDelta, int wrongDelta) {
		this.rightDelta = rightDelta;
		this.wrongDelta = wrongDelta;
	}

	public final String toString() {
		return "wrongDelta=" + wrongDelta + ", rightDelta=" + rightDelta;
	}
}
