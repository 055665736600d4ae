/*
 * Posted by AudioLoadThread when loading throws; when run, it passes the caught exception to
 * RingdroidEditActivity.showError under the "ReadError" tag with the read_error text.
 */
package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

final class ExceptionRunnable implements Runnable {
	
	private AudioLoadThread owner;
	private Exception exception;

    ExceptionRunnable(AudioLoadThread owner, Exception exception) {
		
		this.owner = owner;
		this.exception = exception;
	}
	
	public final void run() {
		
		RingdroidEditActivity.showError(owner.activity, "ReadError",
							  owner.activity.getResources().getText(R.string.read_error),
							  exception);
	}
    
}
