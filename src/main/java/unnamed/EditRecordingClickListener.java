/*
 * Opens the current recording in RingdroidEditActivity, passing its path under the extra
 * "pathAudio", and pauses playback if it is running so audio does not continue behind the editor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class EditRecordingClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public EditRecordingClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        try {
            Intent intent = new Intent(activity, RingdroidEditActivity.class);
            intent.putExtra("pathAudio", FilePlayActivity.getCurrentPath(activity));
            // startActivityForResult returns at once, so the pause below runs before the editor
            // appears. Request code 1 is what this activity's onActivityResult receives when the
            // editor returns.
            activity.startActivityForResult(intent, 1);
            if(FilePlayActivity.getPlayer(activity).isPlaying()) {
                FilePlayActivity.getPlayer(activity).pause();
                FilePlayActivity.getPlayButton(activity).setImageResource(R.drawable.btn_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
