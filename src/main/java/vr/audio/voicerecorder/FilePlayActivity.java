/*
 * Plays one recording at a time with a single MediaPlayer and keeps a list of the save folder's
 * recordings, so the completion listener and the buttons can move to the next file, replay, rename
 * or delete. onCreate wires the listeners, builds the sorted list with refreshList and then plays
 * the file named by the intent. Every new file goes through playFile, which stops the
 * ProgressTracker, resets and prepares the player and restarts the tracker, so only one tracker
 * chain runs. The seek bar counts milliseconds, and seekPending and userStopped tell the listeners
 * whether the player is stopped and must be reopened rather than resumed.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AutoNextToggleListener;
import unnamed.DeleteFileClickListener;
import unnamed.EditRecordingClickListener;
import unnamed.FileDetailClickListener;
import unnamed.FileListAdapter;
import unnamed.FileListRefresher;
import unnamed.IntentKeys;
import unnamed.PlayPauseClickListener;
import unnamed.PlayToggleListener;
import unnamed.PlaybackCompletionListener;
import unnamed.RenameClickListener;
import unnamed.RepeatToggleListener;
import unnamed.TimeFormatter;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Plays the recording named by the "path" extra and steps through the save folder's recordings in
 * the list's order.
 */
public class FilePlayActivity extends Activity {
    /**
     * playFile's start value that resumes at the seek bar's position instead of the start.
     */
    public static final int START_AT_SEEK_BAR = 4;

