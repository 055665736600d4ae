/*
 * Orders recordings by their length in seconds, as FileListAdapter.getDurationSeconds reports for
 * each file's path, shortest first when ascending and longest first otherwise.
 */
package unnamed;

import java.util.Comparator;

final class DurationComparator implements Comparator<RecordingFile> {
	private FileListAdapter adapter;
	private boolean ascending;

	DurationComparator(FileListAdapter adapter, boolean ascending) {
		this.adapter = adapter;
		this.ascending = ascending;
	}

	@Override
	public final int compare(RecordingFile a, RecordingFile b) {
		int order = Long.compare(FileListAdapter.getDurationSeconds(adapter, a.file.getPath()),
				FileListAdapter.getDurationSeconds(adapter, b.file.getPath()));
		return ascending ? order : -order;
	}
}
