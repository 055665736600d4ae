/*
 * Robolectric tests of EditPassCodeActivity's passcode flows, each started with an action string:
 * creating with confirmation, the four-digit cap, changing and removing. A PIN is typed by setting
 * the pin view's text and submitted by clicking the title view, and the results are read from the
 * activity's action, its finishing state and the stored passcode preferences.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class EditPassCodeActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are ready for
     * input.
     */
    private EditPassCodeActivity start(String action) {
        return Robolectric.buildActivity(EditPassCodeActivity.class, new Intent().setAction(action)).setup().get();
    }

    /**
     * Clicking the title view is how the PIN is submitted.
     */
    private void enter(EditPassCodeActivity activity, String pin) {
        EditPassCodeActivity.getPinView(activity).setText(pin);
        activity.findViewById(R.id.tv_passcode_title).performClick();
    }

    /**
     * Stores the passcode and enables it, as an earlier create would.
     */
    private void savePass(String pin) {
        SoundRecorderPreferenceActivity.setPass(RuntimeEnvironment.getApplication(), pin);
        SoundRecorderPreferenceActivity.setPassEnable(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void createThenConfirmStoresAndEnablesOnlyAMatchingPasscode() {
        EditPassCodeActivity activity = start("passcode_action_create_new");
        enter(activity, "1234");
        assertEquals("passcode_action_confirm", activity.action);
        assertEquals("", EditPassCodeActivity.getPinView(activity).pin);
        enter(activity, "4321");
        assertEquals("passcode_action_confirm", activity.action);
        assertFalse(SoundRecorderPreferenceActivity.getPassEnable(activity));
        enter(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals("1234", SoundRecorderPreferenceActivity.getPass(activity));
        assertTrue(SoundRecorderPreferenceActivity.getPassEnable(activity));
    }

    @Test
    public void longInputIsCutToFourDigits() {
        EditPassCodeActivity activity = start("passcode_action_create_new");
        EditPassCodeActivity.getPinView(activity).setText("12345");
        assertEquals("1234", EditPassCodeActivity.getPinView(activity).pin);
        assertEquals(activity.getString(R.string.too_long_pass), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeMovesOnOnlyWithTheRightOldPasscode() {
        savePass("1234");
        EditPassCodeActivity activity = start("passcode_action_change");
        enter(activity, "9999");
        assertEquals("passcode_action_change", activity.action);
        assertEquals("", EditPassCodeActivity.getPinView(activity).pin);
        enter(activity, "1234");
        assertEquals("passcode_action_create_new", activity.action);
    }

    @Test
    public void destroyRemovesOnlyWithTheRightPasscode() {
        savePass("1234");
        EditPassCodeActivity activity = start("passcode_action_destroy");
        enter(activity, "4321");
        assertFalse(activity.isFinishing());
        assertTrue(SoundRecorderPreferenceActivity.getPassEnable(activity));
        enter(activity, "1234");
        assertTrue(activity.isFinishing());
        assertFalse(SoundRecorderPreferenceActivity.getPassEnable(activity));
        assertEquals("", SoundRecorderPreferenceActivity.getPass(activity));
    }
}
