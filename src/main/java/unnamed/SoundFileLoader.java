/*
 * Scans an MP3 file once, skipping a leading ID3v2 tag, and records the byte offset and length of
 * every layer III frame it recognises in two parallel arrays. create builds the loader and runs
 * the scan, reporting progress to the callback, which can stop the scan early. The first valid
 * frame header also fixes the sample rate and the samples per frame. writeFile later reads a span
 * of the recorded frames back from the same file and writes only their bytes, so it must follow a
 * completed scan.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

/** Reads the frames of an MP3 file (MPEG audio layer III) and writes a run of them to a new file. */
public final class SoundFileLoader {

	/**
	 * Indexed by the header's 4-bit bitrate field; frameLength rejects index 0 (free format) and
	 * 15 before any lookup, so only 1 to 14 are read.
	 */
	private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
	/**
	 * MPEG-1 rates by the 2-bit rate field; frameLength halves them for MPEG-2 and quarters them
	 * for MPEG-2.5, and rejects index 3.
	 */
	private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

	private final File file;
	/**
	 * Grown by doubling in add; only the first numFrames entries of offsets and lengths are
	 * meaningful.
	 */
	private int[] offsets = new int[256];
	private int[] lengths = new int[256];
	private int numFrames;
	/**
	 * Set by frameLength from each valid header it sees while no frame is stored yet, so normally
	 * from the first frame.
	 */
	private int sampleRate;
	private int samplesPerFrame;

	private SoundFileLoader(File f) {
		file = f;
	}

	/**
	 * Null when the name does not end in .mp3; throws when the file can't be read or, read to its end,
	 * holds no frame.
	 */
	public static SoundFileLoader create(String path, SoundFileCallback callback) throws IOException {
		if (!path.toLowerCase().endsWith(".mp3")) {
			return null;
		}
		SoundFileLoader sound = new SoundFileLoader(new File(path));
		// A scan stopped by the callback returns the loader even with no frames; only a finished
		// scan that found none throws.
		if (sound.read(callback) && sound.numFrames == 0) {
			throw new IOException("No MP3 frames in " + path);
		}
		return sound;
	}

	/** False when the callback stopped the read. */
	private boolean read(SoundFileCallback callback) throws IOException {
		long size = file.length();
		try (InputStream in = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
			byte[] h = new byte[10];
			int pos = 0;
			in.mark(10);
			if (in.readNBytes(h, 0, 10) == 10 && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
				// The ID3v2 size is four 7-bit bytes and excludes the 10-byte header: size bytes
				// 0, 0, 2, 1 give 2<<7|1 = 257, so frames are searched from byte 267.
				pos = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
				in.skipNBytes(pos - 10);
			} else {
				// No tag: rewinds to the mark so the first 10 bytes are scanned as audio.
				in.reset();
			}
			in.readNBytes(h, 0, 4);
			int percent = -1;
			// h always holds the 4 bytes at pos. A valid frame that fits in the file is recorded
			// and skipped whole; otherwise the window slides one byte, which finds the next sync
			// after junk or a false match.
			while (pos + 4 <= size) {
				int len = frameLength(h);
				if (len > 0 && pos + len <= size) {
					add(pos, len);
					in.skipNBytes(len - 4);
					pos += len;
					in.readNBytes(h, 0, 4);
				} else {
					System.arraycopy(h, 1, h, 0, 3);
					// At end of stream read returns -1, which becomes 0xff; by then pos + 4
					// exceeds size, so the loop ends before such a window is judged.
					h[3] = (byte) in.read();
					pos++;
				}
				// The callback runs only when the whole percent changes, so about 101 times per
				// file; false from it ends the scan.
				if (percent != pos * 100L / size) {
					percent = (int) (pos * 100L / size);
					if (!callback.reportProgress(pos / (double) size)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/** The length of the frame whose header starts h, or 0 when h starts no layer III frame. */
	private int frameLength(byte[] h) {
		int version = (h[1] >> 3) & 3;
		int bitrate = (h[2] >> 4) & 15;
		int rate = (h[2] >> 2) & 3;
		// Requires the 11 sync bits, a version other than the reserved 1, layer bits 01 (layer
		// III), a bitrate other than free or bad, and a defined sample rate.
		if ((h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0 || version == 1 || ((h[1] >> 1) & 3) != 1
				|| bitrate == 0 || bitrate == 15 || rate == 3) {
			return 0;
		}
		// Version 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5: rate index 0 at MPEG-2.5 gives 44100
		// >> 2 = 11025 Hz.
		int hz = SAMPLE_RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		int kbps = version == 3 ? BITRATES_V1[bitrate] : BITRATES_V2[bitrate];
		if (numFrames == 0) {
			sampleRate = hz;
			samplesPerFrame = version == 3 ? 1152 : 576;
		}
		// MPEG-1 at 128 kbps and 44100 Hz: 144000 * 128 / 44100 = 417 bytes, or 418 with the
		// padding bit set.
		return (version == 3 ? 144000 : 72000) * kbps / hz + ((h[2] >> 1) & 1);
	}

	private void add(int offset, int length) {
		if (numFrames == offsets.length) {
			offsets = Arrays.copyOf(offsets, numFrames * 2);
			lengths = Arrays.copyOf(lengths, numFrames * 2);
		}
		offsets[numFrames] = offset;
		lengths[numFrames++] = length;
	}

	/** Writes frames startFrame to startFrame + numFrames - 1 of this file to outputFile. */
	public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
		byte[] data = new byte[0];
		int first = 0;
		if (numFrames > 0) {
			// startFrame + numFrames must not exceed getNumFrames(), else the arrays are indexed
			// past the stored frames.
			int last = startFrame + numFrames - 1;
			first = offsets[startFrame];
			// One read covers the first frame's start to the last frame's end, including any
			// skipped bytes between frames; the loop below writes only the frame bytes, at offsets
			// taken relative to first.
			data = new byte[offsets[last] + lengths[last] - first];
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				in.seek(first);
				in.readFully(data);
			}
		}
		// With numFrames of zero or less, the output file is still created and left empty.
		try (FileOutputStream out = new FileOutputStream(outputFile)) {
			for (int i = startFrame; i < startFrame + numFrames; i++) {
				out.write(data, offsets[i] - first, lengths[i]);
			}
		}
	}

	public int getNumFrames() {
		return numFrames;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}
}
