/*
 * Toggles playback in FilePlayActivity. A playing player is paused. Otherwise the file is
 * restarted from the seek bar position when a seek is pending, or the existing player is resumed,
 * and the button icon is swapped to match.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PlayPauseClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public PlayPauseClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        try {
            if(FilePlayActivity.getPlayer(activity) != null && FilePlayActivity.getPlayer(activity).isPlaying()) {
                FilePlayActivity.getPlayer(activity).pause();
                FilePlayActivity.getPlayButton(activity).setImageResource(R.drawable.btn_play);
            } else if(activity.seekPending){
                activity.seekPending = false;
                FilePlayActivity.getPlayButton(activity).setImageResource(R.drawable.btn_pause);
                FilePlayActivity.playFile(activity, FilePlayActivity.getCurrentPath(activity), FilePlayActivity.START_AT_SEEK_BAR);
            } else {
                FilePlayActivity.getPlayer(activity).start();
                FilePlayActivity.getPlayButton(activity).setImageResource(R.drawable.btn_pause);
            }
        } catch (Exception e) {}
    }
}
