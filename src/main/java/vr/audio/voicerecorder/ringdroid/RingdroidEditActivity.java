package vr.audio.voicerecorder.ringdroid;

import android.app.Activity;

public class RingdroidEditActivity extends Activity {
}
