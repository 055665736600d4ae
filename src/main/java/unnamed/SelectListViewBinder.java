/*
 * Customises how cursor rows bind in the select activity's list: one child view gets a click
 * listener tied to this binder, and another gets an icon the activity sets from the row's cursor.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.ringdroid.RingdroidSelectActivity;

import vr.audio.voicerecorderpro.ge.R;

public final class SelectListViewBinder implements SimpleCursorAdapter.ViewBinder {
	RingdroidSelectActivity activity;

	public SelectListViewBinder(RingdroidSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean setViewValue(
			View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.color.green_clicked) {
			view
					.setOnClickListener(new SelectClickListener(this));
			return true;
		}

		if (view.getId() == R.color.gray_1) {
			RingdroidSelectActivity.setRowIcon(this.activity, (ImageView) view,
					cursor);
			return true;
		}

		// Returning false lets SimpleCursorAdapter bind every other view in its default way.
		return false;
	}
}
