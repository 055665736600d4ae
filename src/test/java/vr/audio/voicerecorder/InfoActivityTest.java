/*
 * Robolectric tests of the info screen's mail rows and its help list. start turns on activity
 * resolution checks and registers a chooser, plus an optional mailto handler, in the shadow
 * package manager before building the screen. A started intent therefore depends on which handlers
 * were installed. texts collects labels from list rows and is shared with HomeTest.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private InfoActivity start(boolean mailApp) {
        // With resolution checks on, starting an intent that no registered activity handles fails
        // instead of being recorded, which is how the no-mail-app case is tested.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A chooser activity is registered in every case so that intents wrapped by
        // Intent.createChooser can resolve.
        install("android/com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER, null);
        if (mailApp) {
            install("com.example.mail/.Compose", Intent.ACTION_SENDTO, "mailto");
        }
        return Robolectric.buildActivity(InfoActivity.class).setup().visible().get();
    }

    /**
     * Registers app, a flattened component name, and one filter for action, adding a data scheme
     * only when scheme is non-null.
     */
    private static void install(String app, String action, String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents resolve only to filters carrying CATEGORY_DEFAULT, so the filter needs
        // it to match startActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addActivityIfNotPresent(ComponentName.unflattenFromString(app));
        pm.addIntentFilterForActivity(ComponentName.unflattenFromString(app), filter);
    }

    /**
     * Returns the text of the view with id in each direct child, in child order; children without
     * that view are skipped, so headers and items can be read separately.
     */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void mailRowsStartMailsWithTheMailTitle() {
        InfoActivity info = start(true);
        String subject = info.getString(R.string.title_mail);
        // The contact row starts a mailto intent directly, so the recorded intent is the mail
        // intent itself.
        info.findViewById(R.id.info_contact).performClick();
        Intent contact = shadowOf(info).getNextStartedActivity();
        assertEquals("mailto", contact.getData().getScheme());
        assertEquals(subject, contact.getStringExtra(Intent.EXTRA_SUBJECT));

        // The send-mail row goes through the chooser, so the SENDTO intent is unwrapped from
        // EXTRA_INTENT.
        info.findViewById(R.id.info_send_mail).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * No mailto handler is installed, so the contact row starts nothing and the screen is expected
     * to stay open.
     */
    @Test
    public void withoutMailAppContactRowLeavesTheScreen() {
        InfoActivity info = start(false);
        info.findViewById(R.id.info_contact).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());
    }

    @Test
    public void tappedQuestionShowsItsAnswer() {
        InfoActivity info = start(true);
        String answer = info.getResources().getStringArray(R.array.help_answers)[1];
        ExpandableListView help = info.findViewById(R.id.info_help_list);
        assertEquals(Arrays.asList(info.getResources().getStringArray(R.array.help_questions)),
                texts(help, R.id.lblListHeader));
        // Before any click every group is collapsed, so no item rows exist yet.
        assertEquals(0, texts(help, R.id.lblListItem).size());

        // Expanding question 1 should show exactly one child row holding answer 1 from the
        // parallel help_answers array.
        help.performItemClick(help.getChildAt(1), 1, help.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(answer), texts(help, R.id.lblListItem));
    }
}
