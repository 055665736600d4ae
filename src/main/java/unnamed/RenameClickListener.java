/*
 * Confirms a rename from the player screen's dialog. The new path is built from the directory, the
 * typed name and the kept extension, and a name that already exists only raises a warning.
 * Otherwise FileUtil renames the file and, on success, FilePlayActivity is pointed at the new path
 * while the activity list and a FileListRefresher are both refreshed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class RenameClickListener implements View.OnClickListener {
    private FilePlayActivity activity;
    private String oldName;
    private EditText nameInput;
    private String extension;
    private String directory;
    private Dialog dialog;

    public RenameClickListener(FilePlayActivity activity, String oldName, EditText nameInput, String extension, String directory, Dialog dialog) {
        this.activity = activity;
        this.oldName = oldName;
        this.nameInput = nameInput;
        this.extension = extension;
        this.directory = directory;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // An empty input does nothing and leaves the dialog open.
        String extend = "/" + this.nameInput.getText().toString() + this.extension;
        // For directory "/rec", input "talk" and extension ".mp3", extend is "/talk.mp3" and f is
        // "/rec/talk.mp3". renameFile receives the directory, oldName and extend separately, not
        // the full path.
        File f = new File(this.directory + extend);
        if(!this.nameInput.getText().toString().equalsIgnoreCase("")) {
            if(f.exists()) {
                // A taken name keeps the dialog open so another can be typed. Only an actual
                // rename attempt, whether it succeeds or fails, dismisses it.
                String title = this.activity.getString(R.string.title_warning);
                String message = this.activity.getString(R.string.title_warning_file_exist);
                FilePlayActivity.showWarning(this.activity, title, message);
            } else {
                if(!FileUtil.renameFile(directory, this.oldName, extend)) {
                    String title = FilePlayActivity.getContext(this.activity).getString(R.string.title_warning);
                    FilePlayActivity.showWarning(this.activity, title, "Error, File was not be renamed!");
                } else {
                    FilePlayActivity.setFilePath(this.activity, directory + extend);
                    FilePlayActivity.refreshList(this.activity, IntentKeys.key);
                    new FileListRefresher(FilePlayActivity.getContext(this.activity)).refresh();
                }

                this.dialog.dismiss();
            }
        }

    }
}
