/*
 * Copies a row checkbox's state into the shared static file list, so the tick stays with the item
 * at position rather than with a recycled row view.
 */
package unnamed;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private FileListAdapter adapter;
	private int position;

	CheckChangeListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		FileListAdapter.files.get(position).selected = checked;
	}
}
