/*
 * Holds the passcode screen's views and the pins gathered during one create, change or remove
 * flow. Digit input goes to a PassCodeInputCallback and the title button to a
 * PassCodeButtonListener, both given this activity; they use the static helpers here to show dots
 * and hints, keep the first, confirming and old pins, and compare them with the saved passcode.
 * The action field picks the hint and can be changed during the flow, after which updateHint shows
 * the hint for the new step.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import unnamed.PassCodeButtonListener;
import unnamed.PassCodeInputCallback;
import unnamed.PinInputView;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Creates, changes or removes the passcode, as the starting intent's action says
 * (passcode_action_create_new, passcode_action_change or passcode_action_destroy).
 */
public class EditPassCodeActivity extends Activity {

    /**
     * Public and mutable; a missing intent action becomes an empty string, so the equals checks
     * never see null.
     */
    public String action;

    private PinInputView pinView;
    private TextView titleView;
    private TextView messageView;
    private TextView dotsView;
    /**
     * Each stays null until stored, which pinsMatch treats as no match.
     */
    private String firstPin;
    private String confirmPin;
    private String oldPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passcode);
        action = getIntent().getAction() == null ? "" : getIntent().getAction();
        titleView = findViewById(R.id.tv_passcode_title);
        messageView = findViewById(R.id.tv_passcode_message);
        dotsView = findViewById(R.id.tv_passcode_dots);
        pinView = findViewById(R.id.pin_view);
        pinView.setCallback(new PassCodeInputCallback(this));
        titleView.setText(action.equals("passcode_action_destroy") ? R.string.done : R.string.next);
        titleView.setOnClickListener(new PassCodeButtonListener(this));
        updateHint(this);
        resetPinView(this);
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static PinInputView getPinView(EditPassCodeActivity activity) {
        return activity.pinView;
    }

    public static TextView getTitleView(EditPassCodeActivity activity) {
        return activity.titleView;
    }

    public static TextView getMessageView(EditPassCodeActivity activity) {
        return activity.messageView;
    }

    /**
     * One dot for each entered digit, one ring for each of the 4 still missing.
     */
    public static void showPin(EditPassCodeActivity activity, String pin) {
        // A pin of "12" shows ●●○○; digits beyond the fourth add no dots.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            dots.append(i < pin.length() ? '\u25CF' : '\u25CB');
        }
        activity.dotsView.setText(dots);
    }

    public static void resetPinView(EditPassCodeActivity activity) {
        showPin(activity, "");
    }

    public static void updateHint(EditPassCodeActivity activity) {
        // change, destroy and any other action fall through to asking for the current passcode.
        if (activity.action.equals("passcode_action_confirm")) {
            activity.messageView.setText(R.string.confirm_passcode);
        } else if (activity.action.equals("passcode_action_create_new")) {
            activity.messageView.setText(R.string.enter_a_passcode);
        } else {
            activity.messageView.setText(R.string.passcode_enter_current);
        }
    }

    public static void storeFirstPin(EditPassCodeActivity activity, String pin) {
        activity.firstPin = pin;
    }

    public static void storeConfirmPin(EditPassCodeActivity activity, String pin) {
        activity.confirmPin = pin;
    }

    public static void storeOldPin(EditPassCodeActivity activity, String pin) {
        activity.oldPin = pin;
    }

    public static String getFirstPin(EditPassCodeActivity activity) {
        return activity.firstPin;
    }

    public static String getConfirmPin(EditPassCodeActivity activity) {
        return activity.confirmPin;
    }

    public static String getOldPin(EditPassCodeActivity activity) {
        return activity.oldPin;
    }

    public static String getSavedPin(EditPassCodeActivity activity) {
        return SoundRecorderPreferenceActivity.getPass(activity);
    }

    public static boolean pinsMatch(EditPassCodeActivity activity, String pin, String other) {
        // A null pin never matches; a null other also fails through equals.
        return pin != null && pin.equals(other);
    }

    public static boolean checkPin(EditPassCodeActivity activity, String savedPin, String enteredPin) {
        // savedPin goes first, so a null saved passcode never matches anything entered.
        return pinsMatch(activity, savedPin, enteredPin);
    }

    public static void removePin(EditPassCodeActivity activity) {
        // Writes an empty passcode and turns the passcode flag off together.
        SoundRecorderPreferenceActivity.setPass(activity, "");
        SoundRecorderPreferenceActivity.setPassEnable(activity, false);
    }
}
