package vr.audio.voicerecorder;

import android.app.Activity;

public class SettingActivity extends Activity {
}
