/*
 * Passes each progress fraction to the editor activity's reportProgress and returns its answer, so
 * the activity can stop the read.
 */
package unnamed;

/** Follows AudioSaveThread's read-back of the written file on the save dialog. */
final class SaveProgressListener implements SoundFileCallback {

	private AudioSaveThread owner;

	SaveProgressListener(AudioSaveThread owner) {
		this.owner = owner;
	}

	public final boolean reportProgress(double fractionComplete) {
		return owner.activity.reportProgress(fractionComplete);
	}
}
