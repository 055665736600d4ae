/*
 * Lists .mp3 and .ogg recordings from up to five directories for a ListView. The visible list
 * files is static, so every instance shares it, as do callers of getFiles, hasSelection and
 * indexOfPath. allFiles keeps the unfiltered result of the last scan, and applyFilter rebuilds
 * files from it. The sort methods reorder files in place, so a later filter or reload returns to
 * scan order. selectedIndex, together with the static selectedRow and firstRow, drives the
 * highlight that getView paints and selectRow changes and broadcasts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import vr.audio.voicerecorder.MainActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class FileListAdapter extends ArrayAdapter {

	/**
	 * These are static, so all adapters share them. firstRow is whichever view was most recently
	 * bound to position 0.
	 */
	static RelativeLayout selectedRow,firstRow;
	/**
	 * Starts at 0. listFiles moves it to the position of currentFilePath in the combined scan when
	 * that path is found.
	 */
	public int selectedIndex = 0;
	public static ArrayList<RecordingFile> files = new ArrayList<RecordingFile>();
	private ArrayList<RecordingFile> allFiles = new ArrayList<RecordingFile>();
	/**
	 * Read once when the adapter is built; reload matches against this same value.
	 */
	private String currentFilePath = RecorderService.getFilePath();
	private RowHolder holder = null;
	private boolean found = false;
	private int index = 0;
	/**
	 * Holds the last lowercased filter so that reload can reapply it.
	 */
	private String filter = "";
	public boolean selectionMode;
	/**
	 * recordingsDir is scanned without a null check, so it must be a readable directory. The other
	 * four are skipped when null.
	 */
	private File recordingsDir, dirTwo, dirThree, dirFour, dirFive;
	Activity activity;

	/**
	 * Returns whole seconds read from the file's metadata, or 0 when reading fails or the API
	 * level is below 10.
	 */
	public static long getDurationSeconds(FileListAdapter adapter, String filePath) {
		return readDurationSeconds(filePath);
	}

	// Highlights the chosen row and broadcasts the selection
	static void selectRow(FileListAdapter adapter, RelativeLayout row, int position) {
		// The previous highlight reverts to the transfer color before the new row is painted, so
		// at most one row tracked here stays orange.
		if (selectedRow != null) {
			selectedRow.setBackgroundResource(R.color.transfer);
		}
		row.setBackgroundResource(R.color.dark_orange);
		selectedRow = row;
		adapter.selectedIndex = position;
		// getView paints position 0 orange while selectedIndex is 0, so choosing any other row
		// clears that first-row highlight.
		if (adapter.selectedIndex != 0 && firstRow != null) {
			firstRow.setBackgroundResource(R.color.transfer);
		}
		Intent intent = new Intent(BroadcastKeys.action);
		intent.putExtra(BroadcastKeys.extraCommand, BroadcastKeys.selectCommand);
		// position indexes the current, possibly filtered and sorted files list, and the broadcast
		// carries that entry's flag.
		intent.putExtra(BroadcastKeys.extraFlag, files.get(position).flag);
		BroadcastRegistry.of(adapter.activity).send(intent);
	}

	public FileListAdapter(Activity activity, File dirOne, File dirTwo,
			File dirThree, File dirFour, File dirFive, MediaPlayer mediaPlayer) {
		super(activity, R.layout.row_player_layout);
		this.activity = activity;
		MediaPlayer player = new MediaPlayer();

		this.recordingsDir = dirOne;
		this.dirTwo = dirTwo;
		this.dirThree = dirThree;
		this.dirFour = dirFour;
		this.dirFive = dirFive;
		// Any exception stops the scan at that point. For example, an unreadable directory makes
		// listFiles throw, and files keeps what it held at that moment, which allFiles then
		// copies.
		try {
			// Directories are appended in order one to five. Because found and index persist,
			// selectedIndex is a position in the combined list.
			files = listFiles(dirOne);
			if (dirTwo != null)
				files.addAll(listFiles(dirTwo));
			if (dirThree != null)
				files.addAll(listFiles(dirThree));
			if (dirFour != null)
				files.addAll(listFiles(dirFour));
			if (dirFive != null)
				files.addAll(listFiles(dirFive));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// allFiles takes the same entries, not copies, so selected flags are shared between the
		// two lists.
		allFiles.addAll(files);
	}

	public void reload() {
		try {
			// Clearing empties the old shared list object before a new one replaces it, so any
			// list obtained earlier from getFiles is left empty.
			files.clear();
			allFiles.clear();
			// Resetting these lets the rescan match currentFilePath again from position 0.
			found = false;
			index = 0;
			files = listFiles(recordingsDir);
			if (dirTwo != null)
				files.addAll(listFiles(dirTwo));
			if (dirThree != null)
				files.addAll(listFiles(dirThree));
			if (dirFour != null)
				files.addAll(listFiles(dirFour));
			if (dirFive != null)
				files.addAll(listFiles(dirFive));
			allFiles.addAll(files);
			// applyFilter rebuilds files from the fresh allFiles and calls notifyDataSetChanged; a
			// sort applied before the reload is lost.
			applyFilter(filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Counts only the filtered, visible entries.
	 */
	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecordingFile recording = files.get(position);

		RelativeLayout row = null;
		// New rows are inflated from list_file_row and keep their child views in a RowHolder tag,
		// which recycled rows reuse. The holder field always points at the last row bound.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_file_row, null);

			holder = new RowHolder();
			holder.row = (RelativeLayout) convertView
					.findViewById(R.id.row_of_list_file);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

			holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.totalTime = (TextView) convertView.findViewById(R.id.tv_total_time);
			holder.size = (TextView) convertView.findViewById(R.id.tv_kb);

			convertView.setTag(holder);
			convertView.setTag(R.id.row_of_list_file, holder.row);
		} else {
			holder = (RowHolder) convertView.getTag();

		}

		row = holder.row;
		convertView.setOnClickListener(new RowClickListener(this, row, position));

		if (selectionMode)
			holder.checkBox.setVisibility(View.VISIBLE);
		else {
			// Leaving selection mode unchecks the hidden box.
			holder.checkBox.setChecked(false);
			holder.checkBox.setVisibility(View.GONE);
		}

		// The listener is attached before setChecked below, so Android fires it whenever that call
		// changes a recycled box's state.
		holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,
				position));

		// The box mirrors the entry's selected flag, so a recycled view shows the state of its new
		// position.
		if (files.get(position).selected)
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);

		// This is the click listener the row ends with: in selection mode it toggles the entry,
		// otherwise it opens the action dialog.
		convertView.setOnClickListener(new ListItemClickListener(this, position));

		
		
		if (position == 0)
			firstRow = row;
		if (row != null) {
			// Only the row at selectedIndex is painted orange and becomes selectedRow; firstRow is
			// reset first so that position 0 does not stay orange too.
			if (selectedIndex == position) {
				if (firstRow != null) {
					firstRow.setBackgroundResource(R.color.transfer);
				}
				row.setBackgroundResource(R.color.dark_orange);
				selectedRow = row;
			} else {
				row.setBackgroundResource(R.color.transfer);
			}
		}
		String fileName = recording.file.getName();
		String totalTime = "";
		// formatDuration returns an empty string on failure, so the label can read just "s - ".
		try {
			totalTime = formatDuration(recording.file.getPath());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		holder.totalTime.setText(totalTime + "s - ");

		// java.sql.Date prints as yyyy-mm-dd, so only the day is shown, without the time.
		Date date = new Date(recording.file.lastModified());

		holder.time.setText(date.toString());
		holder.size.setText(MainActivity.formatFileSize(recording.file.length()));
		holder.fileName.setText(fileName);
		convertView.setLongClickable(true);
		return convertView;
	}

	/**
	 * Keeps non-directory files whose names end in ".mp3" or ".ogg" (case-sensitive), in reverse
	 * of File.listFiles order. found and index carry across the directories of one scan, so
	 * selectedIndex is the position in the combined list. The path match ignores case.
	 */
	private ArrayList<RecordingFile> listFiles(File dir) {
		Log.d("getListFiles", "getListFiles");
		ArrayList<RecordingFile> fl = new ArrayList<RecordingFile>();
		// listFiles returns null when dir is not a readable directory, and reading length then
		// throws NullPointerException, which the callers catch.
		File[] listOfFiles = dir.listFiles();
		for (int i = listOfFiles.length - 1; i >= 0; i--) {
			if (!listOfFiles[i].isDirectory()) {
				File file = listOfFiles[i];

				if (file.getName().contains(".")) {
					if (file.getName().endsWith(".mp3")
							|| file.getName().endsWith(".ogg")) {

						RecordingFile recording = new RecordingFile(file,
								false, "", false, false);
						fl.add(recording);
						// index counts each accepted file until the match. For example, if the
						// current recording is the third accepted file across the scan, index is 2
						// then, and so is selectedIndex.
						if (!found) {
							if (currentFilePath != null) {
								if (currentFilePath.equalsIgnoreCase(recording.file
										.getPath())) {
									selectedIndex = index;
									found = true;
								}
							}
							index++;
						}
					}
				}
			}
		}
		return fl;
	}

	@SuppressLint("NewApi")
	public static String formatDuration(String filePath) {
		String fileDuration = "";
		long dur = 0L;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(filePath);
					dur += Long.parseLong(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
				} finally {
					// Released in finally so that the retriever is freed even when setDataSource
					// or parsing throws.
					retriever.release();
				}
				if (dur >= 3600)
					fileDuration = String.format(Locale.US, "%02d:%02d:%02d",
							dur / 3600L, (dur / 60L) % 60L, dur % 60L);
				else
					fileDuration = String.format(Locale.US, "%02d:%02d",
							(dur / 60L) % 60L, dur % 60L);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileDuration;
	}

	private static long readDurationSeconds(String filePath) {
		long dur = 0L;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(filePath);
					dur += Long.parseLong(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
				} finally {
					retriever.release();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dur;
	}

	/**
	 * Returns the live static list itself, so a filter, sort or reload is seen through it.
	 */
	public static ArrayList<RecordingFile> getFiles() {
		return files;

	}

	/**
	 * The sort methods reorder files only and do not call notifyDataSetChanged; allFiles keeps
	 * scan order.
	 */
	public void sortByName(final boolean asc) {
		Collections.sort(files, new NameComparator(this, asc));
	}

	public void sortByDate(final boolean asc) {
		Collections.sort(files, new DateComparator(this, asc));
	}

	public void sortBySize(final boolean asc) {
		Collections.sort(files, new SizeComparator(this, asc));
	}

	public void sortByDuration(final boolean asc) {
		Collections.sort(files, new DurationComparator(this, asc));
	}

	public RecordingFile getItemAt(int position) {
		return files.get(position);
	}

	/**
	 * Matches a lowercased substring of the file name; for example, "TAKE" keeps both "take1.mp3"
	 * and "Mistake.ogg". An empty filter restores every scanned file, and a null filter throws.
	 */
	public void applyFilter(String filterText) {

		filterText = filterText.toLowerCase();
		files.clear();

		if (filterText.length() == 0) {
			filter = "";
			files.addAll(allFiles);
		} else {
			filter = filterText;
			for (RecordingFile f : allFiles) {
				if (f.file.getName().toLowerCase(Locale.getDefault())
						.contains(filterText)) {
					files.add(f);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the selected flag of visible entries only; entries hidden by the filter keep theirs.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;

		for (int i = 0; i < files.size(); i++) {
			files.get(i).selected = false;
		}

		notifyDataSetChanged();
	}

	/**
	 * Looks only at the visible, filtered entries.
	 */
	public static boolean hasSelection() {
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).selected)
				return true;
		}
		return false;
	}

	/**
	 * Compares exact, case-sensitive paths. An absent path returns 0, the same result as a match
	 * on the first entry.
	 */
	public static int indexOfPath(String filePath) {
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).file.getPath().equals(filePath))
				return i;
		}

		return 0;
	}

}
