package app.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A line through the samples from left to right, silence on the middle line and full scale at the
 * top and bottom edges. Analog joins neighbouring samples straight; digital holds each stepped
 * level until the next sample.
 */
public class WaveformRenderer extends Renderer {

    public WaveformRenderer(Paint paint, boolean analog) {
        super(paint, analog);
    }

    @Override
    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        if (bytes.length < 2) {
            return;
        }
        float centerY = rect.exactCenterY();
        float halfHeight = rect.height() / 2f;
        float step = rect.width() / (float) (bytes.length - 1);
        // Each segment takes 4 values; a digital segment is a horizontal and a vertical line.
        float[] lines = new float[(bytes.length - 1) * (analog ? 4 : 8)];
        int n = 0;
        float x = rect.left;
        float y = centerY - level(sample(bytes[0])) * halfHeight;
        for (int i = 1; i < bytes.length; i++) {
            float nextX = rect.left + i * step;
            float nextY = centerY - level(sample(bytes[i])) * halfHeight;
            if (analog) {
                n = put(lines, n, x, y, nextX, nextY);
            } else {
                n = put(lines, n, x, y, nextX, y);
                n = put(lines, n, nextX, y, nextX, nextY);
            }
            x = nextX;
            y = nextY;
        }
        canvas.drawLines(lines, paint);
    }

    private static int put(float[] lines, int n, float x0, float y0, float x1, float y1) {
        lines[n] = x0;
        lines[n + 1] = y0;
        lines[n + 2] = x1;
        lines[n + 3] = y1;
        return n + 4;
    }
}
