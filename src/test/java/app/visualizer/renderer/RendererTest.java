package app.visualizer.renderer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Each renderer draws known bytes into a 100x100 bitmap; pixels show where it drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RendererTest {

    private static final Rect RECT = new Rect(0, 0, 100, 100);

    private static Bitmap draw(Renderer renderer, byte[] bytes) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        renderer.render(new Canvas(bitmap), bytes, RECT);
        return bitmap;
    }

    private static Paint paint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
        return paint;
    }

    /** Whether the pixel is mostly covered by the red stroke. */
    private static boolean drawn(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        return Color.alpha(p) > 0x80 && Color.red(p) == 0xFF;
    }

    /** Every sample at one value (128 is silence, 128 + 40 is 0.3125 of full scale). */
    private static byte[] level(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    public void analogWaveformDrawsTheLevelAsItIs() {
        Bitmap b = draw(new WaveformRenderer(paint(), true), level(64, 128 + 40));
        // 50 - 0.3125 * 50 = 34.4
        assertTrue(drawn(b, 50, 34));
        assertFalse(drawn(b, 50, 38));
        assertFalse(drawn(b, 50, 50));
    }

    @Test
    public void digitalWaveformRoundsDownToSteps() {
        Bitmap b = draw(new WaveformRenderer(paint(), false), level(64, 128 + 40));
        // 0.3125 rounds down to 2/8: 50 - 0.25 * 50 = 37.5
        assertTrue(drawn(b, 50, 37));
        assertFalse(drawn(b, 50, 33));
    }

    @Test
    public void barsRiseFromTheBottomByEachSlicesPeak() {
        byte[] bytes = level(64, 128);
        Arrays.fill(bytes, 32, 48, (byte) 0); // slice 2 of 4 at full scale
        Bitmap b = draw(new BarRenderer(4, paint(), true), bytes);
        // bar centres at 12.5, 37.5, 62.5, 87.5
        assertTrue(drawn(b, 62, 2));
        assertTrue(drawn(b, 62, 98));
        assertFalse(drawn(b, 37, 98));
        assertFalse(drawn(b, 87, 98));
    }

    @Test
    public void circleBarsPointOutwardFromTheCircle() {
        byte[] bytes = level(64, 128);
        Arrays.fill(bytes, 0, 16, (byte) 255); // slice 0 of 4 (up) at nearly full scale
        Bitmap b = draw(new FftRenderer(paint(), 4, true), bytes);
        // circle radius 25 round (50, 50): slice 0 reaches from y 25 up to about y 0
        assertTrue(drawn(b, 50, 20));
        assertTrue(drawn(b, 50, 2));
        assertFalse(drawn(b, 50, 30));
        // silent slices leave nothing beyond the circle: slice 1 points right
        assertFalse(drawn(b, 80, 50));
    }
}
