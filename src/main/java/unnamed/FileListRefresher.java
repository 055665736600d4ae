/*
 * Sends a broadcast carrying the ACTION string through BroadcastRegistry; any receiver registered
 * there for that action reacts to it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the file list, through BroadcastRegistry, that the recordings on disk changed.
 */
public final class FileListRefresher {
    /**
     * Receivers must register for exactly this string to hear refresh().
     */
    public static final String ACTION = "vr.audio.voicerecorder.refresh_list";
    private final Context context;

    public FileListRefresher(Context context) {
        this.context = context;
    }

    public void refresh() {
        BroadcastRegistry.of(context).send(new Intent(ACTION));
    }
}
