/*
 * When run, shows the given message in an error dialog on the owning thread's activity.
 */
package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;

/** Posted by AudioLoadThread when the loader does not take the file: shows why. */
final class StatusRunnable implements Runnable {

	private AudioLoadThread owner;
	private String message;

	StatusRunnable(AudioLoadThread owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {
		RingdroidEditActivity.showError(owner.activity, "UnsupportedExtension", message, null);
	}
}
