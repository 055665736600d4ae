/*
 * Adapts a list of header strings and a map from each header to its child strings into an
 * expandable list, inflating list_group rows for headers and list_item rows for children. A group
 * position picks a header, and that header is then the key into the map to reach children by child
 * position. Both collections are held by reference, so changes the caller makes to them show on
 * the next redraw.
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

import vr.audio.voicerecorderpro.ge.R;

public final class GroupedListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Keyed by header string; a header with no entry counts as having no children.
	 */
	private HashMap<String, List<String>> listDataChild;
	private List<String> listDataHeader;

	public GroupedListAdapter(
			Context context, List<String> headerList,
			HashMap<String, List<String>> childList) {
		this.context = context;
		this.listDataHeader = headerList;
		this.listDataChild = childList;
	}

	@Override
	public final Object getChild(
			int groupPosition, int childPosition) {
		// Looks up the header at groupPosition and indexes into its child list; callers rely on
		// getChildrenCount to keep childPosition in range.
		return this.listDataChild
				.get(this.listDataHeader
						.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getChildId(
			int groupPosition, int childPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public final View getChildView(
			int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		String childText = (String) getChild(groupPosition, childPosition);
		// Reuses a recycled row when given one; inflating with a null root means the row's own
		// root layout params are not applied against the parent.
		if (convertView == null) {
			convertView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item, null);
		}

		((TextView) convertView
				.findViewById(R.id.lblListItem)).setText(childText);
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A missing map entry gives 0 instead of a NullPointerException, e.g. a header absent from
		// the map shows as a group that expands to nothing.
		return this.listDataChild
				.get(this.listDataHeader.get(groupPosition)) == null ? 0
				: this.listDataChild
						.get(this.listDataHeader
								.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(
			int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			convertView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_group, null);
		}

		TextView headerTextView = convertView
				.findViewById(R.id.lblListHeader);
		// Bold is applied on every bind because a recycled header view may come from any group.
		headerTextView.setTypeface(null, Typeface.BOLD);
		headerTextView.setText(headerTitle);
		return convertView;
	}

	@Override
	public final boolean isChildSelectable(
			int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}
}
