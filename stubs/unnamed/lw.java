// Stand-in for the swipe-menu library's menu, a list of lz items (outside code that no registry serves).
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class lw {
	final List<lz> items = new ArrayList<lz>();

	public lw(Context context) {
	}

	public void a(lz item) {
		items.add(item);
	}
}
