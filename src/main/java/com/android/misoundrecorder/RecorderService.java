/*
 * Holds, in static fields, the recording state that Recorder, the main screen and the other
 * screens read and write. It runs as a started service for as long as a recording lasts, and
 * Recorder.stopRecording stops it. A start with action_type 3 begins the periodic checks and
 * broadcasts STATE_RECORD through BroadcastRegistry.
 */
package com.android.misoundrecorder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.BroadcastRegistry;
import unnamed.IntentKeys;
import vr.audio.voicerecorder.MainActivity;

/**
 * Runs while a recording goes on, and holds the recording state that the screens share. Started
 * with action_type 3, it begins the state checks on the newest main screen and tells it that
 * recording runs.
 */
public class RecorderService extends Service {
    public static final int STATE_STOP = 0;
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    /**
     * Recorder's loop compares this with STATE_PAUSE and drops audio while they match.
     */
    public static int STATE_RECORDING = STATE_STOP;
    /**
     * Seconds recorded so far.
     */
    public static int count = 0;
    /**
     * It is on the main looper, so posted checks run on the UI thread and stopCheckTimerService
     * can cancel them all at once.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between the state checks that scheduleUpdate posts.
     */
    public static int delay = 1000;
    /**
     * Gain in dB that the recorder applies; manualDbGain keeps the manual value.
     */
    public static int dBGain = 0;
    public static int manualDbGain = 0;
    public static boolean isManualGain = false;
    public static String pathExtSDCard = null;
    public static String pathLocationTemp = "";
    public static String storageMemory = "";
    public static String storageTime = "";
    public static String storageMemorySDCard = "";
    public static String storageTimeSDCard = "";
    public static boolean isCantCalFreeSpace = false;
    private static String filePath = "";

    /**
     * True while a recorder captures, running or paused.
     */
    public static boolean isRecording() {
        // A live Recorder is also required, so the result is false once stopRecording has cleared
        // Recorder.active, whatever the state field holds.
        return STATE_RECORDING != STATE_STOP && Recorder.active != null;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    public static void stopCheckTimerService() {
        // null removes every callback and message on the shared handler, not only those of one
        // screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MainActivity main = MainActivity.getInstance();
        // Any other intent, or no main screen, leaves the service running without starting the
        // checks.
        if (intent != null && intent.getIntExtra("action_type", 0) == 3 && main != null) {
            MainActivity.scheduleUpdate(main);
            BroadcastRegistry.of(this).send(new Intent("com.android.misoundrecorder.broadcast")
                    .putExtra(IntentKeys.EXTRA_STATE, IntentKeys.STATE_RECORD));
        }
        // The system does not restart the service after its process dies.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // There is no binding; the service is only started and stopped.
        return null;
    }
}
