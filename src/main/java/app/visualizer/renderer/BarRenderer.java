package app.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The capture cut into {@code divisions} equal slices, one vertical bar per slice in the middle
 * of its share of the width, rising from the bottom edge by the slice's peak level (full scale
 * reaches the top edge).
 */
public class BarRenderer extends Renderer {

    private final int divisions;

    public BarRenderer(int divisions, Paint paint, boolean analog) {
        super(paint, analog);
        this.divisions = divisions;
    }

    @Override
    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        float share = rect.width() / (float) divisions;
        for (int i = 0; i < divisions; i++) {
            float height = level(peak(bytes, i, divisions)) * rect.height();
            float x = rect.left + share * (i + 0.5f);
            canvas.drawLine(x, rect.bottom, x, rect.bottom - height, paint);
        }
    }
}
