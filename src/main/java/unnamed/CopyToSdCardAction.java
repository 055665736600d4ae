/*
 * Closes the action dialog, then starts a CopyFileTask on the activity with the current selection
 * as its source.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import vr.audio.voicerecorder.ListFileActivity;

/**
 * Copies the selected recording to the SD card's folder.
 */
final class CopyToSdCardAction implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;

	CopyToSdCardAction(ListFileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// sourcePath is set from selectedPath before the task is created, so the task starts with
		// the selection the user just acted on.
		activity.sourcePath = activity.selectedPath;
		new CopyFileTask(activity).execute();
	}
}
