/*
 * Saves the name chosen in MainActivity's rename dialog for a recording. The trimmed name plus
 * extension becomes "/name.ext" under the save path, and the file is renamed through FileUtil
 * unless the name is rejected, empty or already taken. On success RecorderService's file path is
 * updated and the list is refreshed. renameDialog is dismissed after any rename attempt or when
 * the name is unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.UtilsFun;

import java.io.File;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class RenameConfirmListener2 implements View.OnClickListener {
    private MainActivity activity;
    private EditText nameInput;
    private String oldPath;
    private String extension;

    public RenameConfirmListener2(MainActivity activity, EditText nameInput, String oldPath, String extension) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.oldPath = oldPath;
        this.extension = extension;
    }

    /**
     * Hides the keyboard, cuts leading spaces and checks the name. A name rejected by
     * hasInvalidFileNameChar only gets a toast.
     */
    public final void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
        String filePathRe = this.oldPath;
        String nName = UtilsFun.cutSpaceCharFirst(this.nameInput.getText().toString());
        if(UtilsFun.hasInvalidFileNameChar(nName)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.can_not_rename), Toast.LENGTH_SHORT).show();
        } else {
            String extend = "/" + nName + this.extension;
            // extend is compared with oldPath exactly as given, so this branch matches only when
            // oldPath has the same "/name.ext" form. In that case nothing is renamed and the toast
            // reports the file as saved.
            if(extend.equals(filePathRe)) {
                Toast.makeText(this.activity, this.activity.getString(R.string.file) + " " + filePathRe + " " + this.activity.getString(R.string.file_was_saved), Toast.LENGTH_SHORT).show();
                this.activity.renameDialog.dismiss();
            } else {
                File f = new File(MainActivity.getSavePath(this.activity)+ extend);
                // An empty name leaves just the extension, such as "/.mp3" or "/.ogg" in any
                // letter case. It returns without a message and leaves the dialog open.
                if(extend.equalsIgnoreCase("/.mp3") || extend.equalsIgnoreCase("/.ogg")) {
                    return;
                }

                if(f.exists()) {
                    String title = this.activity.getString(R.string.title_warning);
                    String message = this.activity.getString(R.string.title_warning_file_exist);
                    MainActivity.showAlertDialog(this.activity, title, message);
                } else if(!FileUtil.renameFile(MainActivity.getSavePath(this.activity), filePathRe ,extend)) {
                    String title = MainActivity.getContext(this.activity).getString(R.string.title_warning);
                    String message = MainActivity.getContext(this.activity).getString(R.string.cannot_rename);
                    MainActivity.showAlertDialog(this.activity, title, message);
                } else {
                    RecorderService.setFilePath(MainActivity.getSavePath(this.activity) + extend);
                    MainActivity.refreshList(this.activity, IntentKeys.key);
                }

                this.activity.renameDialog.dismiss();
            }
        }

    }
}
