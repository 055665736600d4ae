/*
 * Lets a reader report its progress and ask the caller whether to go on.
 */
package unnamed;

/** Told how far SoundFileLoader has read; returning false stops the read. */
public interface SoundFileCallback {

	boolean reportProgress(double fractionComplete);
}
