/*
 * Robolectric checks of the Home screen's nested expandable lists. The test finds the outer list
 * as the first child of the content view and reads group labels with InfoActivityTest.texts. It
 * expands group 2, collects the nested Home.CustExpListview children, then expands the first inner
 * list and reads its item labels.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeShowsFiveGroupsAndAnExpandedGroupItsThreeFullInnerLists() {
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        // The outer ExpandableListView is taken to be the activity's only or first content child,
        // so wrapping it in another layout breaks this cast.
        ExpandableListView list = (ExpandableListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4"), InfoActivityTest.texts(list, R.id.lblListHeader));

        // Clicking a group header at flat position 2 expands group 2; idling the main looper then
        // lets the expansion lay out its children.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        List<ExpandableListView> inner = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that are themselves Home.CustExpListview count, so group headers and other
            // rows are skipped.
            if (list.getChildAt(i) instanceof Home.CustExpListview) {
                inner.add((ExpandableListView) list.getChildAt(i));
            }
        }
        assertEquals(3, inner.size());

        // Inner position 0 is the inner list's first group header, so clicking it expands that
        // group and shows its three item rows.
        inner.get(0).performItemClick(inner.get(0).getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0", "1", "2"), InfoActivityTest.texts(inner.get(0), R.id.lblListItem));
    }
}
