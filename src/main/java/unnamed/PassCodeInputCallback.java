/*
 * Feeds pin entry events into the passcode screen, capping input at 4 characters and resetting the
 * display on clear or cancel.
 */
package unnamed;

import vr.audio.voicerecorder.EditPassCodeActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class PassCodeInputCallback implements PinInputCallback {
	private EditPassCodeActivity activity;

	public PassCodeInputCallback(EditPassCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPinStarted() {
	}

	@Override
	public final void onPinCleared() {
		EditPassCodeActivity.resetPinView(activity);
	}

	@Override
	public final void onPinChanged(String pin) {
		// E.g. typing a fifth digit to get 12345 writes 1234 back into the pin view, shows the
		// error, then displays 1234.
		if (pin.length() > 4) {
			pin = pin.substring(0, 4);
			EditPassCodeActivity.getPinView(activity).setPassword(pin);
			activity.showError(activity
					.getString(R.string.too_long_pass));
		}
		EditPassCodeActivity.showPin(activity, pin);
	}

	@Override
	public final void onPinCancelled() {
		EditPassCodeActivity.resetPinView(activity);
	}
}
