/*
 * Passes every spinner choice to SaveNameDialog.refreshText with true, so the suggested name
 * follows the newly chosen kind.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A newly chosen kind renames the file unless the user typed a name of their own. */
final class OptionSelectedListener implements AdapterView.OnItemSelectedListener {

	private SaveNameDialog dialog;

	OptionSelectedListener(SaveNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		dialog.refreshText(true);
	}

	/**
	 * When nothing is selected, the name is left as it is.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
