/*
 * Lists the recordings of the save folder and, when it is a different folder, the SD card folder,
 * through one FileListAdapter that backs both the swipe list and the selection list. Every change
 * of search text, sort choice or file set follows the same order: the adapter reloads or filters,
 * sortFiles applies the stored sort type, and refreshView shows the header for the current mode
 * and highlights currentPath. The sort radio groups write the sort type to the preferences before
 * sorting. A broadcast registered in onCreate and dropped in onDestroy reloads the list when
 * recordings change elsewhere. Helpers and dialogs reach the views through the static getters and
 * getInstance.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import java.io.File;

import unnamed.BroadcastRegistry;
import unnamed.DeleteDialogAction;
import unnamed.DeleteModeClickListener;
import unnamed.FileListRefresher;
import unnamed.DeleteSelectedListener;
import unnamed.FileListAdapter;
import unnamed.ListFileToggleListener;
import unnamed.RenameDialogAction;
import unnamed.SortMenuToggleListener;
import unnamed.SwipeMenuBuilder;
import unnamed.SwipeMenuListView;
import vr.audio.voicerecorderpro.ge.R;

/**
 * The recordings in the save folder and the SD card's folder. The sort type is the key's index in
 * SORT_KEYS times two, plus one when ascending.
 */
public class ListFileActivity extends Activity {
	/**
	 * The index in this array is the key part of the sort type, and sortFiles maps 0 to date, 1 to
	 * duration, 2 to name and 3 to size, so the order here must match that switch; for example
	 * type 5 is index 2 (name), ascending.
	 */
	private static final int[] SORT_KEYS = { R.id.list_sort_date, R.id.list_sort_duration,
			R.id.list_sort_name, R.id.list_sort_size };
	/**
	 * The activity most recently created, set in onCreate and handed out by getInstance.
	 */
	private static ListFileActivity instance;
	public FileListAdapter fileAdapter;
	public Context context;
	public ProgressDialog progressDialog;
	public ImageView deleteIcon;
	public View searchLayout, clearButton, deleteBar;
	public TextView titleText;
	/** selectedPath: the row the action dialog acts on; currentPath: the highlighted row. */
	public String selectedPath, sourcePath, currentPath;
	public boolean copySucceeded;
	private View sortLayout, toolbarLayout, normalButtons, deleteButtons;
	private SwipeMenuListView listView;
	private ListView selectionList;
	private EditText searchInput;
	/** Reloads the list when the player renames or deletes a recording. */
	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		// Re-sorts after the reload with the stored sort type, so the list keeps the chosen order,
		// and refreshView then finds currentPath's row again.
		public void onReceive(Context c, Intent intent) {
			fileAdapter.reload();
			sortFiles(SoundRecorderPreferenceActivity.getSortType(context));
			refreshView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		setContentView(R.layout.activity_list_file);
		titleText = findViewById(R.id.list_title);
		toolbarLayout = findViewById(R.id.list_toolbar);
		normalButtons = findViewById(R.id.list_normal_buttons);
		deleteIcon = findViewById(R.id.list_delete_icon);
		searchLayout = findViewById(R.id.list_search_layout);
		searchInput = findViewById(R.id.list_search_input);
		clearButton = findViewById(R.id.list_clear);
		sortLayout = findViewById(R.id.list_sort_layout);
		listView = findViewById(R.id.list_files);
		selectionList = findViewById(R.id.list_select);
		deleteBar = findViewById(R.id.list_delete_bar);
		deleteButtons = findViewById(R.id.list_delete_buttons);

		// The SD card folder is passed as the second root only when it is known and differs from
		// the save folder; otherwise it is null, so one folder is never listed twice.
		String folder = SoundRecorderPreferenceActivity.getRecordingFolder(this);
		String sdCard = RecorderService.pathExtSDCard;
		fileAdapter = new FileListAdapter(this, new File(folder), sdCard == null
				|| sdCard.equals(folder) ? null : new File(sdCard), null, null, null, null);
		// Read once here both to sort the first listing and to preset the radio buttons below.
		final int sortType = SoundRecorderPreferenceActivity.getSortType(this);
		sortFiles(sortType);
		// Highlights the service's current recording, or the first row when it is not in the list.
		currentPath = RecorderService.getFilePath();
		refreshView();
		// Both lists share the one adapter, so filtering, sorting and selectedIndex apply to both
		// at once.
		listView.setAdapter(fileAdapter);
		selectionList.setAdapter(fileAdapter);
		listView.setMenuCreator(new SwipeMenuBuilder(this));
		// Position indexes the adapter's static file list; selectedPath is set before the dialog
		// is built because the dialog acts on it. Menu item 0 renames and every other item
		// deletes.
		listView.setOnMenuItemClickListener((position, index) -> {
			selectedPath = FileListAdapter.getFiles().get(position).file.getPath();
			if (index == 0)
				new RenameDialogAction(this, position, null).onClick(null);
			else
				new DeleteDialogAction(this, position, null).onClick(null);
		});

		findViewById(R.id.list_search).setOnClickListener(v -> {
			searchLayout.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Every edit refilters from the new text, then re-sorts and re-highlights; clearing
			// the text goes through here too.
			public void afterTextChanged(Editable s) {
				fileAdapter.applyFilter(s.toString());
				sortFiles(SoundRecorderPreferenceActivity.getSortType(context));
				refreshView();
			}
		});
		findViewById(R.id.list_sort).setOnClickListener(new SortMenuToggleListener(this));
		final ListFileToggleListener listToggle = new ListFileToggleListener(this);
		// The clear button empties the search first, so the TextWatcher refilters with empty text
		// before the toggle runs.
		final View.OnClickListener toggle = v -> {
			if (v == clearButton)
				searchInput.setText("");
			listToggle.onClick(v);
			refreshView();
		};
		final DeleteModeClickListener deleteMode = new DeleteModeClickListener(this);
		// Chosen on each click: in selection mode the icon leaves that mode like cancel does;
		// otherwise it enters delete mode.
		deleteIcon.setOnClickListener(v -> (fileAdapter.selectionMode ? toggle : deleteMode).onClick(v));
		clearButton.setOnClickListener(toggle);
		findViewById(R.id.list_cancel).setOnClickListener(toggle);
		// With nothing selected no dialog is shown.
		findViewById(R.id.list_delete_selected).setOnClickListener(v -> {
			if (!FileListAdapter.hasSelection())
				return;
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_delete)
					.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, null)
					.show();
			// The listener is set after show() because getButton has no button before then;
			// replacing the button's listener keeps the dialog from closing by itself, so
			// DeleteSelectedListener gets the dialog to close it.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					new DeleteSelectedListener(this, dialog));
		});

		final RadioGroup order = findViewById(R.id.list_sort_order);
		final RadioGroup key = findViewById(R.id.list_sort_key);
		// The radio buttons are checked before the listeners are attached, so presetting them
		// neither rewrites the preference nor sorts again.
		order.check(sortType % 2 == 1 ? R.id.list_sort_ascending : R.id.list_sort_descending);
		key.check(SORT_KEYS[sortType / 2]);
		// Rebuilds the type from both groups: 1 for ascending plus twice the key's index, so size
		// ascending gives 1 + 2 * 3 = 7.
		RadioGroup.OnCheckedChangeListener sortChange = (group, id) -> {
			int type = order.getCheckedRadioButtonId() == R.id.list_sort_ascending ? 1 : 0;
			for (int i = 0; i < SORT_KEYS.length; i++)
				if (SORT_KEYS[i] == key.getCheckedRadioButtonId())
					type += 2 * i;
			SoundRecorderPreferenceActivity.setSortType(this, type);
			sortFiles(type);
			refreshView();
		};
		order.setOnCheckedChangeListener(sortChange);
		key.setOnCheckedChangeListener(sortChange);
		// Unregistered in onDestroy with the same registry.
		BroadcastRegistry.of(this).register(refreshReceiver,
				new IntentFilter(FileListRefresher.ACTION));
	}

	@Override
	protected void onDestroy() {
		BroadcastRegistry.of(this).unregister(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * The default branch covers key index 0 (date) and any index past the array.
	 */
	public void sortFiles(int sortType) {
		boolean ascending = sortType % 2 == 1;
		switch (sortType / 2) {
		case 1:
			fileAdapter.sortByDuration(ascending);
			break;
		case 2:
			fileAdapter.sortByName(ascending);
			break;
		case 3:
			fileAdapter.sortBySize(ascending);
			break;
		default:
			fileAdapter.sortByDate(ascending);
		}
	}

	/**
	 * Shows the header of the adapter's mode and highlights currentPath's row.
	 */
	public void refreshView() {
		// Selection mode hides the toolbar and shows the delete bar with the delete title;
		// otherwise the delete icon gets its menu image back.
		boolean selecting = fileAdapter.selectionMode;
		toolbarLayout.setVisibility(selecting ? View.GONE : View.VISIBLE);
		deleteBar.setVisibility(selecting ? View.VISIBLE : View.GONE);
		titleText.setText(selecting ? R.string.dialog_delete : R.string.list_title);
		if (!selecting)
			deleteIcon.setImageResource(R.drawable.ic_delete_menu);
		selectFile(this, currentPath);
	}

	public static ListFileActivity getInstance() {
		return instance;
	}

	public static View getSortLayout(ListFileActivity activity) {
		return activity.sortLayout;
	}

	public static ListView getListView(ListFileActivity activity) {
		return activity.listView;
	}

	public static View getToolbarLayout(ListFileActivity activity) {
		return activity.toolbarLayout;
	}

	public static View getSelectionList(ListFileActivity activity) {
		return activity.selectionList;
	}

	public static EditText getSearchInput(ListFileActivity activity) {
		return activity.searchInput;
	}

	public static View getNormalButtons(ListFileActivity activity) {
		return activity.normalButtons;
	}

	public static View getDeleteButtons(ListFileActivity activity) {
		return activity.deleteButtons;
	}

	/**
	 * Converts with the display density and truncates, so 16 dp at density 2.0 gives 32 px.
	 */
	public static int dpToPx(ListFileActivity activity, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				activity.getResources().getDisplayMetrics());
	}

	public static void showError(ListFileActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Highlights the row of path, the first row when it is not listed.
	 */
	public static void selectFile(ListFileActivity activity, String path) {
		activity.currentPath = path;
		// Records the path and the adapter's index for it, then redraws both lists.
		activity.fileAdapter.selectedIndex = FileListAdapter.indexOfPath(path);
		activity.fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Delegates to the adapter's formatting of the recording at path.
	 */
	public static String getDuration(ListFileActivity activity, String path) {
		return FileListAdapter.formatDuration(path);
	}

	/**
	 * Deletes the file at position on disk; the list keeps its entry until reload.
	 */
	public static void deleteItemAt(ListFileActivity activity, int position) {
		FileListAdapter.getFiles().get(position).file.delete();
	}
}
