/*
 * Reports how many bytes a recording may still use: the free space of external storage, capped by
 * the room left under an optional per-file limit.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space on external storage, limited by the size limit of the file being recorded.
 */
public class RemainingTimeCalculator {
    private File fileSizeLimitFile;
    /**
     * -1 means no size limit, and reset returns to it.
     */
    private long maxFileSize = -1;
    private int bitrate;
    private int sampleRate;

    /**
     * Bytes still free for the recording; throws when the storage cannot be measured.
     */
    public long bytesRemaining() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long free = fs.getAvailableBytes();
        if (fileSizeLimitFile != null && maxFileSize > 0) {
            // For example, a 10,000,000-byte limit with a 4,000,000-byte file caps free space at
            // 6,000,000. A file past the limit gives a negative value, which is clipped to 0
            // below.
            free = Math.min(free, maxFileSize - fileSizeLimitFile.length());
        }
        return Math.max(free, 0);
    }

    /**
     * True while more than one block is free.
     */
    public boolean diskSpaceAvailable(Context context) {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return fs.getAvailableBlocksLong() > 1;
    }

    public void reset() {
        fileSizeLimitFile = null;
        maxFileSize = -1;
    }

    public void setBitRate(int bitrate, int sampleRate) {
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
    }

    public void setFileSizeLimit(File file, long maxFileSize) {
        this.fileSizeLimitFile = file;
        this.maxFileSize = maxFileSize;
    }
}
