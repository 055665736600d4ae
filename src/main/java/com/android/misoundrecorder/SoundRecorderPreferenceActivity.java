/*
 * Shows the recording preferences and offers static getters and setters through which the rest of
 * the app reads and writes them by key. Channel config, sample rate and sort type are stored as
 * ints. Bitrate, quality and scale are read as strings and parsed on every call, so a non-numeric
 * value makes parseInt or parseFloat throw. The recording folder comes from a separate preferences
 * file and falls back to a folder on external storage.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The recording preferences screen (res/xml/preferences.xml), kept in the default
 * SharedPreferences. Values that a list preference may set are stored as strings.
 */
public class SoundRecorderPreferenceActivity extends PreferenceActivity {
    /**
     * The key is spelled as written; changing it would lose the values already stored.
     */
    public static final String KEY_CHANEL = "chanel_config";
    public static final String KEY_SAMPLE_RATE = "sample_rate";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_SCALE = "scale";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    public static final String KEY_SORT_TYPE = "sort_type";
    public static final String KEY_PASS = "pass_code";
    public static final String KEY_PASS_ENABLE = "pass_enable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(vr.audio.voicerecorderpro.ge.R.xml.preferences);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getChannelConfig(Context context) {
        // Holds an AudioFormat CHANNEL_IN_* constant; Recorder treats anything but
        // CHANNEL_IN_STEREO as mono.
        return prefs(context).getInt(KEY_CHANEL, AudioFormat.CHANNEL_IN_MONO);
    }

    public static void setChanelConfig(Context context, int channelConfig) {
        prefs(context).edit().putInt(KEY_CHANEL, channelConfig).apply();
    }

    public static int getSampleRate(Context context) {
        return prefs(context).getInt(KEY_SAMPLE_RATE, 44100);
    }

    public static void setSampleRate(Context context, int sampleRate) {
        prefs(context).edit().putInt(KEY_SAMPLE_RATE, sampleRate).apply();
    }

    /**
     * MP3 bitrate in kbit/s.
     */
    public static int getBitrate(Context context) {
        return Integer.parseInt(prefs(context).getString(KEY_BITRATE, "128"));
    }

    /**
     * LAME's quality, 0 (best) to 9 (fastest).
     */
    public static int getQuality(Context context) {
        return Integer.parseInt(prefs(context).getString(KEY_QUALITY, "5"));
    }

    /**
     * Factor the samples are scaled by before encoding.
     */
    public static float getScale(Context context) {
        // The default 1.0 leaves samples unchanged unless a dB gain is also set.
        return Float.parseFloat(prefs(context).getString(KEY_SCALE, "1.0"));
    }

    public static boolean getIsOgg(Context context) {
        // Only the exact value "ogg" selects Opus in Ogg; any other value means MP3.
        return "ogg".equals(prefs(context).getString(KEY_FORMAT, "mp3"));
    }

    public static boolean getKeepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static int getSortType(Context context) {
        return prefs(context).getInt(KEY_SORT_TYPE, 0);
    }

    public static void setSortType(Context context, int sortType) {
        prefs(context).edit().putInt(KEY_SORT_TYPE, sortType).apply();
    }

    public static void setPass(Context context, String pass) {
        prefs(context).edit().putString(KEY_PASS, pass).apply();
    }

    public static void setPassEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean(KEY_PASS_ENABLE, enable).apply();
    }

    public static String getPass(Context context) {
        return prefs(context).getString(KEY_PASS, "");
    }

    public static boolean getPassEnable(Context context) {
        return prefs(context).getBoolean(KEY_PASS_ENABLE, false);
    }

    /**
     * The folder recordings go to when no location was chosen.
     */
    public static String getSavePath(Context context) {
        // The path is built from the primary external storage root on every call, and
        // AppInitializer creates the folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceRecorder";
    }

    /**
     * The folder chosen in ChooseFolderActivity, else the default save folder.
     */
    public static String getRecordingFolder(Context context) {
        // The preferences file and key are spelled as written. An empty value means no folder was
        // chosen.
        String folder = context.getSharedPreferences("location_recorder", Context.MODE_PRIVATE).getString("location_recoder", "");
        return folder.isEmpty() ? getSavePath(context) : folder;
    }

    /**
     * e.g. "MP3 128 kbps, 44100 Hz, Mono".
     */
    public static String getQualitySummary(Context context) {
        String channels = getChannelConfig(context) == AudioFormat.CHANNEL_IN_STEREO ? "Stereo" : "Mono";
        // OGG omits the bitrate, for example "OGG, 48000 Hz, Stereo".
        String format = getIsOgg(context) ? "OGG" : "MP3 " + getBitrate(context) + " kbps";
        return format + ", " + getSampleRate(context) + " Hz, " + channels;
    }
}
