/*
 * Feeds an expandable list with one group holding three children, where each item's object and id
 * are just its position, drawn as text. getGroupView and getChildView both go through row, which
 * reuses the recycled view or inflates a new one from home's inflater and writes the position into
 * its label.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import vr.audio.voicerecorder.Home;
import vr.audio.voicerecorderpro.ge.R;

/** The inner list of a Home row: one group of three children, each shown by its position. */
public final class HomeChildAdapter extends BaseExpandableListAdapter {
    private Home home;

    public HomeChildAdapter(Home home) {
        this.home = home;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        // The child is its own index, so the three child labels read 0, 1 and 2.
        return childPosition;
    }

    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(R.layout.list_item, R.id.lblListItem, getChild(groupPosition, childPosition), convertView);
    }

    public final int getChildrenCount(int groupPosition) {
        // A fixed count: children 0 to 2 exist for the single group, whatever groupPosition is.
        return 3;
    }

    public final Object getGroup(int groupPosition) {
        return groupPosition;
    }

    public final int getGroupCount() {
        return 1;
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(R.layout.list_group, R.id.lblListHeader, getGroup(groupPosition), convertView);
    }

    public final boolean hasStableIds() {
        // Ids equal positions and the contents never change, so they stay stable.
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(int layout, int textId, Object item, View convertView) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = home.getLayoutInflater().inflate(layout, null);
        }
        ((TextView) convertView.findViewById(textId)).setText(String.valueOf(item));
        return convertView;
    }
}
