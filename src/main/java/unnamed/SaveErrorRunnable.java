/*
 * Shows the save error on the editor screen with the fixed tag "WriteError", plus the message and
 * exception it was built with, on whatever thread runs it.
 */
package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;

final class SaveErrorRunnable implements Runnable {

	private AudioSaveThread owner;
	private CharSequence message;
	private Exception error;

	SaveErrorRunnable(AudioSaveThread owner, CharSequence message, Exception error) {
		this.owner = owner;
		this.message = message;
		this.error = error;
	}

	public final void run() {
		RingdroidEditActivity.showError(owner.activity, "WriteError", message, error);
	}
}
