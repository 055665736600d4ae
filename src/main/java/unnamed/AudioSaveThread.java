package unnamed;

import java.io.File;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class AudioSaveThread extends Thread {
	
	private int startTime;
	private int endTime;
	
	final RingdroidEditActivity activity;
	final String path;
	final CharSequence text;
	final int extra; 
	
	/**
	 * s and e are start and end positions. writeFile gets the start and a length of e - s, e.g.
	 * 100 and 350 give length 250.
	 */
	public AudioSaveThread(RingdroidEditActivity activityT, String outPath, int s, int e, CharSequence c, int duration) {
		
		activity = activityT;
		path = outPath;
		startTime = s;
		endTime = e;
		text = c;
		extra = duration;
	}
	
	public final void run() {
		
		File outFile = new File(path);
		Exception processingEx = null;
		try {
			
			RingdroidEditActivity.getSoundFile(activity).writeFile(outFile, startTime, endTime - startTime);
			
			SaveProgressListener listener = new SaveProgressListener(this);
			
	        // The newly written file is loaded again, reporting through SaveProgressListener.
	        SoundFileLoader.create(path,listener); 
	        
	    } catch (Exception e) {
	    	    	
	    	RingdroidEditActivity.getProgressDialog(activity).dismiss();
	        // Matches the exception message exactly. A full device posts no_space_error with no
	        // exception attached; any other failure posts write_error with the exception.
	        if ("No space left on device".equals(e.getMessage())) {	        	
	        	
	            processingEx = null;
	            CharSequence message = activity.getResources().getText(R.string.no_space_error);
	            final Runnable runnable = new SaveErrorRunnable(this, message, processingEx);
	            RingdroidEditActivity.getHandler(activity).post(runnable);
	            return;
	            
	        } else {
	        	
	            processingEx = e;
	        }
	        
	        CharSequence message = activity.getResources().getText(R.string.write_error);
	        final Runnable runnable = new SaveErrorRunnable(this, message, processingEx);
	        RingdroidEditActivity.getHandler(activity).post(runnable);
	        
	        return;
	    }
		
		// Success: the dialog is dismissed, then SaveDoneRunnable gets the written file.
		RingdroidEditActivity.getProgressDialog(activity).dismiss();
		final Runnable runnable = new SaveDoneRunnable(this, outFile);
        RingdroidEditActivity.getHandler(activity).post(runnable);
	}
}
