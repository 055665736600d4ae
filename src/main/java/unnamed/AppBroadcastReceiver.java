/*
 * Receiver tied to one MainActivity; it reloads that screen's storage figures when an intent
 * carries the matching key.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vr.audio.voicerecorder.MainActivity;

/**
 * Measures the free space again when refreshList reports a change to the recordings.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public AppBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without IntentKeys.key under EXTRA_KEY are ignored.
        if (intent.getIntExtra(IntentKeys.EXTRA_KEY, 0) == IntentKeys.key) {
            MainActivity.refreshStorageInfo(activity);
        }
    }
}
