package app.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one capture of 8-bit unsigned waveform samples (128 is silence) into a rectangle with the
 * Paint it was given. An analog renderer shows levels as they are; a digital one (analog false)
 * rounds them down to {@link #LEVELS} steps.
 */
public abstract class Renderer {

    /** Number of steps a digital renderer shows between silence and full scale. */
    public static final int LEVELS = 8;

    protected final Paint paint;
    protected final boolean analog;

    protected Renderer(Paint paint, boolean analog) {
        this.paint = paint;
        this.analog = analog;
    }

    public abstract void render(Canvas canvas, byte[] bytes, Rect rect);

    /** The sample as a signed fraction of full scale, from -1 to just under 1. */
    protected static float sample(byte b) {
        return ((b & 0xFF) - 128) / 128f;
    }

    /** The largest distance from silence among the samples of slice {@code slice} of {@code slices}. */
    protected static float peak(byte[] bytes, int slice, int slices) {
        int from = (int) ((long) bytes.length * slice / slices);
        int to = (int) ((long) bytes.length * (slice + 1) / slices);
        float peak = 0;
        for (int i = from; i < to; i++) {
            peak = Math.max(peak, Math.abs(sample(bytes[i])));
        }
        return peak;
    }

    /** The level as drawn: unchanged when analog, else rounded toward zero to a whole step. */
    protected float level(float fraction) {
        if (analog) {
            return fraction;
        }
        return (float) ((fraction < 0 ? Math.ceil(fraction * LEVELS) : Math.floor(fraction * LEVELS)) / LEVELS);
    }
}
