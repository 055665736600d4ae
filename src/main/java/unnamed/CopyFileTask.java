/*
 * Copies the recording at ListFileActivity.sourcePath into the external SD card folder held by
 * RecorderService, off the UI thread. onPreExecute shows the activity's shared progress dialog,
 * and doInBackground performs the copy and records the outcome in activity.copySucceeded.
 * onPostExecute then reloads and re-sorts the list, dismisses the dialog and reports either the
 * new path or a file-exists warning. Activity fields carry state between the steps, so sourcePath
 * must be set before execute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.IOException;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class CopyFileTask extends AsyncTask {
    private ListFileActivity activity;

    CopyFileTask(ListFileActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] voids) {
        return this.copyToSdCard();
    }

    /**
     * Runs on the UI thread. copySucceeded is false when copyFile threw.
     */
    protected final void onPostExecute(Object path) {
        String filePath = (String)path;
        this.activity.fileAdapter.reload();
        this.activity.sortFiles(SoundRecorderPreferenceActivity.getSortType(this.activity.context));
        this.activity.fileAdapter.notifyDataSetChanged();
        if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        if(this.activity.copySucceeded) {
            String message = this.activity.getResources().getString(R.string.new_path) + " " + filePath;
            FileUtil.showMessage(this.activity.context, message);
        } else {
            String title = this.activity.getString(R.string.title_warning);
            String message = this.activity.getString(R.string.title_warning_file_exist);
            UtilsFun.dialogWarning(this.activity.context, title, message);
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
        if(this.activity.progressDialog == null) {
            this.activity.progressDialog = new ProgressDialog(this.activity.context);
        }

        this.activity.progressDialog.show();
    }

    private String copyToSdCard() {
        String sdCard = RecorderService.pathExtSDCard;
        // Only the last path segment is kept: "/storage/rec/a.mp3" becomes pathExtSDCard +
        // "/a.mp3". With no slash, lastIndexOf gives -1, the substring starts at 0, and the whole
        // string is used.
        String targetPath = sdCard + "/" + this.activity.sourcePath.substring(this.activity.sourcePath.lastIndexOf("/") + 1);

        try {
            this.activity.copySucceeded = FileUtil.copyFile(this.activity.sourcePath, targetPath);
        } catch (IOException e) {
            this.activity.copySucceeded = false;
        }

        // The target path is returned even when the copy failed. onPostExecute decides what to
        // show from copySucceeded, not from this value.
        return targetPath;
    }
}
