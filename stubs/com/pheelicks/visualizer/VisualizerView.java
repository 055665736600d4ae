// Stand-in for the pheelicks android-visualizer library's VisualizerView (served by no registry):
// keeps the last bytes given and draws them through its renderers; paused freezes the picture.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pheelicks.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {
    public boolean paused;
    private final List<Renderer> renderers = new ArrayList<>();
    private final Rect rect = new Rect();
    private byte[] bytes;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearRenderers() {
        renderers.clear();
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Takes new bytes to draw, unless paused.
     */
    public void updateVisualizer(byte[] bytes) {
        if (!paused) {
            this.bytes = bytes;
            invalidate();
        }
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
