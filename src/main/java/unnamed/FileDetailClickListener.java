package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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

    /**
     * Builds a new details dialog on each click, showing name, modification time, path, size,
     * duration and a storage note.
     */
    public final void onClick(View v) {
        FilePlayActivity activity = this.activity;
        final Dialog d = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE. The transparent background leaves the framing to
        // the layout.
        d.requestWindowFeature(1);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d.setContentView(R.layout.dialog_detail);
        File f = new File(activity.filePath);
        TextView tVname = (TextView) d.findViewById(R.id.dialog_detail_name);
        tVname.setText(activity.getResources().getString(R.string.file_name_dialog) + ": " + activity.fileName);
        TextView tVtcreate = (TextView) d.findViewById(R.id.dialog_detail_time_creat);
        // lastModified stands in for creation time and is 0 for a missing file. java.sql.Date
        // prints only the yyyy-mm-dd part.
        tVtcreate.setText(activity.getResources().getString(R.string.create_time) + " " + new Date(f.lastModified()));
        TextView tVsaveL = (TextView) d.findViewById(R.id.dialog_detail_location);
        tVsaveL.setText(activity.getResources().getString(R.string.save_location) + ": " + activity.filePath);
        TextView tVfile_size = (TextView) d.findViewById(R.id.dialog_detail_size);
        tVfile_size.setText(activity.getResources().getString(R.string.file_size_string) + " " + MainActivity.formatFileSize(f.length()));
        TextView tVdur = (TextView) d.findViewById(R.id.dialog_detail_duration);
        // The activity's player must exist when the dialog opens.
        tVdur.setText(activity.getResources().getString(R.string.duration) + " " + activity.formatTime(activity.player.getDuration()));
        TextView note = (TextView) d.findViewById(R.id.note_location);
        // contains is a substring test, not a prefix test. A filePath containing storageDir passes
        // false, and any other path passes true.
        if(activity.filePath.contains(activity.storageDir)) {
            note.setText(UtilsFun.noteStorage(activity, false));
        } else {
            note.setText(UtilsFun.noteStorage(activity, true));
        }
        d.show();
    }
}
