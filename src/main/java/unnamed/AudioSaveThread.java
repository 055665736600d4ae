/*
 * Writes a frame range of the activity's loaded sound file to outPath on a background thread, then
 * reads the new file back through SoundFileLoader with a SaveProgressListener. Results go to the
 * UI through the activity's handler, always after the progress dialog is dismissed. Success posts
 * a SaveDoneRunnable with the file, and failure posts a SaveErrorRunnable with a message.
 */
package unnamed;

import java.io.File;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class AudioSaveThread extends Thread {
	
	private int startFrame;
	private int endFrame;
	
	final RingdroidEditActivity activity;
	final String path;
	final CharSequence title;
	final int durationMillis;
	
	/**
	 * startFrame and endFrame are start and end positions. writeFile gets the start and a length of
	 * endFrame - startFrame, e.g. 100 and 350 give length 250.
	 */
	public AudioSaveThread(RingdroidEditActivity activity, String outPath, int startFrame, int endFrame, CharSequence title, int durationMillis) {
		
		this.activity = activity;
		path = outPath;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.title = title;
		this.durationMillis = durationMillis;
	}
	
	public final void run() {
		
		File outFile = new File(path);
		try {
			
			// The activity must already hold a loaded sound file, or this throws and is reported
			// as a write error.
			RingdroidEditActivity.getSoundFile(activity).writeFile(outFile, startFrame, endFrame - startFrame);
			
	        // Reading the written file back shares the catch below, so a failure here is also
	        // reported as a write error.
	        SoundFileLoader.create(path, new SaveProgressListener(this));
	        
	    } catch (Exception e) {
	    	    	
	    	RingdroidEditActivity.getProgressDialog(activity).dismiss();
	        // Only this exact message gets the no-space text, with no exception attached. Any
	        // other failure, including one with a null message, gets the generic write error plus
	        // the exception.
	        if ("No space left on device".equals(e.getMessage())) {	        	
	        	
	            CharSequence message = activity.getResources().getText(R.string.no_space_error);
	            RingdroidEditActivity.getHandler(activity).post(new SaveErrorRunnable(this, message, null));
	            return;
	            
	        }
	        
	        CharSequence message = activity.getResources().getText(R.string.write_error);
	        RingdroidEditActivity.getHandler(activity).post(new SaveErrorRunnable(this, message, e));
	        
	        return;
	    }
		
		RingdroidEditActivity.getProgressDialog(activity).dismiss();
        RingdroidEditActivity.getHandler(activity).post(new SaveDoneRunnable(this, outFile));
	}
}
