/*
 * Reacts to any close of the rename dialog, saved or cancelled, by starting the icon animation
 * with the activity's animation image.
 */
package unnamed;

import android.content.DialogInterface;

import vr.audio.voicerecorder.MainActivity;

/**
 * When the rename dialog closes, the icon flies from the record button to the file-list tab.
 */
public final class RenameDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    public RenameDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // startLocation and endLocation must already be filled by the layout listeners.
        MainActivity.animateIconToList(activity, MainActivity.getAnimationImage(activity));
    }
}
