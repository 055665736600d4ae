package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;

final class SaveErrorRunnable implements Runnable {

	private AudioSaveThread owner;
	private CharSequence message;
	private Exception error;

	SaveErrorRunnable(AudioSaveThread o, CharSequence msg, Exception err) {
		owner = o;
		message = msg;
		error = err;
	}

	public final void run() {
		RingdroidEditActivity.showError(owner.activity, "WriteError", message, error);
	}
}
