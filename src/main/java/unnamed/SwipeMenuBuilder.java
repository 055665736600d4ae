/*
 * Builds each list row's swipe menu with two 90dp items, a blue edit item and a red delete item,
 * both created with the application context.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class SwipeMenuBuilder implements SwipeMenuCreator {
	private ListFileActivity activity;

	public SwipeMenuBuilder(ListFileActivity activity) {
		this.activity = activity;
	}

	/**
	 * Items reach menu.addMenuItem in this order, the btn_edit item first and the btn_del item
	 * second. Only the first sets titleSize and titleColor.
	 */
	@Override
	public final void create(SwipeMenu menu) {
		SwipeMenuItem renameItem = new SwipeMenuItem(
				this.activity.getApplicationContext());
		renameItem.background = new ColorDrawable(
				Color.parseColor("#007aff"));
		// dp is converted through the activity so both items get the same pixel width on any
		// screen.
		renameItem.width = ListFileActivity.dpToPx(activity, 90);
		renameItem.setIcon(R.drawable.btn_edit);
		renameItem.titleSize = 18;
		renameItem.titleColor = Color.WHITE;
		menu.addMenuItem(renameItem);

		SwipeMenuItem deleteItem = new SwipeMenuItem(
				this.activity.getApplicationContext());
		deleteItem.background = new ColorDrawable(
				Color.parseColor("#ff0000"));
		deleteItem.width = ListFileActivity.dpToPx(activity, 90);
		deleteItem.setIcon(R.drawable.btn_del);
		menu.addMenuItem(deleteItem);
	}
}
