package vr.audio.voicerecorder;

import android.app.Activity;

public class FilePlayActivity extends Activity {
}
