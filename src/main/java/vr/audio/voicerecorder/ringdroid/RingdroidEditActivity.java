/*
 * A background AudioLoadThread reads the file, feeds reportProgress, sets the SoundFileLoader and
 * calls onLoaded with a prepared player; until then the play and save buttons stay untouched here.
 * Markers are positions in frames, and toMillis turns them into milliseconds with the loader's
 * frame size and sample rate. Play seeks to the start marker and posts MSG_STOP for the length of
 * the marked part. Save asks SaveNameDialog for a name, which comes back as a message to
 * handleMessage and starts an AudioSaveThread. A ringtone can then be given to a contact through
 * pickContactForRingtone and onActivityResult.
 */
package vr.audio.voicerecorder.ringdroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import unnamed.AudioLoadThread;
import unnamed.AudioSaveThread;
import unnamed.SaveNameDialog;
import unnamed.SoundFileCallback;
import unnamed.SoundFileLoader;
import vr.audio.voicerecorderpro.ge.R;

/**
 * The cut editor: loads the MP3 named by extra "pathAudio", shows its length with a start and an end
 * marker, plays the part between them and saves that part as music, alarm, notification or ringtone.
 */
public class RingdroidEditActivity extends Activity implements SoundFileCallback, Handler.Callback,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener {

	/**
	 * Any message whose what is not MSG_STOP is taken by handleMessage as the save request.
	 */
	private static final int MSG_STOP = 1;
	private static final int REQUEST_CONTACT = 2;

