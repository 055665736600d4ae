/*
 * Dialog that asks for a save name and a sound type, offering four type labels in a spinner and
 * prefilling the name as the prefix, a space and the chosen label. Clicks and spinner changes go
 * to helper listeners built with this dialog. nameInput, optionSpinner and the stored
 * resultMessage are package-visible fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import vr.audio.voicerecorderpro.ge.R;

public final class SaveNameDialog extends Dialog {
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	private ArrayList<String> options;
	private String prefix;
	/**
	 * Index of the option that last produced the name text; refreshText compares against it.
	 */
	private int selectedIndex;
	EditText nameInput;
	Message resultMessage;
	Spinner optionSpinner;

	public SaveNameDialog(Context context, Resources res, String prefix,
			Message message) {
		super(context);
		this.okListener = new OkClickListener(this);
		this.cancelListener = new CancelClickListener(this);
		setContentView(R.layout.abc_action_menu_layout);
		setTitle(res.getString(R.string.save_as_title));
		// Order matters: index 3 is the ringtone label, which is the spinner default.
		this.options = new ArrayList();
		this.options.add(res.getString(R.string.type_music));
		this.options.add(res.getString(R.string.type_alarm));
		this.options.add(res.getString(R.string.type_notification));
		this.options.add(res.getString(R.string.type_ringtone));
		this.nameInput = ((EditText) findViewById(R.color.dark_slate_gray));
		this.prefix = prefix;

		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, this.options);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.optionSpinner = ((Spinner) findViewById(R.color.graybackground));
		this.optionSpinner.setAdapter(adapter);
		// Spinner and selectedIndex both start at 3, the fourth entry, and refreshText(false)
		// fills the name before the selection listener is attached.
		this.optionSpinner.setSelection(3);
		this.selectedIndex = 3;
		refreshText(false);
		this.optionSpinner
				.setOnItemSelectedListener(new OptionSelectedListener(this));

		((Button) findViewById(R.color.color_preloader_end))
				.setOnClickListener(this.okListener);
		((Button) findViewById(R.color.gray_2))
				.setOnClickListener(this.cancelListener);
		this.resultMessage = message;
	}

	/**
	 * With false the name is always overwritten; with true it is overwritten only while the field
	 * still equals the text built from the previous option, e.g. prefix "Rec" with text "Rec
	 * <ringtone label>" becomes "Rec <alarm label>" after picking alarm, while hand-edited text is
	 * left alone.
	 */
	final void refreshText(boolean userEditedFilename) {
		if (userEditedFilename) {
			Editable currInput = this.nameInput.getText();
			String s = new StringBuilder(
					String.valueOf(this.prefix)).append(" ").append(
					(String) this.options.get(this.selectedIndex)).toString();
			if (!s.contentEquals(currInput)) {
				return;
			}
		}
		int itemIndex = this.optionSpinner.getSelectedItemPosition();
		String option = (String) this.options.get(itemIndex);
		this.nameInput.setText(new StringBuilder(String.valueOf(this.prefix))
				.append(" ").append(option).toString());
		// Recorded so the next check compares against the text just written.
		this.selectedIndex = this.optionSpinner.getSelectedItemPosition();
	}
}
