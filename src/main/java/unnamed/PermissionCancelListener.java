/*
 * Handles the permission dialog's cancel button by closing the dialog only; unlike
 * PermissionRetryListener, it makes no new permission request.
 */
package unnamed;

import android.content.DialogInterface;

import vr.audio.voicerecorder.MainActivity;

public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public PermissionCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
