/*
 * Closes the action dialog, then shows an alert whose edit field holds the file name without its
 * extension, and puts RenameConfirmListener on the OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Asks for a new name for the recording at position; RenameConfirmListener renames it. dialog is
 * the action dialog, or null when the swipe menu asks.
 */
public final class RenameDialogAction implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;
	private int position;

	public RenameDialogAction(ListFileActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
		File file = FileListAdapter.getFiles().get(position).file;
		String name = file.getName();
		// The name is split at its last dot: for "memo.v1.mp3" the field shows "memo.v1" and
		// ".mp3" is passed on as the extension.
		int dot = name.lastIndexOf('.');
		EditText input = new EditText(activity);
		input.setSingleLine();
		input.setText(name.substring(0, dot));
		AlertDialog rename = new AlertDialog.Builder(activity).setTitle(R.string.list_rename)
				.setView(input).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, null).show();
		// getButton only returns the button after show(), which is why the listener is set on the
		// dialog already shown.
		rename.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameConfirmListener(
				activity, name, input, file.getParent() + "/", name.substring(dot), true, rename));
	}
}