	private File file;
	private SoundFileLoader soundFile;
	private ProgressDialog progressDialog;
	private Handler handler;
	private TextView infoView;
	/**
	 * Cleared by cancelling the load dialog or by onDestroy; reportProgress returns it to the
	 * loader.
	 */
	private boolean loadingActive;
	private MediaPlayer player;
	private SeekBar startBar;
	private SeekBar endBar;
	private TextView startText;
	private TextView endText;
	/**
	 * The kind chosen in SaveNameDialog, from the message's arg1, read back through
	 * getNewFileKind.
	 */
	private int newFileKind;
	/**
	 * Kept from pickContactForRingtone until the contact is picked in onActivityResult.
	 */
	private Uri ringtoneUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringdroid_edit);
		infoView = findViewById(R.id.edit_info);
		startText = findViewById(R.id.edit_start_time);
		endText = findViewById(R.id.edit_end_time);
		startBar = findViewById(R.id.edit_start);
		endBar = findViewById(R.id.edit_end);
		startBar.setOnSeekBarChangeListener(this);
		endBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.edit_play).setOnClickListener(this);
		findViewById(R.id.edit_save).setOnClickListener(this);
		// Bound to the main looper, so the stop message and the save request run on the UI thread,
		// in handleMessage.
		handler = new Handler(Looper.getMainLooper(), this);
		// The "pathAudio" extra must be present; new File(null) throws a NullPointerException.
		file = new File(getIntent().getStringExtra("pathAudio"));

		loadingActive = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(file.getName());
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
		new AudioLoadThread(this, this).start();
	}

	@Override
	protected void onDestroy() {
		// Stops the load, drops a pending stop message and releases the player when loading got
		// that far.
		loadingActive = false;
		handler.removeMessages(MSG_STOP);
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	public boolean reportProgress(double fractionComplete) {
		// Scales the fraction to the dialog's maximum, so 0.5 with a maximum of 100 gives 50.
		progressDialog.setProgress((int) (fractionComplete * progressDialog.getMax()));
		return loadingActive;
	}

	public void onCancel(DialogInterface dialog) {
		loadingActive = false;
	}

	/** The error dialog's button closes the editor. */
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.edit_save) {
			// The default name is the file name up to its last dot, so talk.mp3 proposes talk.
			String name = file.getName();
			new SaveNameDialog(this, getResources(), name.substring(0, name.lastIndexOf('.')),
					Message.obtain(handler)).show();
			return;
		}
		// A stop message left from earlier playback is dropped first, so it cannot cut the new
		// playback short.
		handler.removeMessages(MSG_STOP);
		if (player.isPlaying()) {
			player.pause();
			return;
		}
		int start = toMillis(startBar.getProgress());
		player.seekTo(start);
		player.start();
		// The delay is the marked part's length in milliseconds, measured from the start marker.
		handler.sendEmptyMessageDelayed(MSG_STOP, toMillis(endBar.getProgress()) - start);
	}

	/** Stops playback at the end marker, or saves under the name and kind that SaveNameDialog sends. */
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_STOP) {
			player.pause();
			return true;
		}
		newFileKind = msg.arg1;
		CharSequence title = (CharSequence) msg.obj;
		// The cut is saved next to the source file with an .mp3 extension; the thread gets the
		// markers in frames and the length in milliseconds.
		String outPath = new File(file.getParentFile(), title + ".mp3").getPath();
		int start = startBar.getProgress();
		int end = endBar.getProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		// Not cancelable, so the save runs to the end.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new AudioSaveThread(this, outPath, start, end, title, toMillis(end) - toMillis(start)).start();
		return true;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Keeps start ≤ end by dragging the other marker along; that setProgress calls back here,
		// but then the condition no longer holds, so it stops there.
		if (bar == startBar && progress > endBar.getProgress()) {
			endBar.setProgress(progress);
		} else if (bar == endBar && progress < startBar.getProgress()) {
			startBar.setProgress(progress);
		}
		startText.setText(formatTime(startBar.getProgress()));
		endText.setText(formatTime(endBar.getProgress()));
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the contact pick is handled; after it the editor closes whatever the result.
		if (requestCode != REQUEST_CONTACT) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			ContentValues values = new ContentValues();
			// Sets the picked contact's custom ringtone to the saved file's URI.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
		finish();
	}

	private int toMillis(int frame) {
		// The product is taken in long, since frames times samples times 1000 overflows an int on
		// long files; at 1152 samples per frame and 44100 Hz, frame 100 gives 115200000 / 44100 =
		// 2612 ms.
		return (int) (frame * (long) soundFile.getSamplesPerFrame() * 1000 / soundFile.getSampleRate());
	}

	private String formatTime(int frame) {
		// Seconds with two decimals and a dot for every locale, so 2612 ms reads "2.61 s".
		return String.format(Locale.US, "%.2f s", toMillis(frame) / 1000.0);
	}

	/** Called once the frames are read and the player is prepared: shows the length and the markers. */
	public static void onLoaded(RingdroidEditActivity activity, MediaPlayer player) {
		// The markers start around the whole file: start at 0 and end at the last frame.
		activity.player = player;
		int frames = activity.soundFile.getNumFrames();
		activity.infoView.setText(activity.getString(R.string.duration) + " " + activity.formatTime(frames));
		activity.startBar.setMax(frames);
		activity.endBar.setMax(frames);
		activity.endBar.setProgress(frames);
		activity.findViewById(R.id.edit_play).setEnabled(true);
		activity.findViewById(R.id.edit_save).setEnabled(true);
	}

	/** A dialog with the message; its button closes the editor. */
	public static void showError(RingdroidEditActivity activity, CharSequence title, CharSequence message,
			Exception e) {
		// Logs only when an exception came with the error.
		if (e != null) {
			Log.e("RingdroidEditActivity", String.valueOf(message), e);
		}
		// Not cancelable, so the button, whose listener is this activity, is the only way out and
		// it finishes the editor.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, activity).show();
	}

	/** Lets the user pick a contact, who then gets the ringtone at uri. */
	public static void pickContactForRingtone(RingdroidEditActivity activity, Uri uri) {
		activity.ringtoneUri = uri;
		// REQUEST_CONTACT marks the result that onActivityResult handles.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
				REQUEST_CONTACT);
	}

	public static void setSoundFile(RingdroidEditActivity activity, SoundFileLoader sound) {
		activity.soundFile = sound;
	}

	public static SoundFileLoader getSoundFile(RingdroidEditActivity activity) {
		return activity.soundFile;
	}

	public static File getFile(RingdroidEditActivity activity) {
		return activity.file;
	}

	public static ProgressDialog getProgressDialog(RingdroidEditActivity activity) {
		return activity.progressDialog;
	}

	public static Handler getHandler(RingdroidEditActivity activity) {
		return activity.handler;
	}

	public static TextView getInfoView(RingdroidEditActivity activity) {
		return activity.infoView;
	}

	public static boolean isLoadingActive(RingdroidEditActivity activity) {
		return activity.loadingActive;
	}

	public static int getNewFileKind(RingdroidEditActivity activity) {
		return activity.newFileKind;
	}
}
