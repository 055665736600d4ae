/*
 * Shared constants that let the service, the timer and the receivers agree on one action string
 * and one numbering of recorder states.
 */
package unnamed;

/**
 * Keys shared by the recorder's broadcasts: the timer action, the states MainActivity handles and
 * the refresh key that renames hand to refreshList.
 */
public final class IntentKeys {
    public static final String BROADCAST_ACTION = "vr.audio.voicerecorder.timer";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_STATE = "state";
    /**
     * Used when an intent carries no state extra; RecorderStateReceiver passes it on to
     * dispatchState.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_START_UP = 0;
    public static final int STATE_RECORD = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_STOP = 4;
    public static final int STATE_SAVE = 5;
    /**
     * A mutable static, not a constant: it is shared across the process and starts at 1.
     */
    public static int key = 1;

    private IntentKeys() {
    }
}
