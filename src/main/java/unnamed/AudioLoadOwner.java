/*
 * Runnable that loads the editor's file into a MediaPlayer and reports the outcome back to the
 * editor.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;

/** Prepares a player on the loaded file and hands it to the editor. */
final class AudioLoadOwner implements Runnable {

	final RingdroidEditActivity activity;

	AudioLoadOwner(RingdroidEditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(RingdroidEditActivity.getFile(activity).getAbsolutePath());
			player.prepare();
		} catch (IOException e) {
			// On failure, the player is released and the error is posted to the editor's handler.
			// On success, onLoaded runs on the thread running this.
			player.release();
			RingdroidEditActivity.getHandler(activity).post(new IoErrorRunnable(this, e));
			return;
		}
		RingdroidEditActivity.onLoaded(activity, player);
	}
}
