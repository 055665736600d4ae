// Stand-in for the swipe-menu library's list view (outside code that no registry serves): a row
// swiped to the left shows the menu that the SwipeMenuCreator fills, a swipe to the right hides it, and a
// tap on a menu item is reported with the row's position and the item's index.
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		/**
		 * The listener gets only the position and the index and returns nothing; the library's
		 * listener also receives the SwipeMenu and returns a boolean.
		 */
		void onMenuItemClick(int position, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	private int openPosition = -1;
	private int downPosition;
	private float downX, downY;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// A swipe is judged only when the finger lifts, and the row never follows the finger,
			// whereas the library slides the menu open as the finger moves.
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				openPosition = dx < 0 ? downPosition : -1;
				invalidateViews();
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(final ListAdapter inner) {
		super.setAdapter(new android.widget.BaseAdapter() {
			public int getCount() {
				return inner.getCount();
			}

			public Object getItem(int position) {
				return inner.getItem(position);
			}

			public long getItemId(int position) {
				return inner.getItemId(position);
			}

			public void registerDataSetObserver(DataSetObserver observer) {
				inner.registerDataSetObserver(observer);
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
				inner.unregisterDataSetObserver(observer);
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
				if (row == null)
					row = new LinearLayout(getContext());
				row.removeAllViews();
				row.addView(content, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				if (position != openPosition || creator == null)
					return row;
				SwipeMenu menu = new SwipeMenu(getContext());
				creator.create(menu);
				// Items show only their background and icon; titleColor and titleSize are never
				// read here, though the library draws item titles.
				for (int i = 0; i < menu.items.size(); i++) {
					final int index = i;
					SwipeMenuItem item = menu.items.get(i);
					ImageView view = new ImageView(getContext());
					view.setBackground(item.background);
					view.setImageDrawable(item.icon);
					view.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							openPosition = -1;
							invalidateViews();
							if (listener != null)
								listener.onMenuItemClick(position, index);
						}
					});
					row.addView(view, new LinearLayout.LayoutParams(item.width,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				return row;
			}
		});
	}
}
