/*
 * Starts a new AudioLoadOwner for the owning thread's activity, on whatever thread runs this
 * runnable.
 */
package unnamed;

/** Posted by AudioLoadThread once the frames are read: prepares playback of the file. */
final class ReloadRunnable implements Runnable {

	private AudioLoadThread owner;

	ReloadRunnable(AudioLoadThread owner) {
		this.owner = owner;
	}

	public final void run() {
		new AudioLoadOwner(owner.activity).run();
	}
}
