/*
 * Switches microphone gain between automatic and manual by writing RecorderService's static
 * isManualGain and dBGain. It also dims or enables the manual gain label, value text and seek bar,
 * and the auto label, so only one mode looks active.
 */
package unnamed;

import android.widget.RadioGroup;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.MicroAudjustActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class GainModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private MicroAudjustActivity activity;

    public GainModeCheckedListener(MicroAudjustActivity activity) {
        this.activity = activity;
    }

    /**
     * Auto greys out the manual controls and forces dBGain to 0. Manual re-enables them and
     * restores the last manual value from manualDbGain. Any other id changes nothing.
     */
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rad_button_auto) {
            RecorderService.isManualGain = false;
            // Alpha 0.5 greys a control and 1.0 shows it fully. The auto label always gets the
            // opposite alpha to the two manual texts.
            MicroAudjustActivity.getGainLabel(activity).setAlpha(0.5F);
            MicroAudjustActivity.getGainValueText(activity).setAlpha(0.5F);
            MicroAudjustActivity.getAutoLabel(activity).setAlpha(1.0F);
            MicroAudjustActivity.getGainSeekBar(activity).setEnabled(false);
            // Only dBGain is cleared here; manualDbGain keeps the user's last manual setting
            // untouched for the manual branch to copy back.
            RecorderService.dBGain = 0;
        }

        if(checkedId == R.id.rad_button_handle) {
            RecorderService.isManualGain = true;
            MicroAudjustActivity.getGainLabel(activity).setAlpha(1.0F);
            MicroAudjustActivity.getGainValueText(activity).setAlpha(1.0F);
            MicroAudjustActivity.getAutoLabel(activity).setAlpha(0.5F);
            MicroAudjustActivity.getGainSeekBar(activity).setEnabled(true);
            RecorderService.dBGain = RecorderService.manualDbGain;
        }
    }
}
