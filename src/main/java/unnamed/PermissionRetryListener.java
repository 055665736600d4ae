/*
 * Dismisses the explanation dialog, then hands the activity and the record button's request code
 * back to ensurePermissions, so the retry uses the same request code as the first request.
 */
package unnamed;

import android.content.DialogInterface;

import vr.audio.voicerecorder.MainActivity;

/**
 * Asks for the permissions again with the record button's request code 2369.
 */
public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public PermissionRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.ensurePermissions(activity, 2369);
    }
}
