/*
 * Opens the player screen with an explicit intent, passing the recorder's file path under the
 * "path" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorder.MainActivity;

/**
 * Opens the player on the last recording.
 */
public final class PlayClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public PlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The path is read at tap time, not when the listener is made, so it follows whatever
        // RecorderService.getFilePath returns then.
        activity.startActivity(new Intent(activity, FilePlayActivity.class).putExtra("path", RecorderService.getFilePath()));
    }
}
