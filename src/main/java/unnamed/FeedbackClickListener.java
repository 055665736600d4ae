/*
 * Opens a mail composer for feedback. The click builds an ACTION_SENDTO mailto intent with a
 * subject from the title_mail string and an empty body, then launches it through a chooser titled
 * with rate_dislike.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vr.audio.voicerecorder.SettingActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class FeedbackClickListener implements View.OnClickListener{

	private SettingActivity settingActivity;

	public FeedbackClickListener(SettingActivity setting) {
		
		settingActivity = setting;
	}
	


	@Override
	public final void  onClick(View v) {
	
		Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setData(Uri.parse("mailto:feedback@app.example"));
	    intent.putExtra(Intent.EXTRA_SUBJECT,
	    		settingActivity.getResources().getString(R.string.title_mail));
	    intent.putExtra(Intent.EXTRA_TEXT, "");
	    
	    try {
	    	
	    	// If no installed app can handle the chooser, ActivityNotFoundException is caught and
	    	// the click has no visible effect.
	    	settingActivity.startActivity(Intent.createChooser(intent, settingActivity.getResources().getString(R.string.rate_dislike)));
	    } catch (ActivityNotFoundException e) {
	    }		
	}


}
