/*
 * Starts a mail app on a new message with the address and subject filled in, using SENDTO with a
 * mailto: URI so that only mail handlers answer.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class MailHelper {
    private MailHelper() {
    }

    /** Opens a mail app on a new mail to address; without one the call does nothing. */
    public static void composeMail(Activity activity, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
