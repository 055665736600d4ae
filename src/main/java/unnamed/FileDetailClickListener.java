/*
 * Shows a title-less dialog with details of the file open in FilePlayActivity. These are its name,
 * last-modified day, full path, size formatted by MainActivity.formatFileSize, duration from the
 * activity's MediaPlayer, and a storage note. The file is read through java.io.File on
 * activity.filePath each time the dialog opens, so the values reflect the disk at click time.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.sql.Date;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class FileDetailClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public FileDetailClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        // The transparent background leaves the framing to the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setContentView comes after requestWindowFeature because Android refuses new window
        // features once content has been added.
        dialog.setContentView(R.layout.dialog_detail);
        File file = new File(activity.filePath);
        TextView tVname = dialog.findViewById(R.id.dialog_detail_name);
        tVname.setText(activity.getResources().getString(R.string.file_name_dialog) + ": " + activity.fileName);
        TextView tVtcreate = dialog.findViewById(R.id.dialog_detail_time_creat);
        // java.sql.Date prints only year, month and day, so this line shows the day of the last
        // modification without a time. A missing file gives lastModified 0, which prints the epoch
        // day.
        tVtcreate.setText(activity.getResources().getString(R.string.create_time) + " " + new Date(file.lastModified()));
        TextView tVsaveL = dialog.findViewById(R.id.dialog_detail_location);
        tVsaveL.setText(activity.getResources().getString(R.string.save_location) + ": " + activity.filePath);
        TextView tVfile_size = dialog.findViewById(R.id.dialog_detail_size);
        tVfile_size.setText(activity.getResources().getString(R.string.file_size_string) + " " + MainActivity.formatFileSize(file.length()));
        TextView tVdur = dialog.findViewById(R.id.dialog_detail_duration);
        // getDuration is in milliseconds and is turned into display text by the activity's
        // formatTime.
        tVdur.setText(activity.getResources().getString(R.string.duration) + " " + activity.formatTime(activity.player.getDuration()));
        TextView note = dialog.findViewById(R.id.note_location);
        // contains is a substring test: any filePath that includes storageDir gets
        // noteStorage(..., false), and every other path gets true.
        if(activity.filePath.contains(activity.storageDir)) {
            note.setText(UtilsFun.noteStorage(activity, false));
        } else {
            note.setText(UtilsFun.noteStorage(activity, true));
        }
        dialog.show();
    }
}
