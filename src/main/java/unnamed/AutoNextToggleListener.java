/*
 * Flips the shared static UtilsFun.isAutoNext flag each time the auto-next button is clicked, and
 * shows the new state on that button's icon and in a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.UtilsFun;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class AutoNextToggleListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public AutoNextToggleListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The flag is static, so the choice outlasts this activity. PlaybackCompletionListener
        // reads it when a track ends to decide whether to move on to another file.
        if(UtilsFun.isAutoNext) {
            UtilsFun.isAutoNext = false;
            activity.autoNextButton.setImageResource(R.drawable.ic_auto_next_dis);
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.auto_next_off), Toast.LENGTH_SHORT).show();
        } else {
            UtilsFun.isAutoNext = true;
            activity.autoNextButton.setImageResource(R.drawable.ic_auto_next_ena);
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.auto_next_on), Toast.LENGTH_SHORT).show();
        }
    }
}
