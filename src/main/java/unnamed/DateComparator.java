/*
 * Orders recordings by their file's last-modified time: oldest first when ascending, newest first
 * otherwise.
 */
package unnamed;

import java.util.Comparator;

final class DateComparator implements Comparator<RecordingFile> {
	private FileListAdapter adapter;
	private boolean ascending;

	DateComparator(FileListAdapter adapter, boolean ascending) {
		this.adapter = adapter;
		this.ascending = ascending;
	}

	@Override
	public final int compare(RecordingFile a, RecordingFile b) {
		int order = Long.compare(a.file.lastModified(), b.file.lastModified());
		// Descending only flips the sign of the ascending result, so equal times still compare
		// equal.
		return ascending ? order : -order;
	}
}
