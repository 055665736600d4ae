/*
 * Shows an expandable list backed by empty group and child collections; CustExpListview is a
 * variant for nesting inside a row.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.HomeExpandableAdapter;

public class Home extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExpandableListView list = new ExpandableListView(this);
        list.setAdapter(new HomeExpandableAdapter(this, this, new ArrayList(), new HashMap()));
        setContentView(list);
    }

    /** An expandable list nested in a row: it measures itself tall enough to show all its rows. */
    public static class CustExpListview extends ExpandableListView {
        public CustExpListview(Context context, Home home) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode; with AT_MOST the list takes the height of all its rows
            // instead of scrolling inside its parent.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
