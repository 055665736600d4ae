// Stand-in for the pheelicks android-visualizer library's renderer base (served by no registry):
// a renderer draws the view's captured bytes into a rectangle.
package com.pheelicks.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Renderer {
    /**
     * bytes are 8-bit unsigned samples, 128 being silence.
     */
    public abstract void render(Canvas canvas, byte[] bytes, Rect rect);
}
