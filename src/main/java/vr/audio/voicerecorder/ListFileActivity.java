package vr.audio.voicerecorder;

import android.app.Activity;

public class ListFileActivity extends Activity {
}
