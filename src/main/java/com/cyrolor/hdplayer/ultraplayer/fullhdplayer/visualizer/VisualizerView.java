package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.visualizer.renderer.Renderer;

/**
 * Draws the last captured audio bytes through every added renderer, one over the other in the
 * order they were added. The owner puts each capture in {@link #bytes} and invalidates the view.
 */
public class VisualizerView extends View {

    /** The last capture (8-bit unsigned waveform samples), or null before the first one. */
    public byte[] bytes;

    private final List<Renderer> renderers = new ArrayList<>();
    private final Rect rect = new Rect();

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Links the view to the player that is (re)starting: the capture and the renderers of the
     * previous track are dropped, and the caller adds the renderers again.
     */
    public void link(MediaPlayer player) {
        bytes = null;
        renderers.clear();
        invalidate();
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.render(canvas, bytes, rect);
        }
    }
}
