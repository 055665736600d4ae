/*
 * Loads the activity's audio file on a background thread and stores the result with
 * RingdroidEditActivity.setSoundFile. It reports back by posting runnables to the activity's
 * handler, and it dismisses the progress dialog on each exit path before posting. A null result
 * posts a StatusRunnable with an extension-based message. A thrown exception posts its text to the
 * info view and then an ExceptionRunnable. Success posts a ReloadRunnable while loading is still
 * active, and otherwise finishes the activity.
 */
package unnamed;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class AudioLoadThread extends Thread {
	
	private SoundFileCallback callback;
	final RingdroidEditActivity activity;
	
	public AudioLoadThread(RingdroidEditActivity activity, SoundFileCallback callback) {
		
		this.activity = activity;
		this.callback = callback;
	}
	
	public final void run() {
	
		try {
			
	        // The callback goes straight to the loader, so any progress it reports happens on this
	        // background thread.
	        RingdroidEditActivity.setSoundFile(activity, SoundFileLoader.create(RingdroidEditActivity.getFile(activity).getAbsolutePath(), callback));
	        
	        if (RingdroidEditActivity.getSoundFile(activity) == null) {
	        	
	        	RingdroidEditActivity.getProgressDialog(activity).dismiss();
	            // The lowercased name is split on dots and the last piece is named as the bad
	            // extension. For example, "Take.WAV" gives ["take", "wav"] and a message ending "
	            // wav"; a name with no dot gives one piece and the no-extension message.
	            String[] components = RingdroidEditActivity.getFile(activity).getName().toLowerCase().split("\\.");
	            final String errorMessage;
	            if (components.length < 2) {
	                errorMessage = activity.getResources().getString(R.string.no_extension_error);
	            } else {
	                errorMessage = activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
	            }
	            RingdroidEditActivity.getHandler(activity).post(new StatusRunnable(this, errorMessage));
	            return;
	        }
	        
	    } catch (final Exception e) {
	    	
	        RingdroidEditActivity.getProgressDialog(activity).dismiss();
	        e.printStackTrace();
	        RingdroidEditActivity.getHandler(activity).post(() -> RingdroidEditActivity.getInfoView(activity).setText(e.toString()));
	        RingdroidEditActivity.getHandler(activity).post(new ExceptionRunnable(this, e));
	        return;
	    }
		
		RingdroidEditActivity.getProgressDialog(activity).dismiss();
		if (RingdroidEditActivity.isLoadingActive(activity)) {
			
			RingdroidEditActivity.getHandler(activity).post(new ReloadRunnable(this));
			
		} else {
			
			activity.finish();
		}
	}
	
}
