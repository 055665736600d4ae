package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Row tap: in selection mode it toggles the item's selected flag, otherwise it opens the action
 * dialog for that recording.
 */
final class ListItemClickListener implements View.OnClickListener {
	
	private FileListAdapter adapter;
	
	private int position;

	ListItemClickListener(FileListAdapter a, int p) {
		
		adapter = a;
		position = p;
	}
	
	@Override
	public final void onClick(View v) {

		if (adapter.selectionMode) {
			
			Log.d("pos check", "" + position);
			FileListAdapter. files.get(position).selected = !FileListAdapter. files.get(position).selected;
			adapter.notifyDataSetChanged(); 
		} else {
			
			// The dialog is built on ListFileActivity's static instance, not on adapter.activity.
			final ListFileActivity activity = ListFileActivity.getInstance();
			final int pos = position;
			{
				Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setContentView(R.layout.dialog_list_item_long_click);
				LinearLayout lViewRemove = dialog.findViewById(R.id.dialog_view_remove);
				// Set before any dialog action runs. The actions get pos, an index into the static
				// files list, so they act on whatever entry sits there when they run.
				activity.selectedPath = FileListAdapter. getFiles().get(pos).file.getPath();

				boolean isSDCardPath = false;
				if (RecorderService.pathExtSDCard != null) {
					if (activity.selectedPath.contains(RecorderService.pathExtSDCard)) {
						isSDCardPath = true;
					}
				}

				lViewRemove.setOnClickListener(new ShareDialogAction(activity, dialog));

				TextView tvName = (TextView) dialog.findViewById(R.id.dialog_title);
				LinearLayout lRename = (LinearLayout) dialog.findViewById(R.id.dialog_rename);
				LinearLayout lDetail = (LinearLayout) dialog.findViewById(R.id.dialog_delete);
				tvName.setText(FileListAdapter. getFiles().get(pos).file.getName());
				lRename.setOnClickListener(new RenameDialogAction(
						activity, pos, dialog));
				lDetail.setOnClickListener(new DeleteDialogAction(activity,
						pos, dialog));
				LinearLayout lViewDetail = (LinearLayout) dialog
						.findViewById(R.id.dialog_view_detail);
				lViewDetail.setOnClickListener(new ShowDetailsListener(
						activity, dialog, pos));

				LinearLayout lPlay = (LinearLayout) dialog
						.findViewById(R.id.dialog_play);
				lPlay.setOnClickListener(new PlayDialogAction(activity,
						dialog, pos));
				LinearLayout lShare = (LinearLayout) dialog
						.findViewById(R.id.dialog_share);
				lShare.setOnClickListener(new ShareFileListener(activity,
						pos, dialog));
				LinearLayout lCut = (LinearLayout) dialog
						.findViewById(R.id.dialog_cut);
				lCut.setOnClickListener(new CutDialogAction(activity,
						dialog));
				// The cut option is hidden for .ogg files. The path must contain a dot, or
				// substring(-1) throws; listFiles only admits .mp3 and .ogg names.
				if (activity.selectedPath.substring(activity.selectedPath.lastIndexOf(".")).equals(
						".ogg"))
					lCut.setVisibility(View.GONE);

				dialog.show();
			}

		}
		((ListFileActivity) adapter.activity).panelView.setVisibility(View.GONE);
	}

}
