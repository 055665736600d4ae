/*
 * Tapping the info tab starts the info activity with an explicit intent built from the main
 * activity; nothing else on the main screen changes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.InfoActivity;
import vr.audio.voicerecorder.MainActivity;

public final class InfoTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public InfoTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InfoActivity.class));
    }
}
