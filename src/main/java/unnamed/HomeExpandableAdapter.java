/*
 * Feeds a fixed two-level expandable list on Home: five groups with three children each, where
 * every child row is itself a nested Home.CustExpListview backed by a new HomeChildAdapter. Group
 * and child objects are just their positions, so the group headers read 0 to 4 in bold. The
 * adapter keeps only the Home reference, which serves as context for inflating headers and
 * building the nested lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import vr.audio.voicerecorder.Home;
import vr.audio.voicerecorderpro.ge.R;

public final class HomeExpandableAdapter extends BaseExpandableListAdapter {
    private Home home;

    public HomeExpandableAdapter(Home home, Context context, List dataArrayList, HashMap dataHashMap) {
        this.home = home;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * convertView is ignored here. Every call builds a new nested list and a new child adapter, so
     * scrolling a child back into view recreates both.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Home.CustExpListview nestedList = new Home.CustExpListview(this.home, this.home);
        nestedList.setAdapter(new HomeChildAdapter(home));
        nestedList.setGroupIndicator(null);
        return nestedList;
    }

    public final int getChildrenCount(int groupPosition) {
        return 3;
    }

    public final Object getGroup(int groupPosition) {
        return groupPosition;
    }

    public final int getGroupCount() {
        return 5;
    }

    /**
     * Ids equal positions, and the counts are constants, so the same id always names the same row,
     * consistent with hasStableIds returning true.
     */
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroup returns the boxed position, so group 2's header text is "2".
        String headerTitle = String.valueOf(this.getGroup(groupPosition));
        if(convertView == null) {
            // A null parent means the root's layout params from XML are dropped.
            LayoutInflater inflater = (LayoutInflater)this.home.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A freshly inflated header is made only when there is no view to recycle. A recycled
            // one just gets its title rewritten below.
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        TextView headerView = convertView.findViewById(R.id.lblListHeader);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setText(headerTitle);
        return convertView;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
