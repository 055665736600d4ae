/*
 * Handles a tap on a recording row at the position captured when the row was bound. In selection
 * mode it flips that entry's selected flag in the static files list and refreshes. Otherwise it
 * sets ListFileActivity.getInstance().selectedPath to the entry's path and shows a dialog whose
 * rename, delete, details, play and share actions receive position. Cut is hidden for .ogg files.
 * The sort layout is hidden on every tap.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

final class ListItemClickListener implements View.OnClickListener {
	
	private FileListAdapter adapter;
	
	private int position;

	ListItemClickListener(FileListAdapter adapter, int position) {
		
		this.adapter = adapter;
		// position indexes FileListAdapter.files as it stood when getView bound the row.
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {

		if (adapter.selectionMode) {
			
			Log.d("pos check", "" + position);
			// Only the flag changes here; getView reads it back on notifyDataSetChanged to set the
			// checkbox.
			FileListAdapter.files.get(position).selected = !FileListAdapter.files.get(position).selected;
			adapter.notifyDataSetChanged(); 
		} else {
			
			// The dialog's actions get the activity from this static accessor, not from the
			// adapter's activity field.
			final ListFileActivity activity = ListFileActivity.getInstance();
			{
				Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setContentView(R.layout.dialog_list_item_long_click);
				LinearLayout lCopySd = dialog.findViewById(R.id.dialog_view_remove);
				// Set before any dialog action runs. The actions get position, an index into the static
				// files list, so they act on whatever entry sits there when they run.
				activity.selectedPath = FileListAdapter.getFiles().get(position).file.getPath();

				// The copy and cut actions receive only the activity and the dialog, not position.
				lCopySd.setOnClickListener(new CopyToSdCardAction(activity, dialog));

				TextView tvName = dialog.findViewById(R.id.dialog_title);
				LinearLayout lRename = dialog.findViewById(R.id.dialog_rename);
				LinearLayout lDelete = dialog.findViewById(R.id.dialog_delete);
				tvName.setText(FileListAdapter.getFiles().get(position).file.getName());
				lRename.setOnClickListener(new RenameDialogAction(
						activity, position, dialog));
				lDelete.setOnClickListener(new DeleteDialogAction(activity,
						position, dialog));
				LinearLayout lViewDetail = dialog
						.findViewById(R.id.dialog_view_detail);
				lViewDetail.setOnClickListener(new ShowDetailsListener(
						activity, dialog, position));

				LinearLayout lPlay = dialog
						.findViewById(R.id.dialog_play);
				lPlay.setOnClickListener(new PlayDialogAction(activity,
						dialog, position));
				LinearLayout lShare = dialog
						.findViewById(R.id.dialog_share);
				lShare.setOnClickListener(new ShareFileListener(activity,
						position, dialog));
				LinearLayout lCut = dialog
						.findViewById(R.id.dialog_cut);
				lCut.setOnClickListener(new CutDialogAction(activity,
						dialog));
				// Takes the text from the last dot. Entries come from listFiles, which only
				// accepts names ending in .mp3 or .ogg, so a dot exists; "/x/a.ogg" hides Cut.
				if (activity.selectedPath.substring(activity.selectedPath.lastIndexOf(".")).equals(
						".ogg"))
					lCut.setVisibility(View.GONE);

				dialog.show();
			}

		}
		// The adapter must have been built with a ListFileActivity, or this cast throws.
		ListFileActivity.getSortLayout((ListFileActivity) adapter.activity).setVisibility(View.GONE);
	}

}
