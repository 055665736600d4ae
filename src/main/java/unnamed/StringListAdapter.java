/*
 * Shows TextItem entries as rows of the row layout, one TextView per row, reusing convertView when
 * the list offers it. It keeps the caller's list itself, so changes the caller makes show once
 * notifyDataSetChanged runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vr.audio.voicerecorderpro.ge.R;

public final class StringListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private ArrayList<TextItem> items;

	public StringListAdapter(Context context, ArrayList<TextItem> initItems) {
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = initItems;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		
		final TextItem item = items.get(position);
		if (convertView == null) {
			
			// Inflating with attachToRoot false gives the row the parent's layout params and
			// leaves adding it to the ListView.
			convertView = inflater.inflate(R.layout.row, parent, false);
		}
		
		TextView textView = convertView.findViewById(R.id.rowtext);

		textView.setText(item.text);
		
		return convertView;
	}

	@Override
	public final int getCount() {
		
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		// The id is only the position, so ids change whenever items shift.
		return position;
	}
}
