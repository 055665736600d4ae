/*
 * Runs after every layout pass and writes the record button's on-screen x and y into startLocation
 * in place, so a move or rotation keeps the start point current.
 */
package unnamed;

import android.view.ViewTreeObserver;

import vr.audio.voicerecorder.MainActivity;

/**
 * Keeps the record button's screen position in startLocation for animateIconToList.
 */
public final class RecordButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MainActivity activity;

    public RecordButtonLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.recordButton.getLocationOnScreen(activity.startLocation);
    }
}