    /**
     * The same object as this, kept for listeners and dialogs.
     */
    public Context context;
    public MediaPlayer player;
    public String filePath;
    public String fileName;
    public String storageDir;
    public ImageView autoNextButton;
    public ImageView repeatButton;
    /**
     * Set while the player is stopped, so the next play starts again at the seek bar's position.
     */
    public boolean seekPending;
    /**
     * Cleared by playFile and resetPlaybackState; while set, dragging the seek bar moves only the
     * bar and the time, not the player.
     */
    public boolean userStopped;

    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeView;
    private TextView nameView;
    /**
     * Recordings in the list's order; playNext, playNextWrapping and delete find the current file
     * here by path.
     */
    private final ArrayList<File> files = new ArrayList<File>();
    private ProgressTracker progressTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_play);
        context = this;
        storageDir = Environment.getExternalStorageDirectory().toString();
        player = new MediaPlayer();
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        // Created before the first playFile, which stops and restarts it.
        progressTracker = new ProgressTracker(this);

        nameView = findViewById(R.id.play_file_name);
        timeView = findViewById(R.id.play_time);
        seekBar = findViewById(R.id.play_seek_bar);
        playButton = findViewById(R.id.play_pause);
        repeatButton = findViewById(R.id.play_repeat);
        autoNextButton = findViewById(R.id.play_auto_next);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.play_stop).setOnClickListener(new PlayToggleListener(this));
        repeatButton.setOnClickListener(new RepeatToggleListener(this));
        autoNextButton.setOnClickListener(new AutoNextToggleListener(this));
        findViewById(R.id.play_detail).setOnClickListener(new FileDetailClickListener(this));
        findViewById(R.id.play_edit).setOnClickListener(new EditRecordingClickListener(this));
        findViewById(R.id.play_delete).setOnClickListener(new DeleteFileClickListener(this));
        findViewById(R.id.play_rename).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRenameDialog();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            // The time is shown at once; the player follows only when not stopped by the user, and
            // otherwise the bar keeps the chosen position for a START_AT_SEEK_BAR restart.
            public void onStopTrackingTouch(SeekBar bar) {
                timeView.setText(formatTime(bar.getProgress()));
                if (!userStopped) {
                    player.seekTo(bar.getProgress());
                }
            }
        });
        // The repeat and auto-next flags are static in UtilsFun, so they carry over between
        // openings of this screen.
        repeatButton.setImageResource(UtilsFun.isRepeatAll ? R.drawable.ic_repeat_all : R.drawable.ic_repeat_dis);
        autoNextButton.setImageResource(UtilsFun.isAutoNext ? R.drawable.ic_auto_next_ena : R.drawable.ic_auto_next_dis);

        // The list is built before playing, so the first completion can already find the next
        // file.
        refreshList(this, IntentKeys.key);
        playFile(this, getIntent().getStringExtra("path"), 0);
    }

    @Override
    protected void onDestroy() {
        // The tracker is stopped first, since its next run would ask the released player for a
        // position.
        progressTracker.stop();
        player.release();
        super.onDestroy();
    }

    public String formatTime(int millis) {
        // Milliseconds are cut to whole seconds: 65999 shows as 01:05.
        return TimeFormatter.formatTime(millis / 1000);
    }

    /**
     * Opens path and plays it from the start, or from the seek bar's position when start is
     * START_AT_SEEK_BAR. A file that cannot be opened only shows the read error.
     */
    public static void playFile(FilePlayActivity activity, String path, int start) {
        // Removes any pending tracker post so nothing reads the player while it is reset.
        activity.progressTracker.stop();
        // The name is shown even if the file then fails to open.
        setFilePath(activity, path);
        try {
            // reset returns a used player to the idle state that setDataSource needs.
            activity.player.reset();
            activity.player.setDataSource(path);
            // prepare is synchronous; any failure leaves the tracker stopped and the play icon
            // showing.
            activity.player.prepare();
        } catch (Exception e) {
            activity.playButton.setImageResource(R.drawable.btn_play);
            showWarning(activity, activity.getString(R.string.title_warning), activity.getString(R.string.read_error));
            return;
        }
        activity.userStopped = false;
        activity.seekPending = false;
        // The maximum is the duration in milliseconds, matching the positions the tracker writes.
        activity.seekBar.setMax(activity.player.getDuration());
        if (start == START_AT_SEEK_BAR) {
            // The bar's earlier progress is the start position, after setMax may have clamped it
            // to the new duration.
            activity.player.seekTo(activity.seekBar.getProgress());
        } else {
            activity.seekBar.setProgress(0);
        }
        activity.player.start();
        activity.playButton.setImageResource(R.drawable.btn_pause);
        // Called directly for an immediate update; it then reposts itself every 500 ms.
        activity.progressTracker.run();
    }

    public static void stopPlayback(FilePlayActivity activity) {
        activity.progressTracker.stop();
        // A stopped MediaPlayer cannot start again without being prepared, so playback resumes
        // through playFile.
        activity.player.stop();
        activity.seekPending = true;
    }

    public static void resetPlaybackState(FilePlayActivity activity) {
        activity.seekPending = false;
        activity.userStopped = false;
        activity.timeView.setText(activity.formatTime(activity.player.getDuration()));
    }

    /**
     * Plays the file after the current one; after the last file nothing more is played.
     */
    public static void playNext(FilePlayActivity activity) {
        // indexOf matches by path; a current file not in the list gives -1, so the first file
        // plays.
        int next = activity.files.indexOf(getCurrentFile(activity)) + 1;
        if (next < activity.files.size()) {
            playFile(activity, activity.files.get(next).getPath(), 0);
        }
    }

    public static void playNextWrapping(FilePlayActivity activity) {
        if (activity.files.isEmpty()) {
            return;
        }
        // With 3 files, the third (index 2) gives 3 % 3 = 0 and wraps to the first.
        int next = (activity.files.indexOf(getCurrentFile(activity)) + 1) % activity.files.size();
        playFile(activity, activity.files.get(next).getPath(), 0);
    }

    public static void replayCurrent(FilePlayActivity activity) {
        playFile(activity, activity.filePath, 0);
    }

    /**
     * Asks before deleting file. A deleted file leaves the player's files and the player goes on
     * with the file that takes its place, or closes when none is left.
     */
    public static void showDeleteDialog(final FilePlayActivity activity, String title, String message, final File file) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A failed delete keeps the file in the list and leaves the player
                        // untouched.
                        if (!file.delete()) {
                            showWarning(activity, activity.getString(R.string.title_warning), activity.getString(R.string.write_error));
                            return;
                        }
                        // The index is taken before removal, so the file after the deleted one
                        // then sits at the same index.
                        int index = activity.files.indexOf(file);
                        activity.progressTracker.stop();
                        activity.player.reset();
                        activity.files.remove(file);
                        new FileListRefresher(activity.context).refresh();
                        if (activity.files.isEmpty()) {
                            activity.finish();
                        } else {
                            // A file not in the list (-1) picks the first; deleting the last of 3
                            // files (index 2) leaves 2 files and picks index 1.
                            playFile(activity, activity.files.get(Math.min(Math.max(index, 0), activity.files.size() - 1)).getPath(), 0);
                        }
                    }
                })
                .show();
    }

    public static void showWarning(FilePlayActivity activity, String title, String message) {
        UtilsFun.dialogWarning(activity, title, message);
    }

    /**
     * Reloads the save folder's .mp3 and .ogg recordings in the file list's order: the sort type
     * is the key (date, duration, name, size) times two, plus one when ascending.
     */
    public static void refreshList(FilePlayActivity activity, int key) {
        activity.files.clear();
        // listFiles is null when the folder cannot be read, which leaves the list empty.
        File[] listed = new File(SoundRecorderPreferenceActivity.getRecordingFolder(activity)).listFiles();
        if (listed == null) {
            return;
        }
        // Extensions are matched case-sensitively, so .MP3 files are left out. The listing is
        // walked backwards, and since the sort is stable, files with equal keys keep that reversed
        // order.
        for (int i = listed.length - 1; i >= 0; i--) {
            String name = listed[i].getName();
            if (!listed[i].isDirectory() && (name.endsWith(".mp3") || name.endsWith(".ogg"))) {
                activity.files.add(listed[i]);
            }
        }
        final int sortType = SoundRecorderPreferenceActivity.getSortType(activity);
        Collections.sort(activity.files, new Comparator<File>() {
            public int compare(File a, File b) {
                int order;
                // sortType 5 gives 5 / 2 = 2, the name, and an odd remainder, ascending; sortType
                // 0 sorts by date, newest first.
                switch (sortType / 2) {
                    case 1:
                        // Each comparison reads both durations again, so one sort may read a
                        // file's duration many times.
                        order = Long.compare(FileListAdapter.getDurationSeconds(null, a.getPath()),
                                FileListAdapter.getDurationSeconds(null, b.getPath()));
                        break;
                    case 2:
                        order = a.getName().compareToIgnoreCase(b.getName());
                        break;
                    case 3:
                        order = Long.compare(a.length(), b.length());
                        break;
                    default:
                        order = Long.compare(a.lastModified(), b.lastModified());
                }
                return sortType % 2 == 1 ? order : -order;
            }
        });
    }


    private void showRenameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rename_file);
        final EditText nameInput = dialog.findViewById(R.id.edt_file_name);
        // The last dot splits talk.mp3 into talk, which the user edits, and .mp3, which is passed
        // on unchanged.
        int dot = fileName.lastIndexOf('.');
        nameInput.setText(fileName.substring(0, dot));
        RenameClickListener confirm = new RenameClickListener(this, "/" + fileName, nameInput,
                fileName.substring(dot), new File(filePath).getParent(), dialog);
        TextView ok = dialog.findViewById(R.id.btn_ok);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        ok.setText(android.R.string.ok);
        cancel.setText(android.R.string.cancel);
        ok.setOnClickListener(confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static MediaPlayer getPlayer(FilePlayActivity activity) {
        return activity.player;
    }

    public static ImageView getPlayButton(FilePlayActivity activity) {
        return activity.playButton;
    }

    public static SeekBar getSeekBar(FilePlayActivity activity) {
        return activity.seekBar;
    }

    public static TextView getTimeView(FilePlayActivity activity) {
        return activity.timeView;
    }

    public static String getCurrentPath(FilePlayActivity activity) {
        return activity.filePath;
    }

    /**
     * A new File on each call; list lookups rely on File.equals comparing paths.
     */
    public static File getCurrentFile(FilePlayActivity activity) {
        return new File(activity.filePath);
    }

    public static Context getContext(FilePlayActivity activity) {
        return activity.context;
    }

    public static ProgressTracker getProgressTracker(FilePlayActivity activity) {
        return activity.progressTracker;
    }

    /**
     * Path, name and label are set together so they never disagree.
     */
    public static void setFilePath(FilePlayActivity activity, String path) {
        activity.filePath = path;
        activity.fileName = new File(path).getName();
        activity.nameView.setText(activity.fileName);
    }

    /**
     * Moves the seek bar and the time with playback twice a second until stop is called.
     */
    public static final class ProgressTracker implements Runnable {
        private final FilePlayActivity activity;
        /**
         * Posts to the main looper, so run touches the views on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        ProgressTracker(FilePlayActivity activity) {
            this.activity = activity;
        }

        /**
         * Each run posts itself again after 500 ms; run must not be called again without stop, or
         * two chains would update the bar.
         */
        public void run() {
            int position = activity.player.getCurrentPosition();
            activity.seekBar.setProgress(position);
            activity.timeView.setText(activity.formatTime(position));
            handler.postDelayed(this, 500);
        }

        public void stop() {
            // Removes this tracker's pending post, which ends the chain.
            handler.removeCallbacks(this);
        }
    }
}
