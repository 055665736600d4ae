package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class SwipeMenuBuilder implements ly {
	private ListFileActivity activity;

	public SwipeMenuBuilder(ListFileActivity activity) {
		this.activity = activity;
	}

	/**
	 * Items reach menu.a in this order, the btn_edit item first and the btn_del item second. Only
	 * the first sets e and d.
	 */
	@Override
	public final void a(lw menu) {
		lz renameItem = new lz(
				this.activity.getApplicationContext());
		renameItem.c = new ColorDrawable(
				Color.parseColor("#007aff"));
		renameItem.f = ListFileActivity.dpToPx(activity, 90);
		renameItem.a(R.drawable.btn_edit);
		renameItem.e = 18;
		renameItem.d = -1;
		menu.a(renameItem);

		lz deleteItem = new lz(
				this.activity.getApplicationContext());
		deleteItem.c = new ColorDrawable(
				Color.parseColor("#ff0000"));
		deleteItem.f = ListFileActivity.dpToPx(activity, 90);
		deleteItem.a(R.drawable.btn_del);
		menu.a(deleteItem);
	}
}
