/*
 * Deletes every file marked selected in the shared file list, then reloads, re-sorts and redraws
 * the list screen before closing the confirming dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class DeleteSelectedListener implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;

	public DeleteSelectedListener(ListFileActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Walks the static list held by FileListAdapter and hands each selected index to the
		// activity for deletion.
		for (int i = 0; i < FileListAdapter.getFiles().size(); i++) {
			if (FileListAdapter.getFiles().get(i).selected) {
				ListFileActivity.deleteItemAt(activity, i);
			}
		}
		// Reload comes before the sort so the sort sees the list after deletion;
		// notifyDataSetChanged then redraws it.
		this.activity.fileAdapter.reload();
		this.activity.sortFiles(SoundRecorderPreferenceActivity
				.getSortType(this.activity.context));
		this.activity.fileAdapter.notifyDataSetChanged();
		// With no files left, the delete icon is reset and the search bar hidden.
		if (this.activity.fileAdapter.getCount() == 0) {
			this.activity.deleteIcon
					.setImageResource(R.drawable.ic_delete_menu);
			this.activity.searchLayout.setVisibility(View.GONE);
		}
		this.activity.refreshView();
		this.dialog.dismiss();
	}
}
