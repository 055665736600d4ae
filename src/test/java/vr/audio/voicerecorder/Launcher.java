/*
 * Runs one app activity inside Robolectric outside a normal test run and saves a screenshot of it.
 * main passes the activity name and file through system properties, because JUnitCore can only be
 * handed a class name. The nested Start test then reads those properties, sets up the host, builds
 * the activity with the file in both "path" and "pathAudio" extras, and draws its decor view into
 * a bitmap. host() is also used by MainActivityTest to fake the device.
 */
package vr.audio.voicerecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the activity named on the command line (a class of vr.audio.voicerecorder, or a full class
 * name; MainActivity when none is named; a second argument is the file that the player or the editor opens) in Robolectric, does the host's part and writes a PNG of
 * its window to target/.
 */
public class Launcher {
    public static void main(String[] args) {
        // Robolectric is told not to use its pre-instrumented Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.activity", args.length > 0 ? args[0] : "MainActivity");
        // An empty string stands for no file, so both extras are always present even without a
        // second argument.
        System.setProperty("launcher.file", args.length > 1 ? args[1] : "");
        // Ends the JVM, which Robolectric's threads would keep alive.
        JUnitCore.main(Start.class.getName());
    }

    /**
     * The host's part: permissions granted, external storage mounted with free space, and a
     * microphone that gives a 440 Hz tone in real time.
     */
    public static void host() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stats are 2^22 total blocks with 2^21 free and 2^21 available. MainActivityTest
        // shows the available part as 8 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 22, 1 << 21, 1 << 21);
        // Each AudioRecord gets its own source, so the frame counter starts at 0 for every
        // recording.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long frame;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // data is interleaved across channels, so sample i belongs to frame i / channels;
                // in stereo both samples of a frame get the same value.
                int rate = record.getSampleRate(), channels = record.getChannelCount();
                for (int i = 0; i < size; i++) {
                    // The amplitude is 8000 out of 32767. MainActivityTest.decode counts a peak
                    // above 4000 as the tone being present.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame + i / channels) / rate));
                }
                // This assumes size is a multiple of channels; the frame count carries over to the
                // next read so the sine stays continuous.
                frame += size / channels;
                try {
                    // Sleeping for the audio's play time paces reads in real time; for example
                    // 4410 mono samples at 44100 Hz sleeps 100 ms. This is why the recording tests
                    // wait with real sleeps.
                    Thread.sleep(1000L * size / channels / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Every read reports the full size, so the recorder never sees a short read or an
                // error code.
                return size;
            }
        });
    }

    /**
     * Native graphics mode and a fixed 360x640 dp xhdpi window give real pixels at a fixed size
     * for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            host();
            // Robolectric's MediaPlayer decodes nothing: the host reports every file as one minute long.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            String name = System.getProperty("launcher.activity");
            // A name with a dot is used as a full class name, and other names get the app package
            // prepended. asSubclass throws if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "vr.audio.voicerecorder." + name)
                    .asSubclass(Activity.class);
            String file = System.getProperty("launcher.file");
            // The same file goes into both extra names, since the player and the editor read
            // different keys.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("path", file).putExtra("pathAudio", file);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Draining the main looper runs work the activity posted during setup before the
            // screenshot is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The decor view has been laid out by setup, so its width and height match the
            // configured window.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The file is named after the argument as given, and the target folder must already
            // exist.
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
        }
    }
}
