/*
 * Moving average that passes samples through unchanged and divides the running sum by window.
 * filled turns true at the first buffer wrap, which happens on the (window+1)th call to filter.
 */
package app.smoothing;

public final class MovingAverage extends AbstractMovingAverage {
    public boolean filled;

    public MovingAverage(int window) {
        super(window);
    }

    @Override
    protected final float toInput(float value) {
        return value;
    }

    @Override
    protected final float toOutput(double sum) {
        return (float)sum / super.window;
    }

    @Override
    protected final void onBufferWrap() {
        filled = true;
    }

    @Override
    public final void reset() {
        super.reset();
        filled = false;
    }
}
