/*
 * Closes the action dialog and starts the cut editor activity, passing the selected recording's
 * path under the "pathAudio" extra.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.ListFileActivity;

/**
 * Opens the cut editor on the selected recording.
 */
final class CutDialogAction implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;

	CutDialogAction(ListFileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent();
		// The editor is named by a string, so the compiler cannot check it; this must stay in step
		// with the editor class's real name.
		intent.setClassName(activity, "vr.audio.voicerecorder.ringdroid.RingdroidEditActivity");
		intent.putExtra("pathAudio", activity.selectedPath);
		activity.startActivity(intent);
	}
}
