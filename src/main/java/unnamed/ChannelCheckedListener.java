/*
 * Stores the recording channel layout chosen in a radio group as an AudioFormat input mask through
 * SoundRecorderPreferenceActivity. It then asks MainActivity to redraw its quality labels so they
 * match the saved setting.
 */
package unnamed;

import android.media.AudioFormat;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ChannelCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private MainActivity activity;

    public ChannelCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The quality summary refreshes for any checked id.
     */
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two ids are tested with separate ifs. An id matching neither leaves the stored
        // channel setting as it was.
        if(checkedId == R.id.rad_button_chanel_mono) {
            SoundRecorderPreferenceActivity.setChanelConfig(MainActivity.getContext(activity), AudioFormat.CHANNEL_IN_MONO);
        }

        if(checkedId == R.id.rad_button_chanel_stereo) {
            SoundRecorderPreferenceActivity.setChanelConfig(MainActivity.getContext(activity), AudioFormat.CHANNEL_IN_STEREO);
        }

        MainActivity.refreshQualityLabels(activity);
    }
}
