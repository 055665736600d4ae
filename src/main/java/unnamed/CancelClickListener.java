package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private SaveNameDialog dialog;

	CancelClickListener(SaveNameDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
