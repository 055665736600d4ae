/*
 * Cycles the repeat mode kept in static UtilsFun fields between repeat-all and off, using
 * countRepeatPlay as the state counter. Each click also updates the repeat icon and shows a toast
 * to match.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.UtilsFun;

import vr.audio.voicerecorder.FilePlayActivity;
import vr.audio.voicerecorderpro.ge.R;

public final class RepeatToggleListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public RepeatToggleListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Only counts 0 and 1 are handled, and isRepeatOne is set false in both, so this button
        // never turns on single-track repeat. Any other count leaves every flag and the icon as
        // they are.
        if(UtilsFun.countRepeatPlay == 0) {
            UtilsFun.isRepeatAll = true;
            UtilsFun.isRepeatOne = false;
            UtilsFun.countRepeatPlay = 1;
            activity.repeatButton.setImageResource(R.drawable.ic_repeat_all);
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();
        } else if(UtilsFun.countRepeatPlay == 1) {
            UtilsFun.isRepeatAll = false;
            UtilsFun.isRepeatOne = false;
            UtilsFun.countRepeatPlay = 0;
            activity.repeatButton.setImageResource(R.drawable.ic_repeat_dis);
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
        }
    }
}
