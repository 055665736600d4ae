/*
 * Opens or closes the sort menu. When opening, it sets the menu width to the measured width of its
 * longest label plus 60dp of padding. The delete icon is reset on every click.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class SortMenuToggleListener implements View.OnClickListener {
	private ListFileActivity activity;

	public SortMenuToggleListener(ListFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (ListFileActivity.getSortLayout(activity).getVisibility() == View.VISIBLE) {
			ListFileActivity.getSortLayout(activity).setVisibility(View.GONE);
		} else {
			String option;
			ViewGroup.LayoutParams params = ListFileActivity.getSortLayout(activity)
					.getLayoutParams();
			// These labels are used only to measure the width.
			String[] labels = new String[] {
					activity.getString(R.string.descending),
					activity.getString(R.string.ascending),
					activity.getString(R.string.sort_date),
					activity.getString(R.string.sort_duration),
					activity.getString(R.string.sort_name),
					activity.getString(R.string.sort_size) };
			// size the sort menu to fit its longest label plus padding
			String longest = labels[0];
			// The longest label is chosen by character count, not drawn width.
			for (int i = 0; i < labels.length; i++) {
				option = labels[i];
				if (longest.length() < option.length()) {
					longest = option;
				}
			}
			// 60dp converted to pixels for the current display density, e.g. 180px at density 3.
			float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F,
					this.activity.getResources().getDisplayMetrics());
			TextView tv = new TextView(this.activity);
			// A fresh Paint given a default TextView's text size stands in for the menu text when
			// measuring.
			Paint paint = new Paint();
			paint.setTextSize(tv.getTextSize());
			float textWidth = paint.measureText(longest, 0, longest.length());
			float totalWidth = textWidth + padding;
			// The width is written into the existing layout params before the view becomes
			// visible, so the next layout pass uses it.
			params.width = (int) totalWidth;
			ListFileActivity.getSortLayout(activity).setVisibility(
					View.VISIBLE);
		}
		this.activity.deleteIcon.setImageResource(R.drawable.ic_delete_menu);
	}
}
