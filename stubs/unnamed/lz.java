// Stand-in for the swipe-menu library's menu item (outside code that no registry serves).
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class lz {
	private final Context context;
	Drawable icon;
	/** Background. */
	public Drawable c;
	/** Title colour. */
	public int d;
	/** Title size. */
	public int e;
	/** Width in pixels. */
	public int f;

	public lz(Context context) {
		this.context = context;
	}

	/** Sets the icon. */
	public void a(int resId) {
		icon = context.getDrawable(resId);
	}
}
