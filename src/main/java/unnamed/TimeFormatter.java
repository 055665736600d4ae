/*
 * Formats second counts as clock times and turns file paths into file URI strings.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long seconds) {
        // 3725 gives 1, 2 and 5, so "1:02:05"; 125 gives "02:05". Locale.US keeps the digits
        // ASCII.
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The file's path as a file URI, which MediaPlayer.create opens.
     */
    public static String toFileUri(Context context, String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
