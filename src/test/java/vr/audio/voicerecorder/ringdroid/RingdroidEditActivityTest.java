package vr.audio.voicerecorder.ringdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import de.sciss.jump3r.lowlevel.LameDecoder;
import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFormat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.ringdroid.RingdroidSelectActivity;

import unnamed.SoundFileLoader;
import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 440 Hz tone, encoded by LAME at 64 kbps mono. */
	static byte[] mp3(int rate, int seconds) {
		LameEncoder enc = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 64, 3, 1, false);
		// One 16-bit mono sample takes 2 bytes, so 44100 Hz for 3 s gives 264600 bytes.
		byte[] pcm = new byte[rate * seconds * 2];
		for (int i = 0; i < pcm.length; i += 2) {
			// Only the high byte at i + 1 is set (the format is little-endian), so samples are
			// multiples of 256 up to 30 × 256 = 7680. Since i counts bytes, sin(i·π·440/rate)
			// equals sin(2π·440·(i/2)/rate), a 440 Hz tone at sample index i/2.
			pcm[i + 1] = (byte) (30 * Math.sin(i * Math.PI * 440 / rate));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[enc.getMP3BufferSize()];
		// PCM is fed in chunks of the encoder's PCM buffer size; Math.min shortens the last chunk,
		// and only the byte count each call returns is appended.
		for (int p = 0; p < pcm.length; p += enc.getPCMBufferSize()) {
			out.write(buf, 0, enc.encodeBuffer(pcm, p, Math.min(enc.getPCMBufferSize(), pcm.length - p), buf));
		}
		// encodeFinish flushes what the encoder still holds; without it the end of the tone would
		// be missing from the file.
		out.write(buf, 0, enc.encodeFinish(buf));
		return out.toByteArray();
	}

	/** The device's contacts, which the host lacks: keeps what is written to a contact. */
	public static class Contacts extends ContentProvider {
		/**
		 * Holds the values from the most recent update. It is static so the test can read it after
		 * the activity has written through the resolver, and it is never cleared between tests.
		 */
		static ContentValues written;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri u, ContentValues values, String s, String[] a) {
			written = values;
			// Every update reports one changed row, whatever the URI.
			return 1;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Up to 3000 polls of 10 ms each, about 30 s, with the main looper idled each time so
		// callbacks posted by the background load can run.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A timeout ends in a failed assertion rather than a silent return.
		assertTrue(done.getAsBoolean());
	}

	private RingdroidEditActivity open(String name, byte[] data) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), data);
		// The player shadow is told that this path lasts 3000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent().putExtra("pathAudio", f.getPath());
		RingdroidEditActivity a = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
		// Returns once loading has enabled the save button, or once an error alert is showing.
		await(() -> a.findViewById(R.id.edit_save).isEnabled() || alert());
		return a;
	}

	private static boolean alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The exact class is compared, so a dialog of another class, such as the save dialog, is
		// never taken for an error alert.
		return d != null && d.getClass() == AlertDialog.class && d.isShowing();
	}

	/** The error dialog's message; its button closes the editor. */
	private static String error(RingdroidEditActivity a) throws Exception {
		await(RingdroidEditActivityTest::alert);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button is clicked and the looper idled, after which the editor must be
		// finishing.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// The message is read from the shadow after the dialog has closed.
		return shadowOf(d).getMessage().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Moves the markers to frames 20 and 60, then saves as kind, under name if not null. */
	private static File save(RingdroidEditActivity a, String name, int kind) throws Exception {
		((SeekBar) a.findViewById(R.id.edit_start)).setProgress(20);
		((SeekBar) a.findViewById(R.id.edit_end)).setProgress(60);
		// The save dialog's spinner, name field and button are looked up by these R.color ids.
		// Kind 0 saves as music and kind 3 as a ringtone, as the tests below check.
		a.findViewById(R.id.edit_save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.color.graybackground)).setSelection(kind);
		// Idling lets the spinner's selection take effect before the name field is read or
		// replaced.
		shadowOf(Looper.getMainLooper()).idle();
		EditText input = (EditText) d.findViewById(R.color.dark_slate_gray);
		if (name != null) {
			input.setText(name);
		}
		d.findViewById(R.color.color_preloader_end).performClick();
		// Success finishes the editor, and a failure shows an alert.
		await(() -> a.isFinishing() || alert());
		// The output sits next to the source and uses the name left in the field, either the typed
		// one or the default, plus .mp3; kind 0 with no name gives "clip Music.mp3".
		return new File(RingdroidEditActivity.getFile(a).getParentFile(), input.getText() + ".mp3");
	}

	/** The host media store's newest row for out: flagged, holding out's bytes. */
	private static Uri stored(File out, String flag) throws Exception {
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Uri uri;
		// Rows are matched by title, which is the file name without .mp3, and sorted newest first,
		// so a title stored earlier by another test or loop pass is not taken.
		try (Cursor c = r.query(media, new String[] {"_id", flag}, "title=?",
				new String[] {out.getName().replace(".mp3", "")}, "_id DESC")) {
			assertTrue(c.moveToFirst());
			// Column 1 is the flag column, which must be 1.
			assertEquals(1, c.getInt(1));
			uri = ContentUris.withAppendedId(media, c.getLong(0));
		}
		try (InputStream in = r.openInputStream(uri)) {
			// The bytes read back through the resolver must equal the saved file.
			assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
		}
		return uri;
	}

	@Test
	public void opensMp3FromTheListsCutAndThePlayersEditAndShowsLength() throws Exception {
		File f = new File(tmp.getRoot(), "clip.mp3");
		Files.write(f.toPath(), mp3(44100, 3));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The preference is pointed at the temporary folder so that ListFileActivity lists the
		// clip as its first row.
		RuntimeEnvironment.getApplication().getSharedPreferences("location_recorder", 0).edit()
				.putString("location_recoder", tmp.getRoot().getPath()).commit();
		FilePlayActivity player = Robolectric.buildActivity(FilePlayActivity.class, new Intent().putExtra("path", f.getPath())).setup().get();
		player.findViewById(R.id.play_edit).performClick();
		ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
		((ViewGroup) ListFileActivity.getListView(list).getChildAt(0)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cut).performClick();
		// The player's edit button and the list's cut action each left an intent, and each one
		// must open an editor that loads.
		for (Activity from : new Activity[] { player, list }) {
			RingdroidEditActivity a = Robolectric.buildActivity(RingdroidEditActivity.class,
					shadowOf(from).getNextStartedActivity()).setup().get();
			await(() -> a.findViewById(R.id.edit_save).isEnabled());
			// The regex accepts any two decimals after 3.
			assertTrue(((TextView) a.findViewById(R.id.edit_info)).getText().toString().matches("Duration: 3\\.\\d\\d s"));
		}
	}

	@Test
	public void showsExtensionAndReadErrors() throws Exception {
		// "clip.WAV" gives " wav", so the message shows the extension in lower case; .wav and .ogg
		// are both refused, and a name with no extension has its own message.
		assertEquals(str(R.string.bad_extension_error) + " wav", error(open("clip.WAV", new byte[9])));
		assertEquals(str(R.string.bad_extension_error) + " ogg", error(open("clip.ogg", new byte[9])));
		assertEquals(str(R.string.no_extension_error), error(open("clip", new byte[9])));
		// A .mp3 name passes the extension check, but 5000 zero bytes fail to load.
		assertEquals(str(R.string.read_error), error(open("junk.mp3", new byte[5000])));
		// The media player shadow throws for this path, so a valid MP3 that the player cannot open
		// also ends in read_error.
		ShadowMediaPlayer.addException(DataSource.toDataSource(tmp.getRoot() + "/p.mp3"), new IOException());
		assertEquals(str(R.string.read_error), error(open("p.mp3", mp3(8000, 1))));
	}

	@Test
	public void savesFramesBetweenMarkersAsNewMp3() throws Exception {
		byte[] source = mp3(44100, 3);
		RingdroidEditActivity a = open("clip.mp3", source);
		File out = save(a, null, 0);
		assertEquals("clip Music.mp3 was saved", ShadowToast.getTextOfLatestToast());
		stored(out, MediaStore.Audio.Media.IS_MUSIC);
		File part = tmp.newFile();
		// Start frame 20 with 40 frames is exactly the span between the markers at 20 and 60, and
		// the saved file must match it byte for byte.
		RingdroidEditActivity.getSoundFile(a).writeFile(part, 20, 40);
		assertArrayEquals(Files.readAllBytes(part.toPath()), Files.readAllBytes(out.toPath()));
		// The saved file must open in LAME's decoder.
		new LameDecoder(out.getPath()).close();
		// Reloading the saved file gives 40 frames; a callback that always returns true lets the
		// load run to the end.
		assertEquals(40, SoundFileLoader.create(out.getPath(), done -> true).getNumFrames());
		assertTrue(out.length() < source.length);
		// The source file is left unchanged.
		assertArrayEquals(source, Files.readAllBytes(RingdroidEditActivity.getFile(a).toPath()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedWritesShowWriteOrNoSpaceError() throws Exception {
		byte[] source = mp3(44100, 3);
		// A directory named dir.mp3 blocks the output file, so saving under the name "dir" fails
		// with write_error.
		new File(tmp.getRoot(), "dir.mp3").mkdir();
		RingdroidEditActivity a = open("clip.mp3", source);
		save(a, "dir", 0);
		assertEquals(str(R.string.write_error), error(a));
		// The symlink points full.mp3 at /dev/full, where every write fails with no space left;
		// this needs a host that has /dev/full.
		Files.createSymbolicLink(new File(tmp.getRoot(), "full.mp3").toPath(), new File("/dev/full").toPath());
		a = open("clip.mp3", source);
		save(a, "full", 0);
		assertEquals(str(R.string.no_space_error), error(a));
	}

	@Test
	public void ringtoneMadeDefaultGivenToContactOrClosed() throws Exception {
		byte[] source = mp3(44100, 3);
		// The values -1, -2 and -3 are BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
		// Positive makes the saved file the default ringtone, neutral picks a contact for it, and
		// negative only closes the editor.
		for (int button = -1; button >= -3; button--) {
			RingdroidEditActivity a = open("clip.mp3", source);
			File out = save(a, null, 3);
			Uri uri = stored(out, MediaStore.Audio.Media.IS_RINGTONE);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (button == AlertDialog.BUTTON_POSITIVE) {
				assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
				assertEquals(str(R.string.default_ringtone_success), ShadowToast.getTextOfLatestToast());
			} else if (button == AlertDialog.BUTTON_NEUTRAL) {
				// The editor stays open while it waits for the contact pick.
				assertFalse(a.isFinishing());
				Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
				assertEquals(Intent.ACTION_PICK, pick.getAction());
				Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
				// Contact id 7 is handed back as the pick result; the editor must then write the
				// stored URI into that contact's CUSTOM_RINGTONE.
				shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
				assertEquals(uri.toString(), Contacts.written.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
			}
			// Every button ends with the editor finishing; for neutral this happens only after the
			// result arrives.
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void selectListsSavedRingtoneAndOpensEditorOnItsRow() throws Exception {
		// Saving as kind 3 under the name "Bell" gives the select screen a ringtone row.
		save(open("clip.mp3", mp3(44100, 3)), "Bell", 3);
		RingdroidSelectActivity a = Robolectric.setupActivity(RingdroidSelectActivity.class);
		ListView list = a.getListView();
		// Makes the list build its child views so that rows can be inspected.
		shadowOf(list).populateItems();
		assertEquals("Bell", ((TextView) list.getChildAt(0).findViewById(R.id.select_title)).getText().toString());
		ImageView icon = list.getChildAt(0).findViewById(R.color.gray_1);
		assertEquals(R.drawable.select_ringtone, shadowOf(icon.getDrawable()).getCreatedFromResId());
		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(RingdroidEditActivity.class.getName(), started.getComponent().getClassName());
		String path = started.getStringExtra("pathAudio");
		// The path comes from the select screen, so the player shadow needs a duration for it
		// before the editor opens.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		RingdroidEditActivity e = Robolectric.buildActivity(RingdroidEditActivity.class, started).setup().get();
		await(() -> e.findViewById(R.id.edit_save).isEnabled());
		// Once the editor has loaded, the row's view with the R.color.green_clicked id opens a
		// dialog, and its item 0 must start the editor again for the same path.
		list.getChildAt(0).findViewById(R.color.green_clicked).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(path, shadowOf(a).getNextStartedActivity().getStringExtra("pathAudio"));
	}

	@Test
	public void loaderSkipsTagJunkAndCutFrameAndCutsExactly() throws Exception {
		// At 16000 Hz a Layer III frame carries 576 samples, and at 64 kbps one frame is about 72
		// × 64000 / 16000 = 288 bytes.
		byte[] src = mp3(16000, 2);
		File f = tmp.newFile("t.mp3"), a = tmp.newFile("a.mp3"), b = tmp.newFile("b.mp3");
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		// A 10-byte ID3v2 header whose size field gives 4 body bytes, then those 4 bytes, then 3
		// stray bytes before the audio.
		in.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 4, -1, -5, 80, 0, 1, 2, 3});
		in.write(src);
		// The first 100 bytes of src are appended again, which is less than one 288-byte frame, so
		// the file ends in a cut frame.
		in.write(src, 0, 100);
		Files.write(f.toPath(), in.toByteArray());
		SoundFileLoader s = SoundFileLoader.create(f.getPath(), x -> true);
		assertEquals(576, s.getSamplesPerFrame());
		assertEquals(16000, s.getSampleRate());
		s.writeFile(a, 0, 7);
		s.writeFile(b, 7, s.getNumFrames() - 7);
		ByteArrayOutputStream cut = new ByteArrayOutputStream();
		cut.write(Files.readAllBytes(a.toPath()));
		cut.write(Files.readAllBytes(b.toPath()));
		// The two parts together must give back src exactly, so the tag, the stray bytes and the
		// trailing partial frame are never counted as frames.
		assertArrayEquals(src, cut.toByteArray());
		int[] calls = {0};
		// The callback returns false on its third call, which must stop the load early with fewer
		// frames and no further calls.
		assertTrue(SoundFileLoader.create(f.getPath(), x -> ++calls[0] < 3).getNumFrames() < s.getNumFrames());
		assertEquals(3, calls[0]);
	}
}
