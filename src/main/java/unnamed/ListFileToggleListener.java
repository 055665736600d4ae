/*
 * Switches the file screen between its normal list and its multi-select list on each click, first
 * dropping search focus and the keyboard. The adapter's selectionMode flag decides which of the
 * two lists is shown, and the sort menu is hidden in either case.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ListFileToggleListener implements View.OnClickListener {
	private ListFileActivity activity;

	public ListFileToggleListener(ListFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the clear button also hides the search bar and resets the delete icon; other views
		// share the rest of the toggle.
		if (view == this.activity.clearButton) {
			this.activity.searchLayout.setVisibility(View.GONE);
			this.activity.deleteIcon
					.setImageResource(R.drawable.ic_delete_menu);
		}
		// Clears focus and hides the soft keyboard so it does not stay over the list being swapped
		// in.
		if (ListFileActivity.getSearchInput(activity).isFocused()) {
			ListFileActivity.getSearchInput(activity).clearFocus();
			((InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(ListFileActivity
							.getSearchInput(activity).getWindowToken(), 0);
		}
		// The list and the selection list are always shown opposite each other.
		if (this.activity.fileAdapter.selectionMode) {
			// Leaving selection mode: the plain list comes back and the delete icon is restored.
			this.activity.fileAdapter.setSelectionMode(false);
			ListFileActivity.getListView(activity).setVisibility(
					View.VISIBLE);
			ListFileActivity.getSelectionList(activity).setVisibility(
					View.GONE);
			this.activity.deleteIcon
					.setImageResource(R.drawable.ic_delete_menu);
		} else {
			// Entering selection mode; the delete icon keeps its current image unless the clear
			// button branch above reset it.
			this.activity.fileAdapter.setSelectionMode(true);
			ListFileActivity.getListView(activity).setVisibility(
					View.GONE);
			ListFileActivity.getSelectionList(activity).setVisibility(
					View.VISIBLE);
		}
		// The sort menu is closed after every toggle.
		ListFileActivity.getSortLayout(activity).setVisibility(View.GONE);
	}
}
