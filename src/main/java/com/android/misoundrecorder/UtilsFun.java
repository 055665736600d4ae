/*
 * Static helpers for file sizes, recording-time estimates, storage queries, file-name checks and
 * renaming. The class also holds static fields for layout measures and player modes that screens
 * share.
 */
package com.android.misoundrecorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import vr.audio.voicerecorderpro.ge.R;

public class UtilsFun {
    public static int leftRightPadding;
    public static int heightViewBottomMain;
    /**
     * Player modes: countRepeatPlay 0 is repeat off, 1 repeat all.
     */
    public static int countRepeatPlay = 0;
    public static boolean isRepeatAll = false;
    public static boolean isRepeatOne = false;
    public static boolean isAutoNext = false;
    public static boolean isCutFile = false;

    /**
     * Takes the app's folder on the first secondary volume (the first one listed is the primary
     * storage at storageDirectory) as the SD card's recording folder, creating it, and keeps it in
     * RecorderService.pathExtSDCard.
     */
    public static void creatFolderExtSDCard(Context context, String storageDirectory) {
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary storage and is skipped. Entries are null for volumes that are not
        // mounted, and only the first usable one is taken. With none, pathExtSDCard keeps its old
        // value.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                dirs[i].mkdirs();
                RecorderService.pathExtSDCard = dirs[i].getAbsolutePath();
                return;
            }
        }
    }

    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size), capped at TB. For example, 1536 gives
        // 1.058, so the unit is KB and the result is "1.5 KB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // Locale.US keeps '.' as the decimal point whatever the device locale.
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US))
                .format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Recording time that bytes hold at bitrate kbit/s (the preference's when 0), as " hh:mm:ss".
     */
    public static String caculateRemain(Context context, long bytes, int bitrate) {
        if (bitrate <= 0) {
            bitrate = SoundRecorderPreferenceActivity.getBitrate(context);
        }
        // For example, 1,440,000 bytes at 128 kbit/s is 11,520,000 bits / 128,000 = 90 s, shown as
        // " 00:01:30". Hours are not wrapped at 24.
        long seconds = Math.max(bytes, 0) * 8 / (bitrate * 1000L);
        return String.format(Locale.US, " %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static long getAvailableExternalMemorySize(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    public static long getTotalInternalMemorySize(String path) {
        return new StatFs(path).getTotalBytes();
    }

    public static String cutSpaceCharFirst(String text) {
        int i = 0;
        // Only plain spaces are removed, and a string of spaces becomes empty.
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        return text.substring(i);
    }

    /**
     * True when the name holds a character that a file name cannot have.
     */
    public static boolean hasInvalidFileNameChar(String name) {
        for (char c : name.toCharArray()) {
            if ("/\\:*?\"<>|".indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static void dialogWarning(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Names the storage a file lies on: the SD card when sdCard is set, else internal storage.
     */
    public static String noteStorage(Context context, boolean sdCard) {
        return context.getString(sdCard ? R.string.sd_card : R.string.internal_storage);
    }

    /**
     * Renames fileName in folder to newName + extension; false for an empty or invalid name, an
     * existing target or a failed rename. The dialog, when given, is dismissed.
     */
    public static boolean renameFileUtils(Context context, Dialog dialog, String folder, String fileName, String newName, String extension) {
        if (dialog != null) {
            // The dialog is dismissed first, whatever the outcome.
            dialog.dismiss();
        }
        // Leading spaces are dropped before the checks; trailing ones stay in the name.
        newName = cutSpaceCharFirst(newName);
        if (newName.isEmpty() || hasInvalidFileNameChar(newName)) {
            return false;
        }
        // The extension is added unless it is already there: "talk" with ".mp3" becomes
        // "talk.mp3", and "talk.mp3" stays as it is.
        File to = new File(folder, newName.endsWith(extension) ? newName : newName + extension);
        // An existing target is never overwritten, and a failed renameTo shows up as false.
        return !to.exists() && new File(folder, fileName).renameTo(to);
    }
}
