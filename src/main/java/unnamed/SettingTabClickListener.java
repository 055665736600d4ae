/*
 * Tapping the settings tab starts the settings activity with an explicit intent from the main
 * activity, carrying no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.SettingActivity;
import vr.audio.voicerecorder.MainActivity;

public final class SettingTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SettingTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
