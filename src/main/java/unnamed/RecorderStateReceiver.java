/*
 * Reads the state extra from each broadcast it receives and hands it to
 * MainActivity.dispatchState; a broadcast without the extra gives STATE_UNKNOWN, -1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vr.audio.voicerecorder.MainActivity;

/**
 * Hands the state that RecorderService broadcasts to the screen.
 */
public final class RecorderStateReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public RecorderStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.dispatchState(activity, intent.getIntExtra(IntentKeys.EXTRA_STATE, IntentKeys.STATE_UNKNOWN));
    }
}
