/*
 * Small activity helpers for closing a screen and passing on a base context.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.content.Context;

import vr.audio.voicerecorderpro.ge.R;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /**
     * Closes the screen; transition 1 slides it out. A recording goes on in the background.
     */
    public static void handleBack(Activity activity, int transition) {
        activity.finish();
        // Called after finish so the slide applies to this close; any other transition value keeps
        // the default animation.
        if (transition == 1) {
            activity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    /**
     * The app sets no locale or font of its own, so the base context is used as it is.
     */
    public static Context wrapContext(Context context) {
        return context;
    }
}
