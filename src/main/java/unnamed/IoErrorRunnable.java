package unnamed;

import java.io.IOException;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

final class IoErrorRunnable implements Runnable {
	
	private AudioLoadOwner owner;
	private IOException error;
	
	IoErrorRunnable(AudioLoadOwner owner, IOException error) {
		this.owner = owner;
		this.error = error;
	}
	
	/**
	 * Shows the stored IOException for the owner's activity with the read_error text.
	 */
	public final void run() {
		RingdroidEditActivity.showError(owner.activity, "ReadError",
							  owner.activity.getResources().getText(R.string.read_error),
							  error);
	}
    
}
