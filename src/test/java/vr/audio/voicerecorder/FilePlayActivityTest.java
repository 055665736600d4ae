/*
 * Robolectric tests of FilePlayActivity on recordings in a temporary folder that is written into
 * the preferences as the save folder. ShadowMediaPlayer reports every source as 5000 ms long, and
 * the main looper is idled by hand to move playback time and run delayed messages. The tests cover
 * playing, pausing, stopping and seeking, what follows the end of a file under the repeat and
 * auto-next flags, and the details, edit, delete and rename actions.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class FilePlayActivityTest {
    private File dir;
    private FilePlayActivity activity;

    @Before
    public void setUp() throws IOException {
        // A fresh folder for each test, stored under the preference key the activity reads for the
        // save folder.
        dir = Files.createTempDirectory("rec").toFile();
        RuntimeEnvironment.getApplication().getSharedPreferences("location_recorder", 0).edit()
                .putString("location_recoder", dir.getPath()).commit();
        // Every source lasts 5000 ms and is prepared with no delay, so idling 5000 ms plays a file
        // to its end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // These flags are static and outlive each test, so they are reset to off.
        UtilsFun.isAutoNext = false;
        UtilsFun.isRepeatAll = false;
        UtilsFun.countRepeatPlay = 0;
    }

    /**
     * 2048 bytes show as "2.0 KB". Each new file is dated one more minute before the base time,
     * counting itself, so the first file is one minute back and the second two.
     */
    private File recording(String name) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[2048]);
        f.setLastModified(1_700_000_000_000L - dir.list().length * 60_000L);
        return f;
    }

    /**
     * Passes the recording through the "path" extra and runs the activity through resume.
     */
    private void open(File f) {
        activity = Robolectric.buildActivity(FilePlayActivity.class,
                new Intent().putExtra("path", f.getPath())).setup().get();
    }

    /**
     * Moves the main looper's clock forward, which advances playback and runs messages due by
     * then.
     */
    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * The resource the image was created from, to tell the play, pause, repeat and auto-next icons
     * apart.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void openingARecordingPlaysIt() throws IOException {
        open(recording("a.mp3"));
        idle(2000);
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(R.id.play_pause));
        int progress = ((SeekBar) activity.findViewById(R.id.play_seek_bar)).getProgress();
        assertTrue(progress >= 1000);
        assertEquals(activity.formatTime(progress), ((TextView) activity.findViewById(R.id.play_time)).getText().toString());
    }

    @Test
    public void playPauseStopAndSeek() throws IOException {
        open(recording("a.mp3"));
        idle(1000);
        click(R.id.play_pause);
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.btn_play, icon(R.id.play_pause));
        click(R.id.play_pause);
        assertTrue(activity.player.isPlaying());
        click(R.id.play_stop);
        SeekBar bar = activity.findViewById(R.id.play_seek_bar);
        assertFalse(activity.player.isPlaying());
        assertEquals(0, bar.getProgress());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.play_time)).getText().toString());
        bar.setProgress(3000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(R.id.play_pause);
        assertTrue(activity.player.isPlaying());
        assertEquals(3000, activity.player.getCurrentPosition());
        bar.setProgress(1000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(1000, activity.player.getCurrentPosition());
    }

    @Test
    public void repeatAndAutoNextDecideWhatFollows() throws IOException {
        File a = recording("a.mp3"), b = recording("b.ogg");
        open(a);
        click(R.id.play_repeat);
        assertEquals(R.drawable.ic_repeat_all, icon(R.id.play_repeat));
        assertEquals(activity.getString(R.string.repeat_on), ShadowToast.getTextOfLatestToast());
        idle(5000);
        assertEquals(a.getPath(), activity.filePath);
        click(R.id.play_auto_next);
        assertEquals(R.drawable.ic_auto_next_ena, icon(R.id.play_auto_next));
        assertEquals(activity.getString(R.string.auto_next_on), ShadowToast.getTextOfLatestToast());
        idle(5000);
        assertEquals(b.getPath(), activity.filePath);
        idle(5000);
        assertEquals(a.getPath(), activity.filePath);
        click(R.id.play_repeat);
        assertEquals(R.drawable.ic_repeat_dis, icon(R.id.play_repeat));
        assertEquals(activity.getString(R.string.repeat_off), ShadowToast.getTextOfLatestToast());
        idle(5000);
        idle(5000);
        assertEquals(b.getPath(), activity.filePath);
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.btn_play, icon(R.id.play_pause));
        click(R.id.play_pause);
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void stepsFollowTheListsSortType() throws IOException {
        // Sort type 5 is key index 2 (name), ascending, so from a the player steps to b and then
        // to c, although the files were created as b, c, a.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SoundRecorderPreferenceActivity.KEY_SORT_TYPE, 5).commit();
        File b = recording("b.mp3"), c = recording("c.mp3"), a = recording("a.mp3");
        UtilsFun.isAutoNext = true;
        open(a);
        idle(5000);
        assertEquals(b.getPath(), activity.filePath);
        idle(5000);
        assertEquals(c.getPath(), activity.filePath);
    }

    @Test
    public void detailsShowTheFile() throws IOException {
        File a = recording("a.mp3");
        open(a);
        click(R.id.play_detail);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.dialog_detail_name).endsWith("a.mp3"));
        assertTrue(text(d, R.id.dialog_detail_location).endsWith(a.getPath()));
        assertTrue(text(d, R.id.dialog_detail_size).endsWith("2.0 KB"));
        assertTrue(text(d, R.id.dialog_detail_duration).endsWith("00:05"));
        assertTrue(text(d, R.id.dialog_detail_time_creat).matches(".* \\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void editOpensTheCutEditorAndPauses() throws IOException {
        File a = recording("a.mp3");
        open(a);
        click(R.id.play_edit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(a.getPath(), started.getStringExtra("pathAudio"));
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() throws IOException {
        File a = recording("a.mp3"), b = recording("b.mp3");
        open(a);
        click(R.id.play_delete);
        assertTrue(a.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(a.exists());
        assertEquals(b.getPath(), activity.filePath);
        click(R.id.play_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(b.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameGoesOnWithTheNewPathAndRefusesAnExistingName() throws IOException {
        File a = recording("a.mp3");
        recording("b.mp3");
        open(a);
        click(R.id.play_rename);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_file_name)).setText("");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(a.exists() && d.isShowing());
        ((EditText) d.findViewById(R.id.edt_file_name)).setText("b");
        d.findViewById(R.id.btn_ok).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.title_warning_file_exist), lastAlert());
        assertTrue(a.exists());
        ((EditText) d.findViewById(R.id.edt_file_name)).setText("c");
        d.findViewById(R.id.btn_ok).performClick();
        idle(0);
        assertFalse(a.exists());
        assertEquals(new File(dir, "c.mp3").getPath(), activity.filePath);
        assertTrue(new File(activity.filePath).exists());
    }

    @Test
    public void anUnreadableFileShowsTheReadError() throws IOException {
        File a = recording("a.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(a.getPath()), new IOException());
        open(a);
        assertEquals(activity.getString(R.string.read_error), lastAlert());
        assertEquals(R.drawable.btn_play, icon(R.id.play_pause));
    }
}
