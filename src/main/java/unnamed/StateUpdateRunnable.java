/*
 * Refreshes the storage figures and reposts itself through MainActivity while a recording is
 * running.
 */
package unnamed;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.MainActivity;

/**
 * While a recording runs, updates the remaining space every RecorderService.delay ms.
 */
public final class StateUpdateRunnable implements Runnable {
    private final MainActivity activity;

    public StateUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reposting happens only inside this check, so once recording ends the chain of updates
        // stops.
        if (RecorderService.isRecording() && RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE) {
            MainActivity.refreshStorageInfo(activity);
            MainActivity.scheduleUpdate(activity);
        }
    }
}
