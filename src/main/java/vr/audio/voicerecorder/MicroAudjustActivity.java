/*
 * Edits the microphone gain held in RecorderService's static fields. The seek bar always writes
 * the remembered manual gain and writes the gain in use only while manual mode is on; the radio
 * group's mode changes go to GainModeCheckedListener, which reaches the labels and seek bar
 * through the static getters.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import unnamed.GainModeCheckedListener;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Auto or manual microphone gain. The seek bar's value is the manual gain in dB.
 */
public class MicroAudjustActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private TextView gainLabel;
    private TextView gainValueText;
    private TextView autoLabel;
    private SeekBar gainSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_adjust);
        gainLabel = findViewById(R.id.tv_gain_label);
        gainValueText = findViewById(R.id.tv_gain_value);
        autoLabel = findViewById(R.id.tv_gain_auto);
        gainSeekBar = findViewById(R.id.seek_gain);
        // The progress is set before the listener is attached, so the stored value is only
        // displayed here and not written back; showGain is therefore called directly.
        gainSeekBar.setProgress(RecorderService.manualDbGain);
        showGain(RecorderService.manualDbGain);
        gainSeekBar.setOnSeekBarChangeListener(this);
        RadioGroup radioGroup = findViewById(R.id.rad_group_gain);
        radioGroup.setOnCheckedChangeListener(new GainModeCheckedListener(this));
        // Checked after the listener is attached, so GainModeCheckedListener also runs for the
        // starting mode.
        radioGroup.check(RecorderService.isManualGain ? R.id.rad_button_handle : R.id.rad_button_auto);
    }

    private void showGain(int dB) {
        // Always shows a plus sign, so a gain of 6 reads "+6 dB".
        gainValueText.setText("+" + dB + " dB");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // manualDbGain keeps the value across mode changes; dBGain, the gain in use, follows the
        // bar only in manual mode.
        RecorderService.manualDbGain = progress;
        if (RecorderService.isManualGain) {
            RecorderService.dBGain = progress;
        }
        showGain(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static TextView getGainLabel(MicroAudjustActivity activity) {
        return activity.gainLabel;
    }

    public static TextView getGainValueText(MicroAudjustActivity activity) {
        return activity.gainValueText;
    }

    public static TextView getAutoLabel(MicroAudjustActivity activity) {
        return activity.autoLabel;
    }

    public static SeekBar getGainSeekBar(MicroAudjustActivity activity) {
        return activity.gainSeekBar;
    }
}
