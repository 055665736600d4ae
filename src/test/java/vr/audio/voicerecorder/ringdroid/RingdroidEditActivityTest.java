package vr.audio.voicerecorder.ringdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import de.sciss.jump3r.lowlevel.LameDecoder;
import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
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

import unnamed.SoundFileLoader;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 440 Hz tone, encoded by LAME at 64 kbps mono. */
	public static byte[] mp3(int rate, int seconds) {
		LameEncoder enc = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 64, 3, 1, false);
		byte[] pcm = new byte[rate * seconds * 2];
		for (int i = 0; i < pcm.length; i += 2) {
			pcm[i + 1] = (byte) (30 * Math.sin(i * Math.PI * 440 / rate));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[enc.getMP3BufferSize()];
		for (int p = 0; p < pcm.length; p += enc.getPCMBufferSize()) {
			out.write(buf, 0, enc.encodeBuffer(pcm, p, Math.min(enc.getPCMBufferSize(), pcm.length - p), buf));
		}
		out.write(buf, 0, enc.encodeFinish(buf));
		return out.toByteArray();
	}

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(TestMediaProvider.class, "media");
		Robolectric.setupContentProvider(TestMediaProvider.class, ContactsContract.AUTHORITY);
	}

	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private RingdroidEditActivity open(String name, byte[] data) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), data);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent().putExtra("pathAudio", f.getPath());
		RingdroidEditActivity a = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
		await(() -> !RingdroidEditActivity.getProgressDialog(a).isShowing());
		return a;
	}

	/** The error dialog's message; its button closes the editor. */
	private static String error(RingdroidEditActivity a) throws Exception {
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		return shadowOf(d).getMessage().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Moves the markers to frames 20 and 60, then saves as kind, under name if not null. */
	private static File save(RingdroidEditActivity a, String name, int kind) throws Exception {
		((SeekBar) a.findViewById(R.id.edit_start)).setProgress(20);
		((SeekBar) a.findViewById(R.id.edit_end)).setProgress(60);
		a.findViewById(R.id.edit_save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.color.graybackground)).setSelection(kind);
		shadowOf(Looper.getMainLooper()).idle();
		EditText input = (EditText) d.findViewById(R.color.dark_slate_gray);
		if (name != null) {
			input.setText(name);
		}
		d.findViewById(R.color.color_preloader_end).performClick();
		Dialog saving = ShadowDialog.getLatestDialog();
		await(() -> !saving.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		return new File(RingdroidEditActivity.getFile(a).getParentFile(), input.getText() + ".mp3");
	}

	@Test
	public void opensMp3AndShowsLength() throws Exception {
		RingdroidEditActivity a = open("clip.mp3", mp3(44100, 3));
		assertTrue(((TextView) a.findViewById(R.id.edit_info)).getText().toString().matches("Duration: 3\\.\\d\\d s"));
	}

	@Test
	public void showsExtensionAndReadErrors() throws Exception {
		assertEquals(str(R.string.bad_extension_error) + " wav", error(open("clip.WAV", new byte[9])));
		assertEquals(str(R.string.bad_extension_error) + " ogg", error(open("clip.ogg", new byte[9])));
		assertEquals(str(R.string.no_extension_error), error(open("clip", new byte[9])));
		assertEquals(str(R.string.read_error), error(open("junk.mp3", new byte[5000])));
	}

	@Test
	public void savesFramesBetweenMarkersAsNewMp3() throws Exception {
		byte[] source = mp3(44100, 3);
		RingdroidEditActivity a = open("clip.mp3", source);
		File out = save(a, null, 0);
		assertEquals("clip Music.mp3 was saved", ShadowToast.getTextOfLatestToast());
		assertEquals(40, SoundFileLoader.create(out.getPath(), f -> true).getNumFrames());
		assertTrue(out.length() < source.length);
		new LameDecoder(out.getPath()).close();
		assertArrayEquals(source, Files.readAllBytes(RingdroidEditActivity.getFile(a).toPath()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedWritesShowWriteOrNoSpaceError() throws Exception {
		byte[] source = mp3(44100, 3);
		new File(tmp.getRoot(), "dir.mp3").mkdir();
		RingdroidEditActivity a = open("clip.mp3", source);
		save(a, "dir", 0);
		assertEquals(str(R.string.write_error), error(a));
		Files.createSymbolicLink(new File(tmp.getRoot(), "full.mp3").toPath(), new File("/dev/full").toPath());
		a = open("clip.mp3", source);
		save(a, "full", 0);
		assertEquals(str(R.string.no_space_error), error(a));
	}

	@Test
	public void ringtoneMadeDefaultGivenToContactOrClosed() throws Exception {
		byte[] source = mp3(44100, 3);
		for (int button = -1; button >= -3; button--) {
			RingdroidEditActivity a = open("clip.mp3", source);
			File out = save(a, null, 3);
			ContentValues saved = TestMediaProvider.written.get(0);
			assertEquals(out.getPath(), saved.getAsString(MediaStore.MediaColumns.DATA));
			assertTrue(saved.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (button == AlertDialog.BUTTON_POSITIVE) {
				assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
				assertEquals(str(R.string.default_ringtone_success), ShadowToast.getTextOfLatestToast());
			} else if (button == AlertDialog.BUTTON_NEUTRAL) {
				assertFalse(a.isFinishing());
				Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
				assertEquals(Intent.ACTION_PICK, pick.getAction());
				Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
				shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
				assertEquals(uri.toString(), TestMediaProvider.written.get(1).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
			}
			assertTrue(a.isFinishing());
			TestMediaProvider.written.clear();
		}
	}
}
