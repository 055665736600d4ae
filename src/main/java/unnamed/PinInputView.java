/*
 * An EditText that watches its own text: after each change it stores the text in pin and tells the
 * callback whether the field was cleared, started or just changed.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A pin field: pin always holds the entered text, and each change is reported to the callback.
 */
public class PinInputView extends EditText implements TextWatcher {

	public String pin = "";

	private PinInputCallback callback;

	public PinInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering itself means afterTextChanged runs for every edit, including the setText
		// done by setPassword.
		addTextChangedListener(this);
	}

	public void setCallback(PinInputCallback callback) {
		this.callback = callback;
	}

	public void setPassword(String password) {
		setText(password == null ? "" : password);
		// Puts the cursor at the end so further typing appends.
		setSelection(length());
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Must be read before pin is overwritten; going from "" to "1" fires onPinStarted, then
		// onPinChanged("1").
		boolean started = pin.isEmpty();
		pin = s.toString();
		// pin is updated even when no callback is set.
		if (callback == null) {
			return;
		}
		if (pin.isEmpty()) {
			callback.onPinCleared();
		} else {
			if (started) {
				callback.onPinStarted();
			}
			callback.onPinChanged(pin);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
