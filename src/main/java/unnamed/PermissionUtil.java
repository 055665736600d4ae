/*
 * Thin wrappers over the activity's own permission calls: check returns the granted or denied
 * value, and request shows the system prompt.
 */
package unnamed;

import android.app.Activity;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int check(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
