/*
 * Lists the speech speeds offered, each with its label resource and the rate passed to storage.
 * The constant's name is what settings store and what valueOf reads back, so renaming a constant
 * stops older saved values from being restored.
 */
package app.timer.ui;

public enum SpeakingSpeed {
	Fast(R.string.speech_fast, 1.5f),
	Standard(R.string.speech_standard, 0.9f),
	Slow(R.string.speech_slow, 0.7f);

	public final int labelRes;
	public final float rate;

	SpeakingSpeed(int labelRes, float rate) {
		this.labelRes = labelRes;
		this.rate = rate;
	}
}
