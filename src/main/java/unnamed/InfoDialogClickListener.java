/*
 * Shows a dialog with the recording quality, the free storage and the recording time left, all
 * read from static RecorderService values. SD-card values are used only when pathExtSDCard is
 * non-null and equals pathLocationTemp; otherwise the internal storageMemory and storageTime are
 * used. The chosen time string is split on colons into hours, minutes and seconds, and hours stay
 * "00" for short strings.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class InfoDialogClickListener implements View.OnClickListener{
	
	private MainActivity activity;

	public InfoDialogClickListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));  

		dialog.setContentView(R.layout.dialog_infomation);
		
		TextView quality = (TextView) dialog.findViewById(R.id.txt_quality);
		quality.setText(activity.getResources().getString(R.string.quality_infomation) 
				+" "+SoundRecorderPreferenceActivity.getQualitySummary(MainActivity.getContext(activity)));
		
		TextView storage = (TextView) dialog.findViewById(R.id.txt_storage_remain);
		TextView timeRemain = (TextView) dialog.findViewById(R.id.txt_time_remain);
		
		String storageText="";
		String minutes;
		String hours="00";
		String seconds;
		// The first else below belongs to the inner if and the second to this outer one, so both
		// non-SD paths read the internal values.
		if (RecorderService.pathExtSDCard!=null)
			if (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)){
				storageText=RecorderService.storageMemorySDCard;
				// The time string must contain a colon, since without one lastIndexOf gives -1 and
				// substring(0, -1) throws. For example, "12:34" gives seconds "34" and minutes
				// "12".
				seconds = RecorderService.storageTimeSDCard.substring(RecorderService.storageTimeSDCard.lastIndexOf(":")+1,RecorderService.storageTimeSDCard.length());
				minutes = RecorderService.storageTimeSDCard.substring(0, RecorderService.storageTimeSDCard.lastIndexOf(":"));
				// A string longer than five characters must hold two colons. For example,
				// "1:02:03" first gives minutes "1:02", which then splits into hours "1" and
				// minutes "02".
				if (RecorderService.storageTimeSDCard.length()>5){
					hours=minutes.substring(0, minutes.lastIndexOf(":"));
					minutes=minutes.substring(minutes.lastIndexOf(":")+1,minutes.length());
				}
			}
			else{
				// Same split as the SD-card branch, applied to the internal-storage values.
				storageText=RecorderService.storageMemory;
				seconds = RecorderService.storageTime.substring(RecorderService.storageTime.lastIndexOf(":")+1,RecorderService.storageTime.length());
				minutes = RecorderService.storageTime.substring(0, RecorderService.storageTime.lastIndexOf(":"));
				if (RecorderService.storageTime.length()>5){
					hours=minutes.substring(0, minutes.lastIndexOf(":"));
					minutes=minutes.substring(minutes.lastIndexOf(":")+1,minutes.length());
				}
			}
		else{
			// Reached when no external card path is known; it repeats the internal-storage split.
			storageText=RecorderService.storageMemory;
			seconds = RecorderService.storageTime.substring(RecorderService.storageTime.lastIndexOf(":")+1,RecorderService.storageTime.length());
			minutes = RecorderService.storageTime.substring(0, RecorderService.storageTime.lastIndexOf(":"));
			if (RecorderService.storageTime.length()>5){
				hours=minutes.substring(0, minutes.lastIndexOf(":"));
				minutes=minutes.substring(minutes.lastIndexOf(":")+1,minutes.length());
			}
			
		}
		
		storage.setText(activity.getResources().getString(R.string.storage_infomation)+" "+storageText+" " +activity.getResources().getString(R.string.avaliable_infomation));
		// Numbers and unit words are joined with spaces and commas, so the order of the labels
		// comes from the string resources.
		timeRemain.setText(activity.getResources().getString(R.string.time_remain_infomation)+" "
				+hours+" " + activity.getResources().getString(R.string.hour_infomation)+", "
				+minutes+" " + activity.getResources().getString(R.string.minutes_infomation)+", "
				+seconds+" " + activity.getResources().getString(R.string.seconds_infomation));
		
		dialog.show();
	}

}
