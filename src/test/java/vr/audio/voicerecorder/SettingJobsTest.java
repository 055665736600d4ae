/*
 * Robolectric tests for the settings screens, which drive real activities and then check what they
 * start or what the next recording looks like. The click and opened helpers return the intent that
 * a tap started. The record helper taps the record button twice, so it starts and then stops a
 * recording, and returns the file named by RecorderService's static path. The peak helper decodes
 * the start of that MP3 so the gain test can compare loudness. The recording tests call
 * Launcher.host() first. They share static RecorderService state and shared preferences, so a test
 * that changes the gain sets it back to auto before it ends.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import de.sciss.jump3r.lowlevel.LameDecoder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Takes the next intent from the shadow's queue of started activities, so each call sees only
     * what this click started; if the click started nothing the result is null, and opened then
     * throws NullPointerException.
     */
    private Intent click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String opened(Activity activity, int view) {
        return click(activity, view).getComponent().getClassName();
    }

    private File record(MainActivity main) throws InterruptedException {
        // Two taps on the same button start and stop the recording; the 500 ms of real time
        // between them lets audio reach the file.
        main.recordButton.performClick();
        Thread.sleep(500);
        main.recordButton.performClick();
        // The path is read after the stop, so this is whatever file the service names once the
        // recording has ended.
        return new File(RecorderService.getFilePath());
    }

    private int peak(File mp3) {
        LameDecoder decoder = new LameDecoder(mp3.getAbsolutePath());
        // 2304 bytes hold 1152 little-endian 16-bit samples, which is the sample count of one
        // MPEG-1 Layer III frame in one channel.
        ByteBuffer pcm = ByteBuffer.allocate(2304).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        // Only the first 15 frames are scanned, so the peak reflects the start of the recording
        // rather than the whole file.
        for (int frame = 0; frame < 15; frame++) {
            decoder.decode(pcm, true);
            for (int i = 0; i < 1152; i++) {
                // getShort with an index ignores the buffer position that decode leaves behind;
                // abs is taken on the int, so -32768 gives 32768 and does not overflow.
                peak = Math.max(peak, Math.abs(pcm.getShort(i * 2)));
            }
        }
        decoder.close();
        return peak;
    }

    @Test
    public void eachRowOpensItsScreenAndFeedbackStartsMailChooser() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(SoundRecorderPreferenceActivity.class.getName(), opened(activity, R.id.row_record_prefs));
        assertEquals(ChooseFolderActivity.class.getName(), opened(activity, R.id.row_save_folder));
        assertEquals(MicroAudjustActivity.class.getName(), opened(activity, R.id.row_micro_gain));
        // With no stored passcode the row starts the editor at once with the create action; the
        // next test shows that it offers a choice once a passcode is set.
        Intent passcode = click(activity, R.id.row_passcode);
        assertEquals(EditPassCodeActivity.class.getName(), passcode.getComponent().getClassName());
        assertEquals("passcode_action_create_new", passcode.getAction());
        // The feedback row starts a chooser, so the mail intent is unwrapped from its EXTRA_INTENT
        // before its action and mailto scheme are checked.
        Intent mail = click(activity, R.id.row_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void passcodeRowOffersChangeOrDestroyOnceAPasscodeIsSet() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // The passcode is stored and enabled through the static helpers before any click, which
        // makes the row open a dialog instead of the editor.
        SoundRecorderPreferenceActivity.setPass(activity, "1234");
        SoundRecorderPreferenceActivity.setPassEnable(activity, true);
        String[] actions = {"passcode_action_change", "passcode_action_destroy"};
        for (int i = 0; i < 2; i++) {
            // The row is clicked again on each pass so that getLatestAlertDialog returns a fresh
            // dialog; item 0 must start the change action and item 1 the destroy action.
            activity.findViewById(R.id.row_passcode).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void preferencesPickedOnTheScreenShapeTheNextRecording() throws Exception {
        SoundRecorderPreferenceActivity prefs = Robolectric.setupActivity(SoundRecorderPreferenceActivity.class);
        // Runs the work posted to the main looper so the preference list is filled before its
        // items are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = prefs.getListView();
        shadowOf(list).performItemClick(0);
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the format dialog is the choice the end of this test expects to produce an
        // .ogg file.
        shadowOf(formats).clickOnItem(1);
        formats.dismiss();
        // The dialog is dismissed and the looper idled before the next click, so item 4 is clicked
        // on the list and not on the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The FLAG_KEEP_SCREEN_ON check below relies on this click.
        shadowOf(list).performItemClick(4);
        Launcher.host();
        // Registers a shadow Opus encoder with 4096-byte buffers whose callback copies input to
        // output unchanged, so the recording pipeline can produce a file with some content.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The flag is tested as a bit of the window's flags mask.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        File file = record(main);
        assertTrue(file.getName().endsWith(".ogg") && file.length() > 0);
    }

    @Test
    public void chosenFolderTakesTheNextRecordingAndButtonsOpenListAndMain() throws Exception {
        Launcher.host();
        File root = Environment.getExternalStorageDirectory();
        // Two folders are made under Robolectric's external storage so the chooser has something
        // to list.
        new File(root, "Music").mkdirs();
        new File(root, "Notes/Talks").mkdirs();
        ChooseFolderActivity activity = Robolectric.setupActivity(ChooseFolderActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_folder);
        // The expected folder Notes/Talks means position 1 must enter Notes and position 0 inside
        // it must be Talks.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.btn_choose_folder).performClick();
        assertTrue(activity.isFinishing());
        // A fresh MainActivity must pick up the chosen folder, so the new file's parent is
        // Notes/Talks.
        assertEquals(new File(root, "Notes/Talks"), record(Robolectric.setupActivity(MainActivity.class)).getParentFile());
        // The activity has already finished, but its shadow still records the intents that these
        // buttons start.
        assertEquals(ListFileActivity.class.getName(), opened(activity, R.id.btn_folder_to_list));
        assertEquals(MainActivity.class.getName(), opened(activity, R.id.btn_folder_to_main));
    }

    @Test
    public void manualGainOfSixDbRecordsLouderThanAutoAndAutoGreysIt() throws Exception {
        Launcher.host();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MicroAudjustActivity activity = Robolectric.setupActivity(MicroAudjustActivity.class);
        activity.findViewById(R.id.rad_button_auto).performClick();
        assertEquals(0, RecorderService.dBGain);
        // Auto mode must set the static gain to 0, disable the seek bar and dim its label to alpha
        // 0.5.
        assertFalse(MicroAudjustActivity.getGainSeekBar(activity).isEnabled());
        assertEquals(0.5f, MicroAudjustActivity.getGainLabel(activity).getAlpha(), 0);
        int auto = peak(record(main));
        activity.findViewById(R.id.rad_button_handle).performClick();
        // The gain is set to 6 on the seek bar while the same MainActivity records again.
        MicroAudjustActivity.getGainSeekBar(activity).setProgress(6);
        int manual = peak(record(main));
        // Switching back to auto resets the static dBGain, so later tests do not record with a
        // boosted gain.
        activity.findViewById(R.id.rad_button_auto).performClick();
        // 1.8 sits just under 10^(6/20) ≈ 1.995, the amplitude ratio of 6 dB, so an auto peak of
        // 2000 needs a manual peak above 3600; auto > 1000 rules out a near-silent baseline, where
        // the ratio would mean little. The failure message shows both peaks.
        assertTrue(auto + " " + manual, manual > auto * 1.8 && auto > 1000);
    }
}
