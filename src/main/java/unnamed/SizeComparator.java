/*
 * Orders recordings by file length in bytes, smallest first when ascending; File.length gives 0
 * for a missing file, so such entries sort as empty.
 */
package unnamed;

import java.util.Comparator;

final class SizeComparator implements Comparator<RecordingFile> {
	private FileListAdapter adapter;
	private boolean ascending;

	SizeComparator(FileListAdapter adapter, boolean ascending) {
		this.adapter = adapter;
		this.ascending = ascending;
	}

	@Override
	public final int compare(RecordingFile a, RecordingFile b) {
		int order = Long.compare(a.file.length(), b.file.length());
		return ascending ? order : -order;
	}
}
