/*
 * Robolectric tests of the recording screen with a faked microphone and storage. Each test sets
 * the host up with Launcher.host and builds MainActivity. The After step stops recording and
 * resets RecorderService's static state and the shared timer, which would otherwise carry over
 * between tests. Tests that record wait in real time, because the fake microphone sleeps for the
 * length of each read, then idle the main looper so timer updates reach the views. decode reads a
 * finished MP3 back to check its channel count, sample rate and whether the tone was captured.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.misoundrecorder.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import de.sciss.jump3r.lowlevel.LameDecoder;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import unnamed.TimeFormatter;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Permissions, mounted storage and the tone source must be in place before setup, since
        // the screen reads storage figures when created.
        Launcher.host();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping through a fresh Recorder and resetting the statics keeps one test's recording
        // from leaking into the next.
        new Recorder(activity).stopRecording();
        RecorderService.STATE_RECORDING = RecorderService.STATE_STOP;
        RecorderService.count = 0;
        RecorderService.setFilePath("");
        RecorderService.isCantCalFreeSpace = false;
        // The timer is shared through a static getter and can be null when no recording was
        // started.
        if (MainActivity.getTimer() != null) {
            MainActivity.getTimer().cancel();
        }
    }

    private void click(MainActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * A real sleep lets the paced recorder thread run; idling then delivers the updates it posted
     * to the main thread.
     */
    private void waitMs(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recording() {
        return new File(RecorderService.getFilePath());
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** {channels, sample rate, 1 when the first channel holds the tone} of an MP3 file. */
    private int[] decode(File file) throws Exception {
        LameDecoder decoder = new LameDecoder(file.getPath());
        // The decoder exposes its format only through the private field "gfp", read here by
        // reflection.
        Field field = LameDecoder.class.getDeclaredField("gfp");
        field.setAccessible(true);
        LameGlobalFlags flags = (LameGlobalFlags) field.get(decoder);
        ByteBuffer pcm = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        // 40 frames of 1152 samples are decoded; any sample above 4000, half the tone's 8000
        // amplitude, counts as the tone.
        for (int frame = 0; frame < 40; frame++) {
            decoder.decode(pcm, true);
            // Only the first 1152 shorts of the buffer are scanned after each decode call.
            for (int i = 0; i < 1152; i++) {
                peak = Math.max(peak, Math.abs(pcm.getShort(2 * i)));
            }
        }
        decoder.close();
        return new int[]{flags.num_channels, flags.in_samplerate, peak > 4000 ? 1 : 0};
    }

    @Test
    public void startShowsQualityAndRemainingSpace() {
        assertEquals("Mono 44 kHz", text(R.id.tv_chanel) + " " + text(R.id.tv_frame_rate));
        // 8 GB is 2^33 bytes. At 128 kbps, or 16000 bytes a second, that lasts 536870 s, which is
        // 149:07:50.
        assertEquals("Storage: 8 GB 149:07:50", text(R.id.recoder_remain));
    }

    @Test
    public void recordWritesGrowingMp3OfTheSound() throws Exception {
        click(activity, R.id.btn_record_start);
        // The record button starts RecorderService rather than recording in the activity; the test
        // then creates and starts the service itself from that intent.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(3, service.getIntExtra("action_type", 0));
        Robolectric.buildService(RecorderService.class, service).create().startCommand(0, 1);
        File file = recording();
        // New recordings are named with a four-digit group and five two-digit groups, and are
        // saved in the configured save folder.
        assertTrue(file.getName().matches("\\d{4}(_\\d\\d){5}\\.mp3"));
        assertEquals(SoundRecorderPreferenceActivity.getSavePath(activity), file.getParent());
        waitMs(1200);
        long size = file.length();
        waitMs(1200);
        // Two sizes 1.2 s apart must both be positive and growing, so data is written while
        // recording.
        assertTrue(size > 0 && file.length() > size);
        assertTrue(text(R.id.tv_elapse_time).compareTo("00:01") >= 0);
        assertTrue(text(R.id.tv_record_file_size).endsWith(" KB"));
        View waveform = activity.findViewById(R.id.visualizerView);
        Bitmap bitmap = Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888);
        waveform.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Counts columns with a drawn pixel on a row at 9/20 of the waveform view's height;
            // more than 50 means a waveform was drawn.
            drawn += bitmap.getPixel(x, bitmap.getHeight() * 9 / 20) != 0 ? 1 : 0;
        }
        assertTrue(drawn > 50);
        // The second press stops recording, which finishes the MP3 before decoding.
        click(activity, R.id.btn_record_start);
        assertArrayEquals(new int[]{1, 44100, 1}, decode(file));
    }

    @Test
    public void pauseHoldsFileAndTimeUntilResume() throws Exception {
        click(activity, R.id.btn_record_start);
        waitMs(1200);
        click(activity, R.id.btn_pause_record);
        // The 500 ms wait lets writes still in progress finish before the paused size is taken.
        waitMs(500);
        long size = recording().length();
        String time = text(R.id.tv_elapse_time);
        waitMs(1500);
        assertEquals(size, recording().length());
        assertEquals(time, text(R.id.tv_elapse_time));
        // Pressing pause again resumes, and both the file size and the elapsed time move on.
        click(activity, R.id.btn_pause_record);
        waitMs(1500);
        assertTrue(recording().length() > size);
        assertNotEquals(time, text(R.id.tv_elapse_time));
    }

    private Dialog recordAndStop() throws InterruptedException {
        click(activity, R.id.btn_record_start);
        waitMs(400);
        click(activity, R.id.btn_record_start);
        // Stopping shows the rename dialog, which the activity keeps in renameDialog.
        return activity.renameDialog;
    }

    @Test
    public void stopKeepsFileAndRenamesItUnlessTheNameIsRefused() throws Exception {
        Dialog dialog = recordAndStop();
        File file = recording();
        // This file makes "taken" an existing name for the clash case below.
        new File(file.getParent(), "taken.mp3").createNewFile();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        assertTrue(file.exists() && dialog.isShowing());
        assertEquals(file.getName(), name.getText() + ".mp3");
        // A blank name is ignored and the dialog stays open.
        name.setText(" ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        // A name with "?" is refused with a toast.
        name.setText("a?b");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.can_not_rename), ShadowToast.getTextOfLatestToast());
        // An existing name shows a warning, closes the dialog and keeps the recording under its
        // old name.
        name.setText("taken");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.title_warning_file_exist), alert());
        assertTrue(file.exists() && !dialog.isShowing());
        // The dialog can be reopened for a path; cancel closes it without changes.
        MainActivity.showRenameDialog(activity, file.getPath(), true);
        activity.renameDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.renameDialog.isShowing());
        MainActivity.showRenameDialog(activity, file.getPath(), true);
        ((EditText) activity.renameDialog.findViewById(R.id.edt_file_name)).setText("interview");
        activity.renameDialog.findViewById(R.id.btn_ok).performClick();
        File renamed = new File(file.getParent(), "interview.mp3");
        assertTrue(renamed.exists() && !file.exists() && !activity.renameDialog.isShowing());
        // A successful rename also updates the service's current file path.
        assertEquals(renamed.getPath(), RecorderService.getFilePath());
    }

    @Test
    public void qualityChoiceIsStoredShownAndRecorded() throws Exception {
        click(activity, R.id.layout_rec_quality);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each radio click is stored right away; there is no confirm step before the values are
        // read back.
        dialog.findViewById(R.id.rad_button_chanel_stereo).performClick();
        dialog.findViewById(R.id.rad_button_frame_rate_16kHz).performClick();
        assertEquals(12, SoundRecorderPreferenceActivity.getChannelConfig(activity));
        assertEquals(16000, SoundRecorderPreferenceActivity.getSampleRate(activity));
        assertEquals("Stereo 16 kHz", text(R.id.tv_chanel) + " " + text(R.id.tv_frame_rate));
        recordAndStop();
        // A recording made after the change is decoded as 2 channels at 16000 Hz with the tone
        // present.
        assertArrayEquals(new int[]{2, 16000, 1}, decode(recording()));
    }

    @Test
    public void infoDialogShowsQualityStorageAndTime() {
        click(activity, R.id.btn_infomation);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Quality: MP3 128 kbps, 44100 Hz, Mono", text(dialog, R.id.txt_quality));
        assertEquals("Storage: 8 GB available", text(dialog, R.id.txt_storage_remain));
        // The time text has two spaces after the colon and uses the same 149 h 07 min 50 s figure
        // as the main screen.
        assertEquals("Time remaining:  149 hours, 07 minutes, 50 seconds", text(dialog, R.id.txt_time_remain));
    }

    @Test
    public void unmountedOrFullStorageWarnsAndDoesNotRecord() {
        // Unmounted storage shows the insert-card alert before anything is recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(activity, R.id.btn_record_start);
        assertEquals(activity.getString(R.string.insert_sd_card), alert());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Zero free and available blocks show the storage-full alert; neither case may start
        // recording or create a file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        click(activity, R.id.btn_record_start);
        assertEquals(activity.getString(R.string.storage_is_full), alert());
        assertFalse(RecorderService.isRecording() || recording().exists());
    }

    @Test
    public void refusalShowsRetryAndGrantStartsRecording() {
        // With RECORD_AUDIO denied, the record button asks for permissions with request code 2369
        // instead of recording.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity, R.id.btn_record_start);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2369, request.requestCode);
        // Results use PackageManager's values, 0 for granted and -1 for denied; one denied entry
        // shows the allow alert and does not record.
        activity.onRequestPermissionsResult(2369, request.requestedPermissions, new int[]{0, 0, -1, 0});
        assertEquals(activity.getString(R.string.allow_recorder), alert());
        assertFalse(RecorderService.isRecording());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // new int[4] is all zeros, every permission granted, so recording starts from the
        // permission callback.
        activity.onRequestPermissionsResult(2369, request.requestedPermissions, new int[4]);
        assertTrue(RecorderService.isRecording());
    }

    @Test
    public void unmeasurableSpaceHidesTheFigureOnTheNextScreen() {
        // The flag is static, so a screen created after it is set hides the remaining-space area
        // and starts no other activity.
        RecorderService.isCantCalFreeSpace = true;
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertEquals(View.INVISIBLE, next.findViewById(R.id.layout_remain).getVisibility());
    }

    @Test
    public void destroyedScreenNoLongerTakesTimerTicks() throws Exception {
        // The old screen is fully destroyed before recording starts, so timer ticks must not
        // update its views.
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        click(activity, R.id.btn_record_start);
        waitMs(1200);
        assertEquals("00:00", text(old.getWindow().getDecorView(), R.id.tv_elapse_time));
    }

    @Test
    public void tabsAndPlayOpenTheirScreens() {
        int[] ids = {R.id.tab_file_list, R.id.tab_setting, R.id.tab_info_app, R.id.btn_play_current_record};
        Class<?>[] screens = {ListFileActivity.class, SettingActivity.class, InfoActivity.class, FilePlayActivity.class};
        // A current file path is set so that the play button has a file to open.
        RecorderService.setFilePath("/sdcard/a.mp3");
        Intent started = null;
        // Each click starts exactly one activity, taken from the queue in order; the last, the
        // player, gets the path extra.
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("/sdcard/a.mp3", started.getStringExtra("path"));
    }

    @Test
    public void recreatedScreenShowsRunningThenPausedState() throws Exception {
        click(activity, R.id.btn_record_start);
        waitMs(1200);
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A screen created during recording shows the stop image and disables play and quality
        // while recording runs.
        assertEquals(R.drawable.btn_stop_recorder, shadowOf(running.recordButton.getDrawable()).getCreatedFromResId());
        assertFalse(running.playButton.isEnabled() || running.qualityLayout.isEnabled());
        click(running, R.id.btn_pause_record);
        waitMs(300);
        // A screen created while paused shows the stored count and the current file size, and the
        // pause button shows the resume image.
        MainActivity paused = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = paused.getWindow().getDecorView();
        assertEquals(TimeFormatter.formatTime(RecorderService.count), text(screen, R.id.tv_elapse_time));
        assertEquals(MainActivity.formatFileSize(recording().length()), text(screen, R.id.tv_record_file_size));
        assertEquals(R.drawable.btn_result_recorder, shadowOf(paused.pauseButton.getDrawable()).getCreatedFromResId());
    }
}
