/*
 * Turns one captured byte buffer into vertical bars scaled to the drawing rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pheelicks.visualizer.renderer.Renderer;

import vr.audio.voicerecorderpro.ge.R;

/**
 * Draws the captured bytes as a waveform of bars, one for each group of samples; mirrored
 * draws each bar both ways from the middle line.
 */
public final class WaveformRenderer extends Renderer {
    private final int divisions;
    private final boolean mirrored;
    private final Paint paint = new Paint();

    public WaveformRenderer(Context context, int divisions, boolean mirrored) {
        this.divisions = divisions;
        this.mirrored = mirrored;
        paint.setColor(context.getResources().getColor(R.color.color_lable_ac, null));
        paint.setAntiAlias(true);
    }

    @Override
    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        // divisions must be above zero. 1024 bytes with divisions 4 give 256 bars; bytes past bars
        // * divisions are not drawn, and fewer bytes than divisions give one bar over all of them.
        int bars = Math.max(1, bytes.length / divisions);
        float width = (float) rect.width() / bars;
        // The stroke is 60% of a bar's slot, and at least 1 px, so neighbouring bars keep a gap.
        paint.setStrokeWidth(Math.max(1f, width * 0.6f));
        float middle = rect.exactCenterY();
        for (int i = 0; i < bars; i++) {
            int peak = 0;
            for (int j = i * divisions; j < Math.min(bytes.length, (i + 1) * divisions); j++) {
                // Bytes are read unsigned with 128 as the centre: byte 0 gives a peak of 128, a
                // full half height.
                peak = Math.max(peak, Math.abs((bytes[j] & 0xff) - 128));
            }
            // At least 1 px, so silent bars still show.
            float height = Math.max(1f, peak / 128f * rect.height() / 2);
            float x = rect.left + (i + 0.5f) * width;
            canvas.drawLine(x, middle - height, x, mirrored ? middle + height : middle, paint);
        }
    }
}
