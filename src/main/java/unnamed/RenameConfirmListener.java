/*
 * Completes a rename dialog by renaming the file inside its folder. On success it reloads and
 * re-sorts the list, optionally selects the renamed file and scrolls to it; on failure it shows an
 * error instead. In both cases the keyboard is hidden and the dialog dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class RenameConfirmListener implements View.OnClickListener {
	private ListFileActivity activity;
	private EditText nameInput;
	private Dialog dialog;
	private String extension;
	private String folderPath;
	private String oldName;
	/**
	 * When true, the renamed file is selected in the list after the reload.
	 */
	private boolean selectAfterRename;

	public RenameConfirmListener(
			ListFileActivity activity, String oldname, EditText nameInput,
			String folderPath, String extension, boolean selectAfterRename,
			Dialog dialog) {
		this.activity = activity;
		this.oldName = oldname;
		this.nameInput = nameInput;
		this.folderPath = folderPath;
		this.extension = extension;
		this.selectAfterRename = selectAfterRename;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String filename = this.oldName;
		String newname = this.nameInput.getText().toString();
		// Folder, old name, typed name and extension are passed separately, so the typed text is
		// treated as the bare name without extension.
		boolean renamed = UtilsFun.renameFileUtils(activity.context, null,
				this.folderPath, filename, newname, this.extension);
		if (!renamed) {
			String errorMessage = this.activity.getResources().getString(
					R.string.error_file_was_not_be_rename);
			ListFileActivity.showError(activity, errorMessage);
		} else {
			// Built the same way as the renamed file, e.g. folder "/rec/", name "memo" and
			// extension ".mp3" give "/rec/memo.mp3", which indexOfPath then looks up.
			String newFile = this.folderPath + newname + this.extension;
			this.activity.fileAdapter.reload();
			this.activity.sortFiles(SoundRecorderPreferenceActivity
					.getSortType(this.activity.context));
			this.activity.fileAdapter.notifyDataSetChanged();
			this.activity.refreshView();
			// Selection happens after refreshView so it applies to the reloaded items.
			if (this.selectAfterRename) {
				ListFileActivity.selectFile(activity, newFile);
			}
			// Sorted again after the selection, then the list scrolls to wherever the new path now
			// sits.
			this.activity.sortFiles(SoundRecorderPreferenceActivity
					.getSortType(this.activity.context));
			ListFileActivity.getListView(activity).setSelection(
					FileListAdapter.indexOfPath(newFile));
		}
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
		this.dialog.dismiss();
	}
}
