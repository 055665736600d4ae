/*
 * Toggles pause and resume of an active recording; taps do nothing unless RecorderService reports
 * that it is recording. Pausing sets the static STATE_RECORDING to STATE_PAUSE, stops the check
 * timer, cancels MainActivity's timer, swaps the icon and freezes the visualizer. Resuming
 * reschedules updates, restarts the timer and sets STATE_START.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PauseRecordClickListener implements View.OnClickListener {
	
	private MainActivity activity;
	
	public PauseRecordClickListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(View v) {

        Log.d("btnPauseRecordOnClick",""+RecorderService.isRecording());

        // Disabled before the recording check, so every tap locks the button for 500 ms, even when
        // nothing toggles.
        v.setEnabled(false);
        final View btnPause = v;

        // Re-enable the button after a short delay to ignore rapid repeated taps
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnPause.setEnabled(true);
            }
        }, 500);

        if (RecorderService.isRecording()) {
            // Any state other than STATE_PAUSE counts as running and is paused.
            if (RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE) {
                RecorderService.stopCheckTimerService();
                RecorderService.STATE_RECORDING = RecorderService.STATE_PAUSE;
                MainActivity.getTimer().cancel();
                MainActivity.getPauseButton(activity).setImageResource(R.drawable.btn_result_recorder);
                MainActivity.getVisualizer(activity).paused = true;

            } else {
                // Updates are scheduled and the state set to START before the timer restarts.
                MainActivity.scheduleUpdate(activity);
                RecorderService.STATE_RECORDING = RecorderService.STATE_START;
                MainActivity.startTimerFor(activity);
                MainActivity.getPauseButton(activity).setImageResource(R.drawable.btn_pause_recorder);
                MainActivity.getVisualizer(activity).paused = false;
            }
        }
	}

}
