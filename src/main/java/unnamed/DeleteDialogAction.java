/*
 * Asks for confirmation in an alert; on OK it removes the file at position and rebuilds the list
 * display.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Asks, then deletes the recording at position and reloads the list. dialog is the action dialog,
 * or null when the swipe menu asks.
 */
public final class DeleteDialogAction implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;
	private int position;

	public DeleteDialogAction(ListFileActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
		new AlertDialog.Builder(activity).setTitle(R.string.delete_file_title)
				.setMessage(R.string.delete_file_message)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// The file is removed by position before the reload, so position must
						// still point at the row the user picked.
						ListFileActivity.deleteItemAt(activity, position);
						// Reload, re-sort with the saved sort preference, then notify the adapter,
						// in that order, so the list redraws once with the new contents already in
						// the user's chosen order.
						activity.fileAdapter.reload();
						activity.sortFiles(SoundRecorderPreferenceActivity.getSortType(activity.context));
						activity.fileAdapter.notifyDataSetChanged();
						// The rest of the screen is refreshed last, after the adapter already
						// holds the new list.
						activity.refreshView();
					}
				}).show();
	}
}
