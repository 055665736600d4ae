/*
 * Holds a list row's views so they are looked up once per row view.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowHolder {
	RelativeLayout row;
	CheckBox checkBox;
	TextView fileName, time, totalTime, size;
}
