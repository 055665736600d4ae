/*
 * Small file helpers: a rename inside one directory, a copy from path to path or from stream to
 * stream, and a long toast. Both rename and copyFile refuse to overwrite an existing target and
 * report that by returning false.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Renames directory + oldName to directory + newName; both names start with "/".
     */
    public static boolean renameFile(String directory, String oldName, String newName) {
        File to = new File(directory + newName);
        // The exists check comes first, so an existing target gives false without touching the
        // source; otherwise renameTo's own result is returned.
        return !to.exists() && new File(directory + oldName).renameTo(to);
    }

    /**
     * Copies source to target; false when the target already exists.
     */
    public static boolean copyFile(String source, String target) throws IOException {
        File to = new File(target);
        if (to.exists()) {
            return false;
        }
        // The input stream is opened first, so a missing source throws FileNotFoundException
        // before the target file is created; copy closes both streams.
        copy(new FileInputStream(source), new FileOutputStream(to));
        return true;
    }

    /**
     * Copies everything from source to target, then closes both.
     */
    public static void copy(InputStream source, OutputStream target) throws IOException {
        // try-with-resources closes both streams, output first, even when a read or write throws.
        try (InputStream in = source; OutputStream out = target) {
            // Reads in 8192-byte chunks; the loop ends when read returns -1 at the end of the
            // stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
