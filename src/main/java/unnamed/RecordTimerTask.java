/*
 * A TimerTask that runs on its Timer's thread: each run counts one second and broadcasts the timer
 * action, while reset cancels the task and zeroes the counter and display.
 */
package unnamed;

import android.content.Intent;

import com.android.misoundrecorder.RecorderService;

import java.util.TimerTask;

import vr.audio.voicerecorder.MainActivity;

/**
 * The one-second tick: counts RecorderService.count up and has TimerStateReceiver show the
 * elapsed time and file size. The first tick shows the count as it stands.
 */
public final class RecordTimerTask extends TimerTask {
    /**
     * volatile because run sets it on the timer thread while other threads read it.
     */
    public volatile boolean running;
    private final MainActivity activity;
    private boolean first = true;

    public RecordTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!first) {
            RecorderService.count++;
        }
        first = false;
        // Set on every run, so running turns true with the first tick.
        running = true;
        BroadcastRegistry.of(activity).send(new Intent(IntentKeys.BROADCAST_ACTION));
    }

    /**
     * Stops ticking and shows zero time and size.
     */
    public void reset() {
        // cancel stops further runs of this task; a cancelled TimerTask cannot be scheduled again,
        // so ticking again needs a new RecordTimerTask.
        cancel();
        running = false;
        RecorderService.count = 0;
        // These views are set directly, so reset must be called on the main thread.
        MainActivity.getElapseTimeView(activity).setText(TimeFormatter.formatTime(0));
        MainActivity.getFileSizeText(activity).setText(MainActivity.formatFileSize(0));
    }
}
