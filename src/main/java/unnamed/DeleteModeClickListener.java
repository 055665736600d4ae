/*
 * Switches the file list into delete mode. It hides the toolbar, marks the delete icon as
 * selected, retitles the screen, reveals the delete bar and turns on the adapter's selection mode
 * so rows can be picked.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.ListFileActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class DeleteModeClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public DeleteModeClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Only a VISIBLE toolbar is hidden; one that is INVISIBLE or already GONE is left as it
        // is.
        if(ListFileActivity.getToolbarLayout(activity).getVisibility() == View.VISIBLE) {
            ListFileActivity.getToolbarLayout(activity).setVisibility(View.GONE);
        }

        activity.deleteIcon.setImageResource(R.drawable.ic_del_menu_sel);
        activity.titleText.setText(activity.getResources().getString(R.string.dialog_delete));
        activity.deleteBar.setVisibility(View.VISIBLE);
        activity.fileAdapter.setSelectionMode(true);
        // The normal/delete button sets swap only while the adapter's selectionMode reads false
        // after setSelectionMode.
        if(!activity.fileAdapter.selectionMode) {
            ListFileActivity.getNormalButtons(activity).setVisibility(View.GONE);
            ListFileActivity.getDeleteButtons(activity).setVisibility(View.VISIBLE);
        }
    }
}
