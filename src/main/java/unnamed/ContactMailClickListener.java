/*
 * Opens a mail composer for the support address when the info screen's contact view is clicked,
 * passing the localized mail title as the subject to MailHelper.composeMail.
 */
package unnamed;

import android.view.View;

import vr.audio.voicerecorder.InfoActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class ContactMailClickListener implements View.OnClickListener {
    private InfoActivity activity;

    public ContactMailClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String subject;
        subject = this.activity.getResources().getString(R.string.title_mail);
            MailHelper.composeMail(activity, "contact@app-support.example", subject);
    }
}
