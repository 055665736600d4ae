/*
 * Tapping the quality area opens MainActivity's quality dialog through its static helper, passing
 * the activity this listener was built with.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.MainActivity;

public final class QualityLayoutClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public QualityLayoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showQualityDialog(activity);
    }
}
