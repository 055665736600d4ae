/*
 * Wires the contact and mail buttons and fills the help list from two string arrays.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ContactMailClickListener;
import unnamed.GroupedListAdapter;
import unnamed.SendMailClickListener;
import vr.audio.voicerecorderpro.ge.R;

public class InfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewById(R.id.info_contact).setOnClickListener(new ContactMailClickListener(this));
        findViewById(R.id.info_send_mail).setOnClickListener(new SendMailClickListener(this));

        String[] questions = getResources().getStringArray(R.array.help_questions);
        String[] answers = getResources().getStringArray(R.array.help_answers);
        HashMap<String, List<String>> answersOf = new HashMap<>();
        // The i-th answer becomes the only child of the i-th question. answers must be at least as
        // long as questions, and a repeated question text keeps only its last answer, which then
        // shows under both groups.
        for (int i = 0; i < questions.length; i++) {
            answersOf.put(questions[i], Collections.singletonList(answers[i]));
        }
        ExpandableListView help = findViewById(R.id.info_help_list);
        help.setAdapter(new GroupedListAdapter(this, Arrays.asList(questions), answersOf));
    }
}
