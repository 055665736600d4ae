// Stand-in for the swipe-menu library's menu item (outside code that no registry serves).
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private final Context context;
	Drawable icon;
	public Drawable background;
	public int titleColor;
	public int titleSize;
	/** In pixels. */
	public int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setIcon(int resId) {
		icon = context.getDrawable(resId);
	}
}
