package vr.audio.voicerecorder;

import android.app.Activity;

public class InfoActivity extends Activity {
}
