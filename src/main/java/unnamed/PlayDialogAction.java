/*
 * Closes the row's action dialog, then starts the player with the path of the file at position in
 * the adapter's shared list.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorder.ListFileActivity;

/**
 * Opens the player on the recording at position.
 */
final class PlayDialogAction implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;
	private int position;

	PlayDialogAction(ListFileActivity activity, Dialog dialog, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, FilePlayActivity.class);
		// The position is read at click time, so if the list was reloaded or re-sorted after the
		// dialog opened, it points at whatever file now sits there.
		intent.putExtra("path", FileListAdapter.getFiles().get(position).file.getPath());
		activity.startActivity(intent);
	}
}
