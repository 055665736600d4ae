// Stand-in for the swipe-menu library's menu, a list of SwipeMenuItem items (outside code that no registry serves).
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	/**
	 * The context is dropped, while the library's menu keeps it and returns it from getContext.
	 */
	public SwipeMenu(Context context) {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
