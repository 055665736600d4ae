/*
 * Records from the microphone on a background thread and writes either a constant-bitrate MP3 file
 * or an Opus stream in an Ogg file. startRecording opens the AudioRecord and the chosen encoder,
 * publishes the instance in active and starts run. run reads 100 ms chunks, scales them, hands a
 * copy to the waveform and feeds the encoder until running turns false. stopRecording clears
 * active, ends the loop and joins the thread, so the encoder has been flushed and the file closed
 * by the time it returns. The static RecorderService fields carry the pause state, the gain and
 * the file path that the rest of the app shares.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
import vr.audio.voicerecorder.MainActivity;

/**
 * Captures 16-bit PCM with AudioRecord, applies RecorderService.dBGain and encodes it to MP3 with
 * jump3r's LAME port (its mp3 package, which needs no javax.sound), or for OGG to Opus with
 * MediaCodec in an Ogg file written by MediaMuxer. Nothing is written while RecorderService is
 * paused. The captured sound goes to the main screen's waveform.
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
    /**
     * Written by stopRecording on another thread and read by the loop in run, hence volatile.
     */
    private volatile boolean running;
    /**
     * 1 or 2. It is the number of interleaved samples per frame, used for buffer sizes, timestamps
     * and the left/right split for MP3.
     */
    private int channels;
    private float scale;
    private Lame lame;
    private LameGlobalFlags gfp;
    /**
     * Non-null only in Ogg mode; run and the cleanup in its finally block choose their path by
     * this.
     */
    private MediaCodec codec;
    private MediaMuxer muxer;
    /**
     * Stays -1 until drainOgg has added the codec's format to the muxer. run also uses it to tell
     * whether the muxer was ever started.
     */
    private int track = -1;
    /**
     * Sample frames handed to the Opus codec so far; this is the clock for presentation
     * timestamps.
     */
    private long frames;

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
        sampleFile = new File(SoundRecorderPreferenceActivity.getRecordingFolder(context), name + extension);
        // Any config other than CHANNEL_IN_STEREO is treated as one channel.
        channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        this.scale = scale;
        try {
            // The buffer holds at least 100 ms, sampleRate * channels / 5 bytes of 16-bit samples.
            // For example, 44100 Hz mono gives 8820 bytes, which is 4410 samples, the same amount
            // run reads per call.
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
                    sampleRate * channels / 5);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            // When the microphone cannot be opened, the object can come back uninitialized instead
            // of throwing, so the state is checked here.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                return false;
            }
            if (ogg) {
                initOgg(sampleRate, bitrate);
            } else {
                initMp3(sampleRate, bitrate, quality);
                // The MP3 path opens its own output stream, while in the Ogg path MediaMuxer
                // creates the file.
                out = new FileOutputStream(sampleFile);
            }
            // Capture begins only after the encoder is ready.
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        // running is set before the thread starts, so the loop body runs on its first check.
        // active lets stopRecording reach this instance.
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
        // The shared reference is read and cleared first, so isRecording reports false at once and
        // a second call finds nothing to stop.
        Recorder r = active;
        active = null;
        if (r != null) {
            r.running = false;
            try {
                // join blocks the caller until run has left its loop, flushed the encoder and
                // closed the file.
                r.thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored; the service is still stopped below.
                Thread.currentThread().interrupt();
            }
        }
        context.stopService(new Intent(context, RecorderService.class));
    }

    @Override
    public void run() {
        // One read is 100 ms of interleaved samples, for example 4410 shorts at 44100 Hz mono.
        short[] pcm = new short[audioRecord.getSampleRate() * channels / 10];
        // The buffer is 1.25 × samples + 7200 bytes, the worst-case MP3 output for one call. For
        // 4410 samples that is 12712 bytes.
        byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
        try {
            while (running) {
                int n = audioRecord.read(pcm, 0, pcm.length);
                // Negative values are AudioRecord error codes. While paused, the loop keeps
                // reading and discards each chunk, so the paused span leaves nothing in the file.
                if (n <= 0 || RecorderService.STATE_RECORDING == RecorderService.STATE_PAUSE) {
                    continue;
                }
                // Gain is applied first, so both the waveform and the file get the scaled signal.
                applyGain(pcm, n);
                showWaveform(pcm, n);
                if (codec != null) {
                    encodeOgg(pcm, n, false);
                } else {
                    write(mp3, encode(pcm, n, mp3));
                }
            }
            // After the loop, the Ogg path sends end of stream and waits for the last packets. The
            // MP3 path writes the frames LAME still buffers.
            if (codec != null) {
                encodeOgg(pcm, 0, true);
            } else {
                write(mp3, lame.lame_encode_flush(gfp, mp3, 0, mp3.length));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This block also runs after an encoding error, so the microphone is released either
            // way.
            audioRecord.stop();
            audioRecord.release();
            try {
                if (codec != null) {
                    codec.release();
                    // MediaMuxer may only be stopped after start, and start happens only when
                    // drainOgg added a track.
                    if (track >= 0) {
                        muxer.stop();
                    }
                    muxer.release();
                } else {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the samples, as 8-bit unsigned bytes, to the waveform of the newest main screen.
     */
    private void showWaveform(short[] pcm, int n) {
        final MainActivity main = MainActivity.getInstance();
        if (main == null) {
            return;
        }
        // A fresh array is made on each call, because pcm is refilled by the next read while the
        // UI thread may still be drawing.
        final byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            // The high byte (-128..127) plus 128 gives 0..255. For example, sample -32768 becomes
            // 0 and 0 becomes 128.
            bytes[i] = (byte) ((pcm[i] >> 8) + 128);
        }
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.drawWaveform(bytes);
            }
        });
    }

    private void initOgg(int sampleRate, int bitrate) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, sampleRate, channels);
        // The preference is in kbit/s, while MediaFormat takes bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1000);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // The muxer is started later, once the codec reports its output format.
        muxer = new MediaMuxer(sampleFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG);
    }

    /**
     * Queues n samples (or the end of stream) and moves what the codec has encoded to the muxer.
     */
    private void encodeOgg(short[] pcm, int n, boolean end) {
        int done = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // With end set, the loop runs until an input buffer is free for the end-of-stream marker,
        // even though n is 0.
        while (done < n || end) {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(in);
                buffer.clear();
                // Only whole frames are queued: capacity in bytes / 2 bytes per sample, rounded
                // down to a multiple of channels.
                int count = Math.min(n - done, buffer.capacity() / 2 / channels * channels);
                buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, done, count);
                // The timestamp is in microseconds, from the frames queued so far. For example,
                // 44100 frames at 44100 Hz is 1,000,000.
                codec.queueInputBuffer(in, 0, count * 2, frames * 1000000L / audioRecord.getSampleRate(),
                        end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                done += count;
                frames += count / channels;
                if (end) {
                    break;
                }
            }
            // Output is drained between inputs so the codec can free its buffers. When no input
            // buffer came within 10 ms, this drain is what lets the loop move on.
            drainOgg(info, false);
        }
        // With end set, this blocks until the end-of-stream output arrives.
        drainOgg(info, end);
    }

    private void drainOgg(MediaCodec.BufferInfo info, boolean untilEnd) {
        while (true) {
            // In end mode, each wait is 10 ms and the loop leaves only on the end-of-stream flag.
            // Otherwise it returns as soon as nothing is ready.
            int index = codec.dequeueOutputBuffer(info, untilEnd ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer needs its track before any sample data, so it is started here, on the
                // format change.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec-config and empty buffers are not written, and neither is anything that
                // arrives before the track exists.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                }
                // Every dequeued buffer is released, whether written or not, or the codec runs out
                // of output buffers.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
                return;
            }
        }
    }

    private void write(byte[] data, int length) throws IOException {
        // A call that only buffered input returns 0, and nothing is written for it.
        if (length > 0) {
            out.write(data, 0, length);
        }
    }

    private void applyGain(short[] pcm, int n) {
        // The factor is recomputed per chunk, so a change to dBGain takes effect within 100 ms.
        // For example, scale 1 and 6 dB give about 1.995, so 20000 becomes 39905 and is clipped to
        // 32767.
        double factor = scale * Math.pow(10, RecorderService.dBGain / 20.0);
        // An exact 1 (scale 1 and 0 dB) skips the loop.
        if (factor == 1) {
            return;
        }
        for (int i = 0; i < n; i++) {
            pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(pcm[i] * factor)));
        }
    }

    private int encode(short[] pcm, int n, byte[] mp3) {
        // n counts interleaved samples; frames counts them per channel.
        int frames = n / channels;
        int[] left = new int[frames];
        int[] right = new int[frames];
        for (int i = 0; i < frames; i++) {
            // Samples are shifted into the upper 16 bits because the int entry point takes
            // full-scale 32-bit samples. In mono, channels - 1 is 0, so both sides get the same
            // sample.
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
        // The jump3r modules reference each other, so every one is wired before lame_init runs.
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
        // Settings go into the flags that lame_init returns, and lame_init_params must come last
        // to turn them into the encoder's working values.
        gfp = lame.lame_init();
        gfp.num_channels = channels;
        gfp.in_samplerate = sampleRate;
        // The output rate equals the input rate, so nothing is resampled.
        gfp.out_samplerate = sampleRate;
        gfp.mode = channels == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
        // This gives a constant bitrate of brate kbit/s.
        gfp.VBR = VbrMode.vbr_off;
        gfp.brate = bitrate;
        gfp.quality = quality;
        id3.id3tag_init(gfp);
        // The tag set up above is not written into the output automatically.
        gfp.write_id3tag_automatic = false;
        lame.lame_init_params(gfp);
    }
}
