/*
 * Saves the sample rate, in hertz, chosen in a radio group through
 * SoundRecorderPreferenceActivity.setSampleRate, then refreshes MainActivity's quality labels to
 * match.
 */
package unnamed;

import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class SampleRateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private MainActivity activity;

    public SampleRateCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each id maps to one fixed rate: 11025, 16000, 22050 or 44100. An id matching none stores
        // nothing but still triggers the label refresh at the end.
        if(checkedId == R.id.rad_button_frame_rate_11kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity), 11025);
        }

        if(checkedId == R.id.rad_button_frame_rate_16kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity), 16000);
        }

        if(checkedId == R.id.rad_button_frame_rate_22kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity), 22050);
        }

        if(checkedId == R.id.rad_button_frame_rate_44kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContext(activity), 44100);
        }

        MainActivity.refreshQualityLabels(activity);
    }
}
