/*
 * Runs after every layout pass and copies the tab's on-screen position into the activity's
 * endLocation array, so the value is current whenever the animation reads it.
 */
package unnamed;

import android.view.ViewTreeObserver;

import vr.audio.voicerecorder.MainActivity;

/**
 * Keeps the file-list tab's screen position in endLocation for animateIconToList.
 */
public final class FileListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MainActivity activity;

    public FileListLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // getLocationOnScreen fills the given array in place, x then y.
        MainActivity.getFileListTab(activity).getLocationOnScreen(activity.endLocation);
    }
}
