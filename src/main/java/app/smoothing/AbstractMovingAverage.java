/*
 * Running-sum moving-average base. filter stores each converted sample in a ring of window+1
 * slots, adds it to the sum, then subtracts the slot after it, so the sum covers the last window
 * samples. Subclasses pick the input conversion, the output scaling and the wrap hook.
 */
package app.smoothing;

import java.util.Arrays;

public abstract class AbstractMovingAverage {
    private float[] buffer;
    private int index;
    private int bufferLength;
    public int window;
    private double sum;

    protected abstract float toInput(float input);
    protected abstract float toOutput(double sum);

    public AbstractMovingAverage(int window) {
        this.window = window;
        // The spare slot holds a sample that was already subtracted: with window 2, after s1, s2,
        // s3 the sum is s2+s3, and slot 0 still holds s1 until s4 overwrites it.
        this.bufferLength = window + 1;
        this.buffer = new float[this.bufferLength];
    }
    protected abstract void onBufferWrap();

    public final float filter(float period, float sample) {
        float input = toInput(sample);

        this.buffer[this.index] = input;
        this.sum += input;
        this.index++;
        if (index == this.bufferLength) {
            index = 0;
            onBufferWrap();
        }
        // Drop the oldest sample from the running sum
        this.sum -= this.buffer[this.index];

        return toOutput(this.sum);
    }

    public void reset() {
        Arrays.fill(this.buffer, 0);
        index = 0;
        sum = 0;
    }
}
