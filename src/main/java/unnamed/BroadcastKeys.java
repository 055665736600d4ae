/*
 * String constants that the sender and the receivers of the list broadcast share.
 */
package unnamed;

/**
 * The list's selection broadcast: action, with the command and the file's flag as extras.
 */
final class BroadcastKeys {
	static final String action = "vr.audio.voicerecorder.LIST_FILE";
	static final String extraCommand = "command";
	static final String extraFlag = "flag";
	static final String selectCommand = "select";
}
