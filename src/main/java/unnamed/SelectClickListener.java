/*
 * One object serves two clicks: the options button records the row's position and opens a one-item
 * list, and choosing that item starts the editor at the recorded position.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ringdroid.RingdroidSelectActivity;

import vr.audio.voicerecorderpro.ge.R;

/** A row's options button: offers to edit that row's file. */
final class SelectClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

	private SelectListViewBinder binder;
	private int position;

	SelectClickListener(SelectListViewBinder binder) {
		this.binder = binder;
	}

	public final void onClick(View v) {
		// The position comes from the list view at tap time, so the later item choice uses the row
		// that was tapped.
		position = binder.activity.getListView().getPositionForView(v);
		new AlertDialog.Builder(binder.activity)
				.setItems(new CharSequence[] {binder.activity.getString(R.string.select_edit)}, this).show();
	}

	/**
	 * which is always 0, since the list has only one item.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		RingdroidSelectActivity.startEditor(binder.activity, position);
	}
}
