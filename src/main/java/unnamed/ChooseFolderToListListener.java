/*
 * Click handler that leaves the folder chooser for the file list screen, starting it with an
 * explicit intent and a custom slide animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import vr.audio.voicerecorder.ChooseFolderActivity;
import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ChooseFolderToListListener implements View.OnClickListener {
	private ChooseFolderActivity activity;

	public ChooseFolderToListListener(ChooseFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ListFileActivity.class);
		activity.startActivity(intent);
		// Called right after startActivity so the given enter and exit animations replace the
		// default transition for this launch.
		activity.overridePendingTransition(R.anim.left_to_right,
				R.anim.right_to_left);
	}
}
