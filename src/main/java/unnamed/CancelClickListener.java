/*
 * Closes the SaveNameDialog without sending its result message, unlike the OK button's listener.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private SaveNameDialog dialog;

	CancelClickListener(SaveNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
