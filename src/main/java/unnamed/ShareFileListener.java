package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ShareFileListener implements View.OnClickListener {
	private ListFileActivity activity;
	private Dialog dialog;
	private int position;
	public ShareFileListener(ListFileActivity activity,
			int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			// create the send intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "" });
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
					.parse(new StringBuilder(
							"file://")
							.append(this.activity.fileAdapter
									.getItemAt(this.position).file.getPath())
							.toString()));
			shareIntent.setType("audio/mpeg");
			// start share intent
			this.activity.startActivity(Intent.createChooser(shareIntent,
					activity.getResources().getString(R.string.common_share)));
		} catch (Exception ex) {
			// Any failure building or launching the intent is only printed; the dialog is still
			// dismissed below.
			ex.printStackTrace();
		}
		this.dialog.dismiss();
	}
}
