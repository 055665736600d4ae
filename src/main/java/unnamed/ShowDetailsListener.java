/*
 * Replaces the per-file options dialog with a details dialog showing name, modification date,
 * storage location, size and duration. The name comes from the adapter item at position, while
 * date, location, size and duration come from the activity's selectedPath, so both must refer to
 * the same file. The location is labelled internal storage when the path contains the external
 * storage directory path, and SD card otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.sql.Date;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ShowDetailsListener implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;
	private int position;

	public ShowDetailsListener(ListFileActivity activity,
			Dialog dialog, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Closes the options dialog first so only the details dialog remains.
		this.dialog.dismiss();
		Dialog showDetailDialog = new Dialog(
				this.activity.context);
		showDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the dialog_detail layout's own drawing shows.
		showDetailDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		showDetailDialog.setContentView(R.layout.dialog_detail);
		File file = new File(this.activity.selectedPath);
		((TextView) showDetailDialog
				.findViewById(R.id.dialog_detail_name))
				.setText(this.activity.getResources()
						.getString(R.string.file_name_dialog)
						+ ": "
						+ this.activity.fileAdapter
								.getItemAt(this.position).file.getName());
		// java.sql.Date.toString gives yyyy-mm-dd, so only the date of the last modification is
		// shown, not the time of day.
		String createdDate = new Date(
				file.lastModified()).toString();
		((TextView) showDetailDialog
				.findViewById(R.id.dialog_detail_time_creat))
				.setText(this.activity.getResources()
						.getString(R.string.create_time)
						+ " "
						+ createdDate);
		String sysPath = Environment.getExternalStorageDirectory().toString();
		String locationPrefix;
		TextView tvLocation = showDetailDialog
				.findViewById(R.id.note_location);
		// A plain substring test, e.g. with storage at /storage/emulated/0, any path containing
		// that string counts as internal.
		if (this.activity.selectedPath.contains(sysPath)) {
			locationPrefix = "["
					+ this.activity.getResources().getString(
							R.string.internal_storage) + "] ";
			// noteStorage gets false here and true in the SD branch; its result fills the separate
			// note_location view.
			String locationStorage = UtilsFun
					.noteStorage(this.activity.context, false);
			tvLocation.setText(locationStorage);
		} else {
			locationPrefix = "["
					+ this.activity.getResources().getString(
							R.string.sd_card) + "] ";
			String locationStorage = UtilsFun
					.noteStorage(this.activity.context, true);
			tvLocation.setText(locationStorage);
		}
		((TextView) showDetailDialog
				.findViewById(R.id.dialog_detail_location))
				.setText(this.activity.getResources().getString(
						R.string.save_location)
						+ ": "
						+ locationPrefix
						+ file.getPath());
		String fileSize = MainActivity.formatFileSize(file
				.length());
		((TextView) showDetailDialog
				.findViewById(R.id.dialog_detail_size))
				.setText(this.activity.getResources()
						.getString(R.string.file_size_string)
						+ " " + fileSize);
		TextView durationView = showDetailDialog
				.findViewById(R.id.dialog_detail_duration);
		// If reading the duration throws, the error is printed and the duration view keeps its
		// layout text, but the dialog is still shown.
		try {
			durationView.setText(this.activity.getResources().getString(
					R.string.duration)
					+ " "
					+ ListFileActivity.getDuration(activity, this.activity.selectedPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDetailDialog.show();
	}
}
