/*
 * Asks for confirmation before deleting the file open in the player. The click passes a localized
 * title and message, plus FilePlayActivity's current file, to showDeleteDialog, which does the
 * rest.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class DeleteFileClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public DeleteFileClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String title = this.activity.getResources().getString(R.string.delete_file_title);
        String msg = this.activity.getResources().getString(R.string.delete_file_message);
        FilePlayActivity.showDeleteDialog(activity, title, msg, FilePlayActivity.getCurrentFile(activity));
    }
}
