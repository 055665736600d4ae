package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Posted when AudioLoadThread's load throws. Shows that exception with the read_error text.
 */
final class ExceptionRunnable implements Runnable {
	
	private AudioLoadThread owner;
	private Exception exception;

    ExceptionRunnable(AudioLoadThread o, Exception err) {
		
		owner = o;
		exception = err;
	}
	
	public final void run() {
		
		RingdroidEditActivity. showError(owner.activity, "ReadError",
							  owner.activity.getResources().getText(R.string.read_error),
							  exception);
	}
    
}
