/*
 * Drives the passcode screen as a small state machine keyed by the activity's action string, run
 * each time the confirm button is pressed. Creating goes through create_new and then confirm,
 * where the two entered pins must match before the pin is saved and enabled. Changing first checks
 * the old pin and then moves into create_new, while destroying checks the old pin and removes it.
 * Each step stores the entered pin in the activity before comparing, and clears the pin view so
 * the next entry starts empty.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.EditPassCodeActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PassCodeButtonListener implements View.OnClickListener {
	private EditPassCodeActivity activity;

	public PassCodeButtonListener(EditPassCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Log.d("checkaction", activity.action);
		// Only a pin of exactly 4 characters moves on; any other length shows the too_long_pass
		// error and keeps the create_new state.
		if (this.activity.action.equals("passcode_action_create_new")) {
			if (EditPassCodeActivity.getPinView(activity).pin.length() == 4) {
				EditPassCodeActivity.storeFirstPin(
						activity,
						EditPassCodeActivity.getPinView(activity).pin);
				EditPassCodeActivity.getTitleView(activity).setText(
						this.activity.getString(R.string.done));
				EditPassCodeActivity.getMessageView(activity).setText(
						R.string.confirm_passcode);
				EditPassCodeActivity.getPinView(activity).setPassword(null);
				EditPassCodeActivity.resetPinView(activity);
				// Switching action here makes the next press take the confirm branch.
				this.activity.action = "passcode_action_confirm";
				EditPassCodeActivity.updateHint(activity);
			} else {
				activity.showError(activity
						.getString(R.string.too_long_pass));
			}
		} else if (this.activity.action.equals("passcode_action_confirm")) {
			EditPassCodeActivity.getTitleView(activity).setText(
					R.string.done);
			EditPassCodeActivity.storeConfirmPin(
					activity,
					EditPassCodeActivity.getPinView(activity).pin);
			// On a match the confirmed pin is saved and the lock enabled before finish; on a
			// mismatch the action stays confirm so the user can retry.
			if (EditPassCodeActivity.pinsMatch(
					activity,
					EditPassCodeActivity.getFirstPin(activity),
					EditPassCodeActivity.getConfirmPin(activity))) {
				Log.d("validatePIN", "OK");
				SoundRecorderPreferenceActivity.setPass(activity,
						EditPassCodeActivity.getConfirmPin(activity));
				SoundRecorderPreferenceActivity.setPassEnable(activity, true);
				this.activity.finish();
			} else {
				Log.d("validatePIN", "false");
			}
			// Runs after both outcomes, including after finish() has been called on success.
			EditPassCodeActivity.getPinView(activity).setPassword(null);
			EditPassCodeActivity.resetPinView(activity);
			EditPassCodeActivity.updateHint(activity);
		} else if (this.activity.action.equals("passcode_action_change")) {
			EditPassCodeActivity.storeOldPin(
					activity,
					EditPassCodeActivity.getPinView(activity).pin);
			// Compares the typed pin with the saved one; on success the next presses go through
			// create_new and confirm to set the replacement.
			if (EditPassCodeActivity.checkPin(
					activity,
					EditPassCodeActivity.getSavedPin(activity),
					EditPassCodeActivity.getOldPin(activity))) {
				this.activity.action = "passcode_action_create_new";
				EditPassCodeActivity.getPinView(activity).setPassword(null);
				EditPassCodeActivity.resetPinView(activity);
				EditPassCodeActivity.updateHint(activity);
				EditPassCodeActivity.getTitleView(activity).setText(
						R.string.next);
				EditPassCodeActivity.getMessageView(activity).setText(
						R.string.enter_a_passcode);
			} else {
				// Wrong old pin: the entry is cleared and the action stays change.
				EditPassCodeActivity.getPinView(activity).setPassword(null);
				EditPassCodeActivity.resetPinView(activity);
				EditPassCodeActivity.updateHint(activity);
			}
		} else if (this.activity.action.equals("passcode_action_destroy")) {
			EditPassCodeActivity.storeOldPin(
					activity,
					EditPassCodeActivity.getPinView(activity).pin);
			if (EditPassCodeActivity.checkPin(
					activity,
					EditPassCodeActivity.getSavedPin(activity),
					EditPassCodeActivity.getOldPin(activity))) {
				// The correct pin removes the stored pin and closes the screen; a wrong one clears
				// the entry and stays in destroy mode.
				EditPassCodeActivity.removePin(activity);
				this.activity.finish();
			} else {
				EditPassCodeActivity.getPinView(activity).setPassword(null);
				EditPassCodeActivity.resetPinView(activity);
				EditPassCodeActivity.updateHint(activity);
			}
		} else {
			Log.d("SetPINActivity", "unknown action");
		}
	}
}
