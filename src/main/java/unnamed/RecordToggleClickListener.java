/*
 * Starts or stops recording from one button, depending on RecorderService.isRecording. Starting
 * needs ensurePermissions to return true and startRecording to succeed before the timer starts and
 * the stop icon appears. Stopping ends the recording, resets the timer and service state,
 * re-enables the controls and opens the rename dialog for the new file.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class RecordToggleClickListener implements View.OnClickListener {
    private MainActivity activity;

    public RecordToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if(!RecorderService.isRecording()) {
            if(MainActivity.ensurePermissions(MainActivity.getActivity(activity), 2369)) {
                MainActivity.ensurePermissions(MainActivity.getActivity(activity), 2369);
                if(this.activity.startRecording()) {
                    MainActivity.startTimerFor(activity);
                    MainActivity.getRecordButton(activity).setImageResource(R.drawable.btn_stop_recorder);
                }
            }
            // These run on this branch regardless of the permission and start results above:
            // quality settings lock, pause enables and play disables.
            MainActivity.getQualityLayout(activity).setEnabled(false);
            MainActivity.getPauseButton(activity).setEnabled(true);
            MainActivity.getPlayButton(activity).setEnabled(false);
            MainActivity.getPauseButton(activity).setImageResource(R.drawable.btn_pause_recorder);
        } else {
            MainActivity.getPauseButton(activity).setEnabled(false);
            MainActivity.getQualityLayout(activity).setEnabled(true);
            MainActivity.getPauseButton(activity).setImageResource(R.drawable.btn_pause_recorder);
            MainActivity.stopRecording(activity);
            MainActivity.getRecordingTimer(activity).reset();
            // Setting STATE_RECORDING back to STATE_START and clearing the timer's running flag
            // return both to their idle values before the next start.
            RecorderService.STATE_RECORDING = RecorderService.STATE_START;
            MainActivity.getRecordingTimer(activity).running = false;
            MainActivity.getPlayButton(activity).setEnabled(true);
            // Read after stopRecording so the path refers to the finished file, which is passed to
            // showRenameDialog.
            String sRecording = RecorderService.getFilePath();
            MainActivity.showRenameDialog(activity, sRecording, true);
        }
    }
}
