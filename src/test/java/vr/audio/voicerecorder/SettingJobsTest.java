package vr.audio.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void preferencesPickedOnTheScreenAreStored() {
        SoundRecorderPreferenceActivity prefs = Robolectric.setupActivity(SoundRecorderPreferenceActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = prefs.getListView();
        shadowOf(list).performItemClick(0);
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(1);
        formats.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(4);
        assertTrue(SoundRecorderPreferenceActivity.getIsOgg(prefs));
        assertTrue(SoundRecorderPreferenceActivity.getKeepScreenOn(prefs));
    }

    @Test
    public void chosenFolderIsStoredAndButtonsOpenListAndMain() {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        new File(root, "Notes/Talks").mkdirs();
        ChooseFolderActivity activity = Robolectric.setupActivity(ChooseFolderActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_folder);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.btn_choose_folder).performClick();
        assertEquals(new File(root, "Notes/Talks").getAbsolutePath(),
                activity.getSharedPreferences("location_recorder", 0).getString("location_recoder", ""));
        activity.findViewById(R.id.btn_folder_to_list).performClick();
        assertEquals(ListFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualGainFollowsTheSeekBarAndAutoGreysIt() {
        MicroAudjustActivity activity = Robolectric.setupActivity(MicroAudjustActivity.class);
        activity.findViewById(R.id.rad_button_handle).performClick();
        MicroAudjustActivity.getGainSeekBar(activity).setProgress(6);
        assertEquals(6, RecorderService.dBGain);
        activity.findViewById(R.id.rad_button_auto).performClick();
        assertEquals(0, RecorderService.dBGain);
        assertFalse(MicroAudjustActivity.getGainSeekBar(activity).isEnabled());
        assertEquals(0.5f, MicroAudjustActivity.getGainLabel(activity).getAlpha(), 0);
    }
}
