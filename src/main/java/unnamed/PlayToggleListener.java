/*
 * Stops playback when tapped while a player is playing, and resets the play button, seek bar and
 * time label to the start.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PlayToggleListener implements View.OnClickListener {
	private FilePlayActivity activity;

	public PlayToggleListener(FilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no player, or a player that is not playing, the tap does nothing.
		if ((FilePlayActivity.getPlayer(activity) == null)
				|| (!FilePlayActivity.getPlayer(activity)
						.isPlaying()))
			return;

		// Marks the stop as user-initiated before stopPlayback runs.
		this.activity.userStopped = true;
		FilePlayActivity.stopPlayback(activity);
		FilePlayActivity.getPlayButton(activity).setImageResource(
				R.drawable.btn_play);
		FilePlayActivity.getSeekBar(activity).setProgress(0);
		FilePlayActivity.getTimeView(activity).setText("00:00");
	}
}
