/*
 * Copies the typed name and the chosen kind from the dialog's fields into its message, sends it to
 * the message's handler, then closes the dialog.
 */
package unnamed;

import android.view.View;

/** Sends SaveNameDialog's message with the name (obj) and the chosen kind's index (arg1). */
final class OkClickListener implements View.OnClickListener {

	private SaveNameDialog dialog;

	OkClickListener(SaveNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.resultMessage.obj = dialog.nameInput.getText();
		dialog.resultMessage.arg1 = dialog.optionSpinner.getSelectedItemPosition();
		dialog.resultMessage.sendToTarget();
		dialog.dismiss();
	}
}
