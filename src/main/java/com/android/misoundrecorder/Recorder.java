package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Captures 16-bit PCM with AudioRecord, applies RecorderService.dBGain and encodes it to MP3 with
 * jump3r's LAME port (its mp3 package, which needs no javax.sound). Nothing is written while
 * RecorderService is paused.
 */
public class Recorder implements Runnable {
    /**
     * The recorder that captures now; a later Recorder can stop it.
     */
    static volatile Recorder active;

    private final Context context;
    private File sampleFile;
    private AudioRecord audioRecord;
    private OutputStream out;
    private Thread thread;
    private volatile boolean running;
    private int channels;
    private float scale;
    private Lame lame;
    private LameGlobalFlags gfp;

    public Recorder(Context context) {
        this.context = context;
    }

    public File sampleFile() {
        return sampleFile;
    }

    /**
     * Starts capturing into the save folder's name + extension; false when the microphone or the
     * file cannot be opened.
     */
    public boolean startRecording(String name, String extension, long maxFileSize, int channelConfig, int sampleRate,
                                  int bitrate, int quality, float scale, boolean ogg) {
        String folder = context.getSharedPreferences("location_recorder", Context.MODE_PRIVATE).getString("location_recoder", "");
        if ("".equals(folder)) {
            folder = SoundRecorderPreferenceActivity.getSavePath(context);
        }
        sampleFile = new File(folder, name + extension);
        channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        this.scale = scale;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
                    sampleRate * channels / 5);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                return false;
            }
            initMp3(sampleRate, bitrate, quality);
            out = new FileOutputStream(sampleFile);
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        RecorderService.setFilePath(sampleFile.getAbsolutePath());
        running = true;
        active = this;
        thread = new Thread(this, "Recorder");
        thread.start();
        return true;
    }

    /**
     * Stops the recorder that captures now, waits until its file is complete, and stops the
     * service.
     */
    public void stopRecording() {
        Recorder r = active;
        active = null;
        if (r != null) {
            r.running = false;
            try {
                r.thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        context.stopService(new Intent(context, RecorderService.class));
    }

    @Override
    public void run() {
        short[] pcm = new short[audioRecord.getSampleRate() * channels / 10];
        byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
        try {
            while (running) {
                int n = audioRecord.read(pcm, 0, pcm.length);
                if (n <= 0 || RecorderService.STATE_RECORDING == RecorderService.STATE_PAUSE) {
                    continue;
                }
                applyGain(pcm, n);
                write(mp3, encode(pcm, n, mp3));
            }
            write(mp3, lame.lame_encode_flush(gfp, mp3, 0, mp3.length));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            audioRecord.stop();
            audioRecord.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void write(byte[] data, int length) throws IOException {
        if (length > 0) {
            out.write(data, 0, length);
        }
    }

    private void applyGain(short[] pcm, int n) {
        double factor = scale * Math.pow(10, RecorderService.dBGain / 20.0);
        if (factor == 1) {
            return;
        }
        for (int i = 0; i < n; i++) {
            pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(pcm[i] * factor)));
        }
    }

    private int encode(short[] pcm, int n, byte[] mp3) {
        int frames = n / channels;
        int[] left = new int[frames];
        int[] right = new int[frames];
        for (int i = 0; i < frames; i++) {
            left[i] = pcm[i * channels] << 16;
            right[i] = pcm[i * channels + channels - 1] << 16;
        }
        return lame.lame_encode_buffer_int(gfp, left, right, frames, mp3, 0, mp3.length);
    }

    private void initMp3(int sampleRate, int bitrate, int quality) {
        lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        gfp = lame.lame_init();
        gfp.num_channels = channels;
        gfp.in_samplerate = sampleRate;
        gfp.out_samplerate = sampleRate;
        gfp.mode = channels == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
        gfp.VBR = VbrMode.vbr_off;
        gfp.brate = bitrate;
        gfp.quality = quality;
        id3.id3tag_init(gfp);
        gfp.write_id3tag_automatic = false;
        lame.lame_init_params(gfp);
    }
}
