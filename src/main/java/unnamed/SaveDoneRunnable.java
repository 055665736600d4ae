/*
 * Runs after AudioSaveThread has written the file. It builds media store columns from the chosen
 * kind, inserts a row, then streams the file into that row. After that it either closes the editor
 * with a toast or shows a three-button ringtone dialog whose buttons send messages to a
 * RingtoneSetHandler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Adds the saved file to the media store as the kind chosen in SaveNameDialog (music, alarm,
 * notification, ringtone), in the form Android 10 and later accept: a row without a path, then the
 * file's bytes written into it. A ringtone is offered to RingtoneSetHandler; other kinds close the editor.
 */
final class SaveDoneRunnable implements Runnable {

	private AudioSaveThread owner;
	private File outFile;

	SaveDoneRunnable(AudioSaveThread owner, File outFile) {
		this.owner = owner;
		this.outFile = outFile;
	}

	public final void run() {
		RingdroidEditActivity activity = owner.activity;
		// The kind is the spinner index, 0 music, 1 alarm, 2 notification, 3 ringtone; exactly one
		// of the four IS_ flags below is true.
		int kind = RingdroidEditActivity.getNewFileKind(activity);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, outFile.getName());
		values.put(MediaStore.MediaColumns.TITLE, owner.title.toString());
		// Every saved file is labelled audio/mpeg, whatever the chosen kind.
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.DURATION, owner.durationMillis);
		values.put(MediaStore.Audio.Media.IS_MUSIC, kind == 0);
		values.put(MediaStore.Audio.Media.IS_ALARM, kind == 1);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, kind == 2);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, kind == 3);
		ContentResolver resolver = activity.getContentResolver();
		// insert returns the new row's Uri, and the bytes are written through the resolver to that
		// Uri rather than to a path.
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		try {
			// copy closes both streams; on an IOException the error is shown and the method
			// returns before any toast or dialog.
			FileUtil.copy(new FileInputStream(outFile), resolver.openOutputStream(uri));
		} catch (IOException e) {
			RingdroidEditActivity.showError(activity, "WriteError", activity.getText(R.string.write_error), e);
			return;
		}
		// Kinds 0 to 2 get a short toast naming the file, and the editor finishes.
		if (kind != 3) {
			Toast.makeText(activity, outFile.getName() + " " + activity.getString(R.string.file_was_saved),
					Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}
		RingtoneSetHandler handler = new RingtoneSetHandler(activity, uri);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(outFile.getName())
				.setMessage(R.string.ringtone_saved).setCancelable(false).create();
		// Each button carries its own Message, which is sent to handler when that button is
		// pressed; handler was built with the new row's Uri.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.make_default),
				Message.obtain(handler, 0, R.color.color_lable_ac, 0));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.assign_to_contact),
				Message.obtain(handler, 0, R.color.white, 0));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.close),
				Message.obtain(handler, 0, 0, 0));
		dialog.show();
	}
}
