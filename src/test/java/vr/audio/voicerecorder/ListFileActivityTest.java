/*
 * Robolectric tests of the recordings list screen. Each test starts with three recordings, given
 * size, age, duration metadata and a saved recording folder, plus an empty card folder, and marks
 * a.mp3 as the last recording. The tests then drive the screen through clicks, dialogs, a swipe
 * and a broadcast. Results are checked through FileListAdapter's static file list, the visible
 * rows and the files on disk. Helpers find rows by adapter position, press an action in a row's
 * dialog, and confirm AlertDialogs, idling the main looper after each step so posted work runs.
 */
package vr.audio.voicerecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.BroadcastRegistry;
import unnamed.FileListAdapter;
import unnamed.RecordingFile;
import vr.audio.voicerecorderpro.ge.R;

/**
 * The tall screen lets the short test lists be laid out as children; row and swipe index children
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ListFileActivityTest {
	/**
	 * A fresh temporary tree per test keeps files on disk from leaking between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File dir, sd;
	private ListFileActivity activity;

	@Before
	public void setUp() throws Exception {
		dir = tmp.newFolder("rec");
		sd = tmp.newFolder("sd");
		// The preferences file and the key are spelled differently on purpose to match what the
		// screen reads; this points the screen's main folder at dir.
		RuntimeEnvironment.getApplication().getSharedPreferences("location_recorder", 0).edit()
				.putString("location_recoder", dir.getPath()).commit();
		// The card folder is a static field, so every test sets it again here.
		RecorderService.pathExtSDCard = sd.getPath();
		// name, size, age in minutes, duration in seconds
		file(dir, "b.ogg", 300, 3, 20);
		// With these ages the newest-first order is Cc.mp3, a.mp3, b.ogg; sizes and durations are
		// all distinct so every sort key gives a different order.
		file(dir, "a.mp3", 100, 2, 30);
		file(dir, "Cc.mp3", 200, 1, 10);
		// Marks a.mp3 as the last recording, which the list shows highlighted.
		RecorderService.setFilePath(dir + "/a.mp3");
	}

	/**
	 * Writes size zero bytes, backdates the modification time by age minutes, and registers a
	 * duration in milliseconds, for example 20 s as "20000", which is the only source of durations
	 * under Robolectric.
	 */
	private File file(File folder, String name, int size, int age, int seconds) throws Exception {
		File f = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		f.setLastModified(System.currentTimeMillis() - age * 60000L);
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
		return f;
	}

	private void open() {
		activity = Robolectric.buildActivity(ListFileActivity.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the adapter's static list, so it reflects sorting and filtering after the looper has
	 * been idled.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (RecordingFile f : FileListAdapter.getFiles())
			names.add(f.file.getName());
		return names;
	}

	/** The content row shown for position in the swipe list. */
	private View row(int position) {
		// Rows are wrappers whose first child is the content view; the other children are the
		// swipe menu buttons used in swipedRowMenuRenamesAndDeletes.
		ListView list = ListFileActivity.getListView(activity);
		return ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(0);
	}

	/**
	 * Clicking a row opens its action dialog. The dialog returned afterwards is whatever the
	 * action opened, or the action dialog itself if the action opened nothing.
	 */
	private Dialog tapRowAction(int position, int actionId) {
		row(position).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(actionId).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}

	/**
	 * The rename dialog's custom area holds the EditText as its first child; only the base name is
	 * typed, and the test expects the extension to be kept.
	 */
	private static void rename(Dialog dialog, String name) {
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
		confirm(dialog);
	}

	private static void confirm(Dialog dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listShowsRecordingsOfBothFoldersAndHighlightsTheLastOne() throws Exception {
		// The expected list leaves out note.txt and upper.MP3, so the upper-case extension is
		// expected not to be listed.
		file(dir, "note.txt", 10, 0, 1);
		file(dir, "upper.MP3", 10, 0, 1);
		// The card file is the oldest at 9 minutes and lasts 3725 s, which is 1 h 2 min 5 s.
		file(sd, "card.mp3", 50, 9, 3725);
		open();
		// Files from both folders are merged and ordered newest first, which matches sort type 0
		// in everySortTypeOrdersByItsKeyAndDirection.
		assertEquals(Arrays.asList("Cc.mp3", "a.mp3", "b.ogg", "card.mp3"), names());
		View row = row(1);
		assertEquals("a.mp3", text(row, R.id.tv_file_name));
		// The date column uses java.sql.Date's yyyy-mm-dd text of the modification time.
		assertEquals(new java.sql.Date(new File(dir, "a.mp3").lastModified()).toString(),
				text(row, R.id.tv_time));
		assertEquals("00:30s - ", text(row, R.id.tv_total_time));
		assertEquals(MainActivity.formatFileSize(100), text(row, R.id.tv_kb));
		// Durations of an hour or more gain an hours field: 3725 s becomes "01:02:05s - ".
		assertEquals("01:02:05s - ", text(row(3), R.id.tv_total_time));
		int orange = activity.getColor(R.color.dark_orange);
		// Only the row of RecorderService's current file path gets the dark orange background.
		assertEquals(orange, ((ColorDrawable) row.getBackground()).getColor());
		assertNotEquals(orange, ((ColorDrawable) row(0).getBackground()).getColor());
	}

	@Test
	public void sortMenuSortsAndTheChoiceIsKept() {
		open();
		// The sort menu is opened, then name is chosen, then ascending; each step is idled so the
		// adapter re-sorts.
		click(R.id.list_sort);
		click(R.id.list_sort_name);
		// Names sort without regard to case, so "Cc.mp3" comes after "b.ogg".
		click(R.id.list_sort_ascending);
		assertEquals(Arrays.asList("a.mp3", "b.ogg", "Cc.mp3"), names());
		// Changing the key keeps the ascending direction: sizes 100, 200, 300.
		click(R.id.list_sort_size);
		assertEquals(Arrays.asList("a.mp3", "Cc.mp3", "b.ogg"), names());
		assertEquals("a.mp3", text(row(0), R.id.tv_file_name));
		// Reopening the screen reads the stored choice. Size ascending is stored as type 7, that
		// is key 3 with odd meaning ascending.
		open();
		assertEquals(7, SoundRecorderPreferenceActivity.getSortType(activity));
		assertEquals(Arrays.asList("a.mp3", "Cc.mp3", "b.ogg"), names());
	}

	/**
	 * Type / 2 picks the key and an odd type means ascending. From the data, keys 0 to 3 are date,
	 * duration, name and size; for example type 2 is duration descending, a.mp3 (30 s), b.ogg (20
	 * s), Cc.mp3 (10 s).
	 */
	@Test
	public void everySortTypeOrdersByItsKeyAndDirection() {
		open();
		String[] ascending = { "b.ogg a.mp3 Cc.mp3", "Cc.mp3 b.ogg a.mp3", "a.mp3 b.ogg Cc.mp3",
				"a.mp3 Cc.mp3 b.ogg" };
		for (int type = 0; type < 8; type++) {
			activity.sortFiles(type);
			// Arrays.asList is backed by the split array, so Collections.reverse can reverse it in
			// place.
			List<String> expected = Arrays.asList(ascending[type / 2].split(" "));
			if (type % 2 == 0)
				Collections.reverse(expected);
			assertEquals("type " + type, expected, names());
		}
	}

	@Test
	public void searchFiltersByNameAndClearingShowsAll() {
		open();
		click(R.id.list_search);
		assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
		EditText input = ListFileActivity.getSearchInput(activity);
		// The filter runs as text changes, and idling lets the list refresh; only "Cc.mp3"
		// contains "C".
		input.setText("C");
		idle();
		assertEquals(Arrays.asList("Cc.mp3"), names());
		// Clearing hides the search bar and brings back the full list in its previous order.
		click(R.id.list_clear);
		assertEquals(View.GONE, activity.searchLayout.getVisibility());
		assertEquals(Arrays.asList("Cc.mp3", "a.mp3", "b.ogg"), names());
	}

	@Test
	public void actionDialogPlaysSharesAndCuts() {
		open();
		tapRowAction(1, R.id.dialog_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(dir + "/a.mp3", play.getStringExtra("path"));
		tapRowAction(1, R.id.dialog_share);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file://" + dir + "/a.mp3", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// The cut action opens the ringdroid editor, passing the path as "pathAudio" rather than
		// "path".
		tapRowAction(1, R.id.dialog_cut);
		Intent cut = shadowOf(activity).getNextStartedActivity();
		assertEquals("vr.audio.voicerecorder.ringdroid.RingdroidEditActivity", cut.getComponent().getClassName());
		assertEquals(dir + "/a.mp3", cut.getStringExtra("pathAudio"));
		// Row 2 is b.ogg; its action dialog hides the cut action.
		row(2).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cut).getVisibility());
	}

	@Test
	public void renameFromTheDialogRenamesOnDiskAndAFailureShowsTheError() {
		open();
		// Row 1 is a.mp3; the new name keeps the ".mp3" extension and the renamed file keeps its
		// list position and selection.
		rename(tapRowAction(1, R.id.dialog_rename), "z");
		assertTrue(new File(dir, "z.mp3").exists());
		assertFalse(new File(dir, "a.mp3").exists());
		assertEquals(Arrays.asList("Cc.mp3", "z.mp3", "b.ogg"), names());
		assertEquals(1, activity.fileAdapter.selectedIndex);
		// Renaming z.mp3 to the existing Cc.mp3 must fail, leave the file as it is and show the
		// error toast.
		rename(tapRowAction(1, R.id.dialog_rename), "Cc");
		assertTrue(new File(dir, "z.mp3").exists());
		assertEquals(activity.getString(R.string.error_file_was_not_be_rename), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAsksThenDeletesAndReloads() throws Exception {
		open();
		// Delete asks first; confirming the AlertDialog deletes a.mp3 and reloads the list.
		confirm(tapRowAction(1, R.id.dialog_delete));
		assertFalse(new File(dir, "a.mp3").exists());
		assertEquals(Arrays.asList("Cc.mp3", "b.ogg"), names());
		file(dir, "new.mp3", 5, 0, 1);
		// The refresh broadcast makes the screen rescan the folders, so a file created outside the
		// screen appears first as the newest.
		BroadcastRegistry.of(activity).send(new Intent("vr.audio.voicerecorder.refresh_list"));
		idle();
		assertEquals(Arrays.asList("new.mp3", "Cc.mp3", "b.ogg"), names());
	}

	@Test
	public void detailsShowTheTappedFile() {
		open();
		Dialog details = tapRowAction(2, R.id.dialog_view_detail);
		String text = "";
		for (int id : new int[] { R.id.dialog_detail_name, R.id.dialog_detail_location,
				R.id.dialog_detail_size, R.id.dialog_detail_duration })
			text += ((TextView) details.findViewById(id)).getText() + "|";
		// Position 2 is b.ogg; the expected location text carries the "[SD card]" label, and the
		// duration comes from its 20 s metadata.
		assertEquals("Name: b.ogg|Location: [SD card] " + dir + "/b.ogg|Size: "
				+ MainActivity.formatFileSize(300) + "|Duration: 00:20|", text);
	}

	@Test
	public void copyPutsTheFileOnTheCardAndAnExistingTargetWarns() throws Exception {
		// AsyncTask work runs at once on the calling thread, so the copy has finished when
		// tapRowAction returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
		tapRowAction(1, R.id.dialog_view_remove);
		assertEquals(100, new File(sd, "a.mp3").length());
		// The copy on the card is listed first and the original a.mp3 moves to position 2.
		assertEquals(Arrays.asList("a.mp3", "Cc.mp3", "a.mp3", "b.ogg"), names());
		assertEquals(activity.getString(R.string.new_path) + " " + sd + "/a.mp3", ShadowToast.getTextOfLatestToast());
		// Copying the original again finds the same name on the card, so a warning dialog appears
		// instead.
		tapRowAction(2, R.id.dialog_view_remove);
		assertEquals(activity.getString(R.string.title_warning_file_exist),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void selectionModeDeletesExactlyTheTickedFiles() {
		open();
		// The delete icon switches the list into selection mode, where every row shows a checkbox.
		click(R.id.list_delete_icon);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.checkbox).getVisibility());
		// In selection mode a row click ticks Cc.mp3, and the checkbox click below ticks b.ogg;
		// both paths must count.
		row(0).performClick();
		idle();
		row(2).findViewById(R.id.checkbox).performClick();
		click(R.id.list_delete_selected);
		// Only the two ticked files are deleted, and a.mp3 stays.
		confirm(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("a.mp3"), names());
		assertFalse(new File(dir, "Cc.mp3").exists());
		assertFalse(new File(dir, "b.ogg").exists());
		row(0).performClick();
		click(R.id.list_delete_icon);
		// Leaving selection mode hides the checkboxes and clears any ticks, including the one just
		// made on a.mp3.
		assertEquals(View.GONE, row(0).findViewById(R.id.checkbox).getVisibility());
		assertFalse(FileListAdapter.hasSelection());
	}

	@Test
	public void swipedRowMenuRenamesAndDeletes() {
		open();
		// Swiping row 0 opens its menu; child 1 of the row wrapper is rename and child 2 is
		// delete.
		swipe(0);
		((ViewGroup) row(0).getParent()).getChildAt(1).performClick();
		rename(ShadowDialog.getLatestDialog(), "y");
		assertTrue(new File(dir, "y.mp3").exists());
		// After the rename the wrapper has only its content child, so the menu has closed.
		assertEquals(1, ((ViewGroup) row(0).getParent()).getChildCount());
		swipe(2);
		((ViewGroup) row(2).getParent()).getChildAt(2).performClick();
		confirm(ShadowDialog.getLatestDialog());
		assertFalse(new File(dir, "b.ogg").exists());
		assertEquals(Arrays.asList("y.mp3", "a.mp3"), names());
	}

	/**
	 * Sends a leftward drag from x 300 to 20 through the row's vertical center. It indexes list
	 * children directly, so position matches only while the first visible position is 0.
	 */
	private void swipe(int position) {
		ListView list = ListFileActivity.getListView(activity);
		View child = list.getChildAt(position);
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
		idle();
	}
}
