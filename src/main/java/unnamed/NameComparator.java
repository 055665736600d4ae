/*
 * Orders recordings alphabetically by file name, ignoring case, A to Z when ascending; names that
 * differ only in case compare equal.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator<RecordingFile> {
	private FileListAdapter adapter;
	private boolean ascending;

	NameComparator(FileListAdapter adapter, boolean ascending) {
		this.adapter = adapter;
		this.ascending = ascending;
	}

	@Override
	public final int compare(RecordingFile a, RecordingFile b) {
		int order = a.file.getName().compareToIgnoreCase(b.file.getName());
		return ascending ? order : -order;
	}
}
