/*
 * A row tap hands the adapter, the tapped row layout and its position to
 * FileListAdapter.selectRow, which decides what the tap does.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

final class RowClickListener implements View.OnClickListener {
	private FileListAdapter adapter;
	private RelativeLayout row;
	private int position;

	RowClickListener(FileListAdapter adapter, RelativeLayout row, int position) {
		this.adapter = adapter;
		this.row = row;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		FileListAdapter.selectRow(adapter, row, position);
	}
}
