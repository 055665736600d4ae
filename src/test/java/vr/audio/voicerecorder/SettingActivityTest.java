package vr.audio.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Intent click(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenAndFeedbackStartsMailChooser() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(SoundRecorderPreferenceActivity.class.getName(), click(activity, R.id.row_record_prefs).getComponent().getClassName());
        assertEquals(ChooseFolderActivity.class.getName(), click(activity, R.id.row_save_folder).getComponent().getClassName());
        assertEquals(MicroAudjustActivity.class.getName(), click(activity, R.id.row_micro_gain).getComponent().getClassName());
        Intent passcode = click(activity, R.id.row_passcode);
        assertEquals(EditPassCodeActivity.class.getName(), passcode.getComponent().getClassName());
        assertEquals("passcode_action_create_new", passcode.getAction());
        Intent chooser = click(activity, R.id.row_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void passcodeRowOffersChangeOrDestroyOnceAPasscodeIsSet() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        SoundRecorderPreferenceActivity.setPass(activity, "1234");
        SoundRecorderPreferenceActivity.setPassEnable(activity, true);
        String[] actions = {"passcode_action_change", "passcode_action_destroy"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.row_passcode).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(i);
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }
}
