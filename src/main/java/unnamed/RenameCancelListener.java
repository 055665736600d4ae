/*
 * Hides the keyboard tied to the name field, then closes the activity's rename dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import vr.audio.voicerecorder.MainActivity;

/**
 * Closes the rename dialog and keeps the recorded name.
 */
public final class RenameCancelListener implements View.OnClickListener {
    private final MainActivity activity;
    private final EditText nameInput;

    public RenameCancelListener(MainActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        activity.renameDialog.dismiss();
    }
}
