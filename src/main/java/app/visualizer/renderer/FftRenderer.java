package app.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The capture cut into {@code divisions} equal slices, drawn as bars around a circle in the middle
 * of the rectangle: slice 0 points up and the rest follow clockwise, each bar leaving the circle
 * outward by the slice's peak level (full scale doubles the circle's radius).
 */
public class FftRenderer extends Renderer {

    private final int divisions;

    public FftRenderer(Paint paint, int divisions, boolean analog) {
        super(paint, analog);
        this.divisions = divisions;
    }

    @Override
    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        float cx = rect.exactCenterX();
        float cy = rect.exactCenterY();
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        for (int i = 0; i < divisions; i++) {
            double angle = 2 * Math.PI * i / divisions;
            float dx = (float) Math.sin(angle);
            float dy = (float) -Math.cos(angle);
            float length = radius * (1 + level(peak(bytes, i, divisions)));
            canvas.drawLine(cx + dx * radius, cy + dy * radius, cx + dx * length, cy + dy * length, paint);
        }
    }
}
