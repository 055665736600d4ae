/*
 * Acts on the choice made after saving a ringtone, read from message.arg1: one value opens the
 * contact picker for the saved uri, another sets the uri as the default phone ringtone and shows a
 * toast.
 */
package unnamed;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;

import vr.audio.voicerecorderpro.ge.R;

public final class RingtoneSetHandler extends Handler {
	private final Uri uri;
	private RingdroidEditActivity activity;

	public RingtoneSetHandler(RingdroidEditActivity activity,
			Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.arg1) {
		case R.color.white:

			// This case breaks without finishing, so the activity stays open.
			RingdroidEditActivity.pickContactForRingtone(this.activity, uri);
			break;
		case R.color.color_lable_ac:
			RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE,
					this.uri);
			Toast.makeText(this.activity, R.string.default_ringtone_success, Toast.LENGTH_SHORT)
					.show();
		// The default-ringtone case has no break and falls into here, so it finishes the activity
		// after its toast, as any other arg1 value does.
		default:
			this.activity.finish();
			break;
		}
	}
}
