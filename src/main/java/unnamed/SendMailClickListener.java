/*
 * Builds an ACTION_SENDTO mailto intent with the localized mail title as subject. It shows the
 * intent through a chooser titled with the rate_dislike string, so only mail-capable apps are
 * offered.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vr.audio.voicerecorder.InfoActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class SendMailClickListener implements View.OnClickListener {
    private InfoActivity activity;

    public SendMailClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:contact@app-support.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.title_mail));

        try {
            this.activity.startActivity(Intent.createChooser(emailIntent, this.activity.getResources().getString(R.string.rate_dislike)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
