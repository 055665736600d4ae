/*
 * Tapping the file-list tab opens the list activity with a plain explicit intent; no extras are
 * passed, so the list screen receives nothing from the main screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorder.MainActivity;

public final class FileListTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public FileListTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ListFileActivity.class));
    }
}
