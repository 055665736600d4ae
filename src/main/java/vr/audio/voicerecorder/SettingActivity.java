/*
 * Opens the settings screens from the rows of the settings tab. The passcode row either starts
 * EditPassCodeActivity to create a passcode or, when one is enabled, shows a two-item dialog whose
 * choice is turned into the editor's action through PASSCODE_ACTIONS; the action string tells the
 * editor which flow to run.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import unnamed.FeedbackClickListener;
import vr.audio.voicerecorderpro.ge.R;

/**
 * The settings tab: one row for each settings screen, and a feedback row.
 */
public class SettingActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Indexed by the dialog's item position, so the order must match the items: change first, then
     * remove (the destroy action).
     */
    private static final String[] PASSCODE_ACTIONS = {"passcode_action_change", "passcode_action_destroy"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.row_record_prefs).setOnClickListener(this);
        findViewById(R.id.row_save_folder).setOnClickListener(this);
        findViewById(R.id.row_micro_gain).setOnClickListener(this);
        findViewById(R.id.row_passcode).setOnClickListener(this);
        findViewById(R.id.row_feedback).setOnClickListener(new FeedbackClickListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.row_record_prefs) {
            startActivity(new Intent(this, SoundRecorderPreferenceActivity.class));
        } else if (id == R.id.row_save_folder) {
            startActivity(new Intent(this, ChooseFolderActivity.class));
        } else if (id == R.id.row_micro_gain) {
            startActivity(new Intent(this, MicroAudjustActivity.class));
        } else if (id == R.id.row_passcode) {
            // With a passcode enabled, the user may change or remove it; without one, only
            // creating is offered.
            if (SoundRecorderPreferenceActivity.getPassEnable(this)) {
                new AlertDialog.Builder(this)
                        .setItems(new String[]{getString(R.string.passcode_change), getString(R.string.passcode_remove)}, this)
                        .show();
            } else {
                startPassCode("passcode_action_create_new");
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index, 0 or 1.
        startPassCode(PASSCODE_ACTIONS[which]);
    }

    private void startPassCode(String action) {
        startActivity(new Intent(this, EditPassCodeActivity.class).setAction(action));
    }
}
