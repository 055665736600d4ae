/*
 * A mutable holder that pairs a file with flags the list reads; of the constructor's arguments,
 * only file, selected and flag are stored.
 */
package unnamed;

import java.io.File;

/**
 * One listed recording. selected is its tick in selection mode.
 */
public final class RecordingFile {
	public File file;
	public boolean selected;
	public boolean flag;

	RecordingFile(File file, boolean selected, String unusedText, boolean unused, boolean flag) {
		this.file = file;
		this.selected = selected;
		this.flag = flag;
	}
}
