/*
 * Updates the elapsed-time and file-size views of MainActivity on each broadcast it receives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.MainActivity;

/**
 * Shows the elapsed time and file size on each tick of RecordTimerTask.
 */
public final class TimerStateReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public TimerStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after recording stops are ignored, so the views keep their last
        // values; RecorderService.count is formatted as seconds.
        if (RecorderService.isRecording()) {
            MainActivity.getElapseTimeView(activity).setText(TimeFormatter.formatTime(RecorderService.count));
            MainActivity.getFileSizeText(activity).setText(MainActivity.formatFileSize(MainActivity.getRecordFileLength(activity)));
        }
    }
}
