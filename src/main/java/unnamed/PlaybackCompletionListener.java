/*
 * Handles the MediaPlayer finishing a track. It stops the progress tracker, resets playback state,
 * shows the play icon and pins the seek bar at the full duration. Unless UtilsFun.isCutFile is
 * set, it then chooses what plays next from the static repeat and auto-next flags.
 */
package unnamed;

import android.media.MediaPlayer;

import com.android.misoundrecorder.UtilsFun;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private FilePlayActivity activity;

    public PlaybackCompletionListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp) {
        FilePlayActivity.getProgressTracker(activity).stop();
        FilePlayActivity.resetPlaybackState(activity);
        FilePlayActivity.getPlayButton(activity).setImageResource(R.drawable.btn_play);
        FilePlayActivity.getSeekBar(activity).setProgress(FilePlayActivity.getPlayer(activity).getDuration());
        if(!UtilsFun.isCutFile) {
            // The combined case is tested first, because either single-flag branch below would
            // otherwise catch it. With neither flag set, playback simply stays stopped.
            if(UtilsFun.isRepeatAll && UtilsFun.isAutoNext) {
                FilePlayActivity.playNextWrapping(activity);
            } else if(UtilsFun.isAutoNext) {
                FilePlayActivity.playNext(activity);
            } else if(UtilsFun.isRepeatAll) {
                FilePlayActivity.replayCurrent(activity);
            }
        }
    }
}
