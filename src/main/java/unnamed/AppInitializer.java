/*
 * Startup hook that prepares storage before any recording.
 */
package unnamed;

import android.content.Context;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import java.io.File;

public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * Creates the default save folder, so the first recording finds it.
     */
    public static void initialize(Context context) {
        // mkdirs does nothing when the folder exists, and its result is not checked.
        new File(SoundRecorderPreferenceActivity.getSavePath(context)).mkdirs();
    }
}
