/*
 * Events a pin field sends while its text is typed or cleared.
 */
package unnamed;

/**
 * Told by PinInputView about every change of the entered pin.
 */
public interface PinInputCallback {

	void onPinStarted();

	void onPinCleared();

	void onPinChanged(String pin);

	void onPinCancelled();
}
