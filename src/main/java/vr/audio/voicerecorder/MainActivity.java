/*
 * Drives the main voice-recorder screen: onCreate finds the views, wires click and layout
 * listeners, registers three broadcast receivers, restores the buttons and timer from the static
 * RecorderService state, works out free storage and asks for permissions. A recording starts in
 * startRecording, which builds a Recorder and starts RecorderService, and a RecordTimerTask fired
 * once a second by startTimer then updates the screen. Most of the public static methods exist so
 * the separate listener and receiver classes can reach this activity's private fields and helpers.
 * The timer, its task, the preview player and the last created instance are static and so shared
 * by every instance of this activity.
 */
package vr.audio.voicerecorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.misoundrecorder.Recorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RemainingTimeCalculator;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.pheelicks.visualizer.VisualizerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BroadcastRegistry;
import unnamed.AppInitializer;
import unnamed.WaveformRenderer;
import unnamed.AnimationEndListener;
import unnamed.PermissionUtil;
import unnamed.RecordButtonLayoutListener;
import unnamed.RecorderStateReceiver;
import unnamed.TimerStateReceiver;
import unnamed.DialogOkClickListener;
import unnamed.RenameDismissListener;
import unnamed.PermissionCancelListener;
import unnamed.PermissionRetryListener;
import unnamed.QualityLayoutClickListener;
import unnamed.FileListLayoutListener;
import unnamed.StateUpdateRunnable;
import unnamed.RecordTimerTask;
import unnamed.AppBroadcastReceiver;
import unnamed.InfoTabClickListener;
import unnamed.FileListTabClickListener;
import unnamed.SettingTabClickListener;
import unnamed.PlayClickListener;
import unnamed.ChannelCheckedListener;
import unnamed.SampleRateCheckedListener;
import unnamed.RecordToggleClickListener;
import unnamed.PauseRecordClickListener;
import unnamed.InfoDialogClickListener;
import unnamed.RenameConfirmListener2;
import unnamed.RenameCancelListener;
import unnamed.IntentKeys;
import unnamed.TimeFormatter;

public class MainActivity extends Activity
{

    /**
     * Screen positions as x at index 0 and y at index 1, read by animateIconToList as the start
     * point of the flying icon and the point it flies toward.
     */
    public int[] startLocation = new int[2];
    public int[] endLocation = new int[2];

    /**
     * Static, so one task is shared by every instance; startTimer cancels and replaces it, and
     * getRecordingTimer creates it lazily when it is null.
     */
    private static TimerTask recordTimerTask; // timer nhay de calculator thoi gian ghi am

    private boolean exitOnResume = false;
    private Context context;
    private Activity activity;
    /**
     * Request code passed to startActivityForResult when a failed start sends the user to this
     * app's system settings page.
     */
    public int settingsRequestCode = 3242;

    /**
     * Receives the app-wide action that refreshList broadcasts; it is registered with
     * registerReceiver in onCreate and released in onDestroy.
     */
    private BroadcastReceiver appReceiver = new AppBroadcastReceiver(this);

    /**
     * This receiver and timerReceiver are registered through BroadcastRegistry rather than
     * registerReceiver, and onDestroy and finish both unregister them there.
     */
    private BroadcastReceiver recorderReceiver = new RecorderStateReceiver(this);
    private BroadcastReceiver timerReceiver = new TimerStateReceiver(this);

    /**
     * Static and replaced on each startTimer call; stopRecording cancels it through the static
     * reference.
     */
    private static Timer timer = null;
    private static MediaPlayer previewPlayer = null;

    private LinearLayout remainLayout;
    /**
     * -1 means no size limit: startRecording only calls setFileSizeLimit when this differs from
     * -1.
     */
    private long maxFileSize = -1;

    private SharedPreferences mainPrefs;

    private SharedPreferences.Editor prefsEditor;

    /**
     * Preferences key under which onRequestPermissionsResult stores PERMISSION_DENIED once a
     * permission is refused with no rationale left to show; startRecording reads it to choose
     * between the settings page and a warning.
     */
    private String deniedKey = "EXTRACT_SHARING_IS_DENIED_NOT_ASK";

    public ImageView recordButton;
    private ImageView fileListTab;
    private ImageView settingTab;
    private VisualizerView visualizer;
    public ImageView pauseButton;
    public ImageView playButton;
    private ImageView animationImage;
    private ImageView infoTab;

    private TextView fileSizeText;
    private TextView elapseTimeText;
    private TextView remainingSpaceText;
    private TextView elapseTimeView;

    private View bottomView;

    public MediaPlayer player;

    private String storageDirectory;
    private String storageInfoLabel = "";
    private String recordTimestamp;
    private TextView frameRateText;

    private String savePath = "";
    private TextView channelText;
    /**
     * Uri string of the current recording, set only when Recorder.startRecording succeeds;
     * startTimer opens the player from it.
     */
    private String samplePath;

    /**
     * Stays at its default until startRecording reads it from the preferences, and the free-space
     * texts pass it to caculateRemain.
     */
    private int bitrate;

    private RemainingTimeCalculator remainingTimeCalculator;
    private Recorder recorder;

    private String prefsName = "MAIN_RECORDER_SHAERING";
    private SharedPreferences locationPrefs;
    public Dialog renameDialog;
    private SharedPreferences fileListPrefs;



    /**
     * Each listener receives this activity and works on it through the static accessors below.
     */
    private View.OnClickListener recordClickListener = new RecordToggleClickListener(this);
    private View.OnClickListener fileListClickListener = new FileListTabClickListener(this);
    private View.OnClickListener settingClickListener = new SettingTabClickListener(this);
    private View.OnClickListener pauseClickListener = new PauseRecordClickListener(this);
    private View.OnClickListener playClickListener = new PlayClickListener(this);

    /**
     * Set at the end of onCreate, so getInstance returns the most recently created activity.
     */
    private static MainActivity instance;
    public LinearLayout qualityLayout;
    private View.OnClickListener qualityClickListener = new QualityLayoutClickListener(this);





    @Override
    public void onBackPressed() {
        ActivityHelper.handleBack(this, 1);
    }

    /**
     * The views must be found here before any static accessor or startRecording runs, since those
     * read the fields without checking for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vr.audio.voicerecorderpro.ge.R.layout.activity_main2);
        context = this;
        activity = this;
        // The same action string that refreshList sends, so this activity also receives its own
        // refresh broadcasts.
        IntentFilter appFilter = new IntentFilter("vr.audio.voicerecorder.broadcast");
        registerReceiver(appReceiver, appFilter);

        mainPrefs = getSharedPreferences(prefsName, 0);
        prefsEditor = mainPrefs.edit();
        elapseTimeText = findViewById(vr.audio.voicerecorderpro.ge.R.id.tv_elapse_time);
        remainingSpaceText = findViewById(vr.audio.voicerecorderpro.ge.R.id.recoder_remain);
        remainLayout = (LinearLayout) findViewById(vr.audio.voicerecorderpro.ge.R.id.layout_remain);
        storageDirectory = Environment.getExternalStorageDirectory().toString();
        UtilsFun.creatFolderExtSDCard(this.context, storageDirectory);

        ImageView btnInfo = findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_infomation);
        btnInfo.setOnClickListener(new InfoDialogClickListener(this));

        locationPrefs = getSharedPreferences("location_recorder", Activity.MODE_PRIVATE);
        savePath = locationPrefs.getString("location_recoder", "");
        // An empty stored location falls back to the default save path from the preferences
        // screen; startRecording repeats this lookup so a later change of location is picked up.
        if ("".equals(savePath)) {
            savePath = SoundRecorderPreferenceActivity.getSavePath(this);
        }
        // Publishes the chosen location so onResume and calculateRemainingSpace can tell whether
        // recordings go to the SD card.
        RecorderService.pathLocationTemp = savePath;
        fileListPrefs = getSharedPreferences("list_file_recorder", Activity.MODE_PRIVATE);
        storageInfoLabel = getString(vr.audio.voicerecorderpro.ge.R.string.storage_infomation);
        // remaining time calculator
        remainingTimeCalculator = new RemainingTimeCalculator();
        // initialize  recorder
        recorder = new Recorder(this);

        // add listener
        BroadcastRegistry.of(this).register(recorderReceiver, new IntentFilter("com.android.misoundrecorder.broadcast"));
        BroadcastRegistry.of(this).register(timerReceiver, new IntentFilter(IntentKeys.BROADCAST_ACTION));

        // The free-space figures are computed only while the static failure flag is clear; once
        // any measurement throws, the flag stays set and later calls just hide the remaining-space
        // row.
        if (!RecorderService.isCantCalFreeSpace) {
            try {
                long avaiableSpace = remainingTimeCalculator.bytesRemaining();
                RecorderService.storageMemory = UtilsFun.readableFileSize(avaiableSpace);
                // bitrate is still its field default here, since only startRecording loads it from
                // the preferences.
                RecorderService.storageTime = UtilsFun.caculateRemain(context, avaiableSpace, bitrate);
                long totalMemory = UtilsFun.getTotalInternalMemorySize(storageDirectory);
                if (RecorderService.pathExtSDCard != null) {
                    // Cuts the path at its last '/' to measure the volume holding the folder; for
                    // example "/storage/ABCD/Recorder" becomes "/storage/ABCD".
                    String path = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.lastIndexOf("/"));
                    long availableMemory = UtilsFun.getAvailableExternalMemorySize(path);
                    long totalMemorySDCard = UtilsFun.getTotalInternalMemorySize(path);
                    RecorderService.storageMemorySDCard = UtilsFun.readableFileSize(availableMemory);
                    RecorderService.storageTimeSDCard = UtilsFun.caculateRemain(context, availableMemory, bitrate);

                }

            } catch (Exception e) {
                // Marks the figures as unavailable for the whole process, because the flag lives
                // on RecorderService, not on this activity.
                RecorderService.isCantCalFreeSpace = true;
                hideRemainLayout();
            }
        }
        // calculateRemainingSpace catches its own measuring errors, so only something else thrown
        // here opens this app's system details page, with the general application list as a
        // fallback when that screen cannot be resolved.
        try {
            calculateRemainingSpace();
        } catch (Exception ex) {
            String packageName = getApplicationContext().getPackageName();
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));  // open manager package
            }
        }

        // STATE_START_UP is one of the five states handleServiceState lets pass without further
        // work.
        handleServiceState(IntentKeys.STATE_START_UP);
        // Scaling UI
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // The bottom bar height is one sixth of the longer screen side; on a 1080 by 1920 portrait
        // screen maxWidthHeight is 1920, so heightViewBottomMain is 320 and leftRightPadding is
        // 1080 / 9 = 120.
        int maxWidthHeight = 0;
        if (screenHeight < screenWidth) {
            maxWidthHeight = screenWidth;
            UtilsFun.leftRightPadding = screenWidth / 9;
        } else {
            maxWidthHeight = screenHeight;
            UtilsFun.leftRightPadding = screenWidth / 9;
        }
        UtilsFun.heightViewBottomMain = maxWidthHeight / 6;

        // The density is only logged; no layout value depends on it.
        int densityDpi = displayMetrics.densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Log.d("checkScreenDPI", "DENSITY_LOW");
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d("checkScreenDPI", "DENSITY_MEDIUM");
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Log.d("checkScreenDPI", "DENSITY_HIGH");
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Log.d("checkScreenDPI", "DENSITY_XHIGH");
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d("checkScreenDPI", "DENSITY_XXHIGH");
                break;
        }

        bottomView = findViewById(vr.audio.voicerecorderpro.ge.R.id.view_bottom_main);

        int bottomViewMargin = (int) getResources().getDimension(vr.audio.voicerecorderpro.ge.R.dimen.margin_view_bottom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsFun.heightViewBottomMain);
        // The top margin is one seventh of the bar height, 320 / 7 = 45 pixels in the example
        // above, while the side and bottom margins come from a dimension resource.
        params.setMargins(bottomViewMargin, UtilsFun.heightViewBottomMain / 7, bottomViewMargin, bottomViewMargin);
        bottomView.setLayoutParams(params);

        qualityLayout = (LinearLayout) findViewById(vr.audio.voicerecorderpro.ge.R.id.layout_rec_quality);
        qualityLayout.setOnClickListener(qualityClickListener);

        recordButton = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_record_start);
        // A global layout listener is used because the button's position and size are known only
        // after layout, which onCreate itself runs before.
        recordButton.getViewTreeObserver().addOnGlobalLayoutListener(new RecordButtonLayoutListener(this));


        fileSizeText = (TextView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tv_record_file_size);
        elapseTimeView = (TextView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tv_elapse_time);
        fileSizeText.setClickable(false);
        elapseTimeView.setClickable(false);
        channelText = (TextView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tv_chanel);
        frameRateText = (TextView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tv_frame_rate);
        // Must come after channelText and frameRateText are found, since updateQualityLabels
        // writes into both.
        updateQualityLabels();


        visualizer = (VisualizerView) findViewById(vr.audio.voicerecorderpro.ge.R.id.visualizerView);
        fileListTab = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tab_file_list);
        fileListTab.getViewTreeObserver().addOnGlobalLayoutListener(new FileListLayoutListener(this));

        animationImage = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.image_animation);

        settingTab = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tab_setting);
        infoTab = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.tab_info_app);

        infoTab.setOnClickListener(new InfoTabClickListener(this));

        pauseButton = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_pause_record);
        playButton = (ImageView) findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_play_current_record);
        recordButton.setOnClickListener(recordClickListener);
        fileListTab.setOnClickListener(fileListClickListener);
        settingTab.setOnClickListener(settingClickListener);
        pauseButton.setOnClickListener(pauseClickListener);
        playButton.setOnClickListener(playClickListener);
        // RecorderService may still be recording while this activity is recreated, so the buttons
        // are rebuilt from its static state instead of starting idle.
        if (RecorderService.isRecording()) {
            recordButton.setImageResource(vr.audio.voicerecorderpro.ge.R.drawable.btn_stop_recorder);
        }

        if (RecorderService.isRecording()) {
            handleServiceState(IntentKeys.STATE_RECORD);
            // While recording is live the timer restarts and the visualizer runs; when paused, the
            // elapsed time and file size are shown once as fixed values and the pause button shows
            // its resume image.
            if (RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE) {
                pauseButton.setImageResource(vr.audio.voicerecorderpro.ge.R.drawable.btn_pause_recorder);
                startTimer();
                visualizer.paused = false;
            } else {
                elapseTimeView.setText("" + TimeFormatter.formatTime(RecorderService.count));
                String fileLength1 = formatFileSize(MainActivity.getRecordFileLength(this));
                fileSizeText.setText("" + fileLength1);
                pauseButton.setImageResource(vr.audio.voicerecorderpro.ge.R.drawable.btn_result_recorder);
                visualizer.paused = true;
            }

            // The quality can't change and the current file can't be played while a recording is
            // in progress, paused or not.
            qualityLayout.setEnabled(false);
            playButton.setEnabled(false);
        } else {
            pauseButton.setEnabled(false);
            qualityLayout.setEnabled(true);
        }
        try {
            // Any exception while reading the recorded path also leaves playback disabled, so a
            // missing file never enables the play button.
            if (RecorderService.getFilePath().isEmpty() || RecorderService.getFilePath() == null) {
                playButton.setEnabled(false);
            }
        } catch (Exception ex) {
            playButton.setEnabled(false);
        }
        // The result is ignored here; a request, if one is made, is answered asynchronously in
        // onRequestPermissionsResult.
        requestPermissionsIfNeeded(this, 2368);

        // Assigned only after all views exist, so a caller of getInstance never sees a half-built
        // screen.
        instance = this;

	try {
	    // Any exception from the initializer is caught and dropped, so onCreate completes either
	    // way.
	    AppInitializer.initialize(context);
	} catch(Exception e) {
	
	}

    }
    /**
     * This and the following static methods give the listener and receiver classes access to
     * private fields and methods; they all assume onCreate has already run on the given activity.
     */
    public static AlertDialog showAlertDialog(MainActivity mainActivity, String title, String message) {
        return mainActivity.createAlertDialog(title, message);
    }
    public static ImageView getRecordButton(MainActivity mainActivity) {
        return mainActivity.recordButton;
    }
    public static void dispatchState(MainActivity mainActivity, int state) {
        mainActivity.handleServiceState(state);
    }
    /**
     * Places the icon beside the start point and slides it toward the file list tab over one
     * second; the listener receives the image when the animation ends.
     */
    public static void animateIconToList(MainActivity refer, ImageView animationImage1) {
        RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relayoutParams.setMargins(refer.startLocation[0] + animationImage1.getWidth() / 2, refer.startLocation[1], 0, 0);
        animationImage1.setLayoutParams(relayoutParams);
        // The offset is the end point minus the start point, adjusted by half the tab width and by
        // the full tab height; with start (500, 1200), end (100, 1800) and an 80 by 80 tab, descX
        // is -(500 - 100 + 40) = -440 and descY is -(1200 - 1800 + 80) = 520.
        int descX = -(refer.startLocation[0] - refer.endLocation[0] + refer.fileListTab.getWidth() / 2);
        int descY = -(refer.startLocation[1] - refer.endLocation[1] + refer.fileListTab.getHeight());
        animationImage1.setVisibility(View.VISIBLE);

        TranslateAnimation animationTranslate = new TranslateAnimation(0, descX, 0, descY);
        animationTranslate.setDuration(1000);
        // With fillAfter false the translation is not kept after the animation ends.
        animationTranslate.setFillAfter(false);
        animationTranslate.setAnimationListener(new AnimationEndListener(refer.context, animationImage1));
        animationImage1.startAnimation(animationTranslate);
    }

    /**
     * Shows a rename dialog prefilled with the file's name without folder or extension; the
     * confirm listener receives the folder-free path and the extension so it can rebuild the full
     * name.
     */
    public static void showRenameDialog(MainActivity refer, String filePath, boolean canEdit) {

        refer.renameDialog = new Dialog(refer);
        refer.renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refer.renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, so it closes through its buttons or the back
        // key, and the dismiss listener runs in every case.
        refer.renameDialog.setCanceledOnTouchOutside(false);
        refer.renameDialog.setOnDismissListener(new RenameDismissListener(refer));

        refer.renameDialog.setContentView(vr.audio.voicerecorderpro.ge.R.layout.dialog_rename_file);

        TextView btnOK = (TextView) refer.renameDialog.findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_ok);
        TextView btnCancel = (TextView) refer.renameDialog.findViewById(vr.audio.voicerecorderpro.ge.R.id.btn_cancel);
        String textOK = refer.getResources().getString(android.R.string.ok);
        String textCancel = refer.getResources().getString(android.R.string.cancel);

        btnOK.setText(textOK);
        btnCancel.setText(textCancel);

        final EditText edtName = (EditText) refer.renameDialog.findViewById(vr.audio.voicerecorderpro.ge.R.id.edt_file_name);
        // savePath is quoted, so characters such as '.' or '(' in the path match only themselves.
        filePath = filePath.replaceFirst(java.util.regex.Pattern.quote(refer.savePath), "");
        // Precondition: the remaining path contains a '.', otherwise lastIndexOf returns -1 and
        // substring throws. For "/sdcard/Rec/voice_1.mp3" with savePath "/sdcard/Rec" the
        // remainder is "/voice_1.mp3" and the extension is ".mp3".
        String extension = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        // Starts at index 1 to skip the separator left after removing the folder, so the example
        // gives "voice_1".
        String fileName = filePath.substring(1, filePath.lastIndexOf("."));
        edtName.setText(fileName);
        edtName.setSelection(fileName.length()); // di chuyen con tro den cuoi ten bai hat
        // canEdit is not read in this method.
        btnOK.setOnClickListener(new RenameConfirmListener2(refer, edtName, filePath, extension));
        btnCancel.setOnClickListener(new RenameCancelListener(refer, edtName));

        refer.renameDialog.show();
        InputMethodManager inputMethodManager = (InputMethodManager) refer.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the name can be typed at once; the cancel listener
        // receives the EditText, which it can use to close the keyboard again.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    /**
     * Returns true when nothing needs requesting; false means a request has been sent and the
     * outcome arrives later in onRequestPermissionsResult.
     */
    public static boolean ensurePermissions(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, requestCode);
    }
    public static ImageView getFileListTab(MainActivity mainActivity) {
        return mainActivity.fileListTab;
    }
    public static Activity getActivity(MainActivity mainActivity) {
        return mainActivity.activity;
    }
    public static Timer getTimer() {
        return timer;
    }
    public static void startTimerFor(MainActivity mainActivity) {
        mainActivity.startTimer();
    }
    public static LinearLayout getQualityLayout(MainActivity mainActivity) {
        return mainActivity.qualityLayout;
    }
    public static ImageView getPauseButton(MainActivity mainActivity) {
        return mainActivity.pauseButton;
    }
    public static ImageView getPlayButton(MainActivity mainActivity) {
        return mainActivity.playButton;
    }
    /**
     * Stops in this order: the service's check timer, the record icon, the UI timer, the shared
     * state set to STOP with the counter at 0, then the recorder; only after that is the output
     * file checked.
     */
    public static void stopRecording(MainActivity mainActivity) {
        try {
            // Any exception in these steps is printed and the rest of the method is skipped.
            RecorderService.stopCheckTimerService();
            mainActivity.recordButton.setImageResource(vr.audio.voicerecorderpro.ge.R.drawable.btn_start_recorder);
            timer.cancel();
            // Resetting the static count means a later start counts elapsed seconds from zero.
            RecorderService.STATE_RECORDING = RecorderService.STATE_STOP;
            RecorderService.count = 0;
            if (mainActivity.recorder != null) {
                mainActivity.recorder.stopRecording();
            }
            String recodedFilePath = RecorderService.getFilePath();
            File file = new File(recodedFilePath);
            // A missing output file resets the time and size texts and shows a "can't save"
            // warning; when the file exists the screen keeps its last values.
            if (!file.exists()) {
                mainActivity.elapseTimeText.setText("0:00:00");
                mainActivity.elapseTimeView.setText("00:00");
                mainActivity.fileSizeText.setText("0 Kb");
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String errorTitle = mainActivity.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.title_warning);
                String errorMessage = mainActivity.context.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.error_cant_save_file_sd_card);
                mainActivity.createAlertDialog(errorTitle, errorMessage);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static VisualizerView getVisualizer(MainActivity mainActivity) {
        return mainActivity.visualizer;
    }
    /**
     * Posts one StateUpdateRunnable on the service's handler after RecorderService.delay
     * milliseconds; it runs once per call.
     */
    public static void scheduleUpdate(MainActivity mainActivity) {
        RecorderService.handler.postDelayed(new StateUpdateRunnable(mainActivity), RecorderService.delay);
    }
    public static Context getContext(MainActivity mainActivity) {
        return mainActivity.context;
    }
    public static Recorder getRecorder(MainActivity mainActivity) {
        return mainActivity.recorder;
    }
    public static ImageView getAnimationImage(MainActivity mainActivity) {
        return mainActivity.animationImage;
    }
    public static  String getSavePath(MainActivity mainActivity) {
        return mainActivity.savePath;
    }
    public static TextView getElapseTimeText(MainActivity mainActivity) {
        return mainActivity.elapseTimeText;
    }
    public static TextView getElapseTimeView(MainActivity mainActivity) {
        return mainActivity.elapseTimeView;
    }
    /**
     * The activity argument is not used; the length always comes from the file at
     * RecorderService.getFilePath(), and File.length() gives 0 for a missing file.
     */
    public static long getRecordFileLength(MainActivity mainActivity) {
        return MainActivity.getFileLength();

    }
    public static TextView getFileSizeText(MainActivity mainActivity) {
        return mainActivity.fileSizeText;
    }
    /**
     * Updates the remaining-space text and always returns false.
     */
    public static boolean refreshStorageInfo(MainActivity mainActivity) {
        mainActivity.calculateRemainingSpace();
        return false;
    }
    public static String getDeniedKey(MainActivity mainActivity) {
        return mainActivity.deniedKey;
    }
    public static SharedPreferences getMainPrefs(MainActivity mainActivity) {
        return mainActivity.mainPrefs;
    }
    /**
     * The radio buttons start from the saved channel and sample rate, and the listeners apply any
     * change the user makes.
     */
    public static void showQualityDialog(MainActivity refer) {

        Dialog dialog = new Dialog(refer);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(vr.audio.voicerecorderpro.ge.R.layout.dialog_choose_quality);

        RadioGroup radioGroupChanel = (RadioGroup) dialog.findViewById(vr.audio.voicerecorderpro.ge.R.id.rad_group_chanel);
        int channelConfig = SoundRecorderPreferenceActivity.getChannelConfig(refer);
        if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
            radioGroupChanel.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_chanel_mono);
        } else {
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                radioGroupChanel.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_chanel_stereo);
            }
        }
        // The listener is attached after the initial check so that setting the saved value does
        // not fire it.
        radioGroupChanel.setOnCheckedChangeListener(new ChannelCheckedListener(refer));
        RadioGroup radioGroupFrameRate = (RadioGroup) dialog.findViewById(vr.audio.voicerecorderpro.ge.R.id.rad_group_frame_rate);
        int sampleRate = SoundRecorderPreferenceActivity.getSampleRate(refer.context);
        if (sampleRate == 11025) {
            radioGroupFrameRate.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_frame_rate_11kHz);
        } else {
            if (sampleRate == 16000) {
                radioGroupFrameRate.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_frame_rate_16kHz);
            } else {
                if (sampleRate == 22050) {
                    radioGroupFrameRate.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_frame_rate_22kHz);
                } else {
                    // Every rate other than 11025, 16000 and 22050 selects the 44 kHz button,
                    // matching the default label in updateQualityLabels.
                    radioGroupFrameRate.check(vr.audio.voicerecorderpro.ge.R.id.rad_button_frame_rate_44kHz);
                }
            }
        }
        radioGroupFrameRate.setOnCheckedChangeListener(new SampleRateCheckedListener(refer));

        dialog.show();
    }
    public static void refreshQualityLabels(MainActivity mainActivity) {
        mainActivity.updateQualityLabels();
    }
    /**
     * Returns the shared static task, creating it for the given activity only when none exists, so
     * the task returned may belong to an earlier instance.
     */
    public static RecordTimerTask getRecordingTimer(MainActivity mainActivity) {
        if (recordTimerTask == null) {
            recordTimerTask = new RecordTimerTask(mainActivity);
        }
        return (RecordTimerTask) recordTimerTask;
    }
    /**
     * Tells the screens that the recordings changed, with the refresh key.
     */
    public static void refreshList(MainActivity mainActivity, int key) {
        // setPackage limits delivery to this app's own receivers, including appReceiver above.
        mainActivity.sendBroadcast(new Intent("vr.audio.voicerecorder.broadcast").putExtra(IntentKeys.EXTRA_KEY, key).setPackage(mainActivity.getPackageName()));
    }







    /**
     * Three permissions are checked but four are requested, READ_EXTERNAL_STORAGE included; below
     * Android M it returns true without checking, since permissions are granted at install.
     */
    private static boolean requestPermissionsIfNeeded(Activity activity, int requestCode) {
        boolean granted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasWriteExternal = PermissionUtil.check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int hasRecordAudio = PermissionUtil.check(activity, Manifest.permission.RECORD_AUDIO);
            int hasPhoneState = PermissionUtil.check(activity, Manifest.permission.READ_PHONE_STATE);
            boolean missingPermission = hasWriteExternal != PackageManager.PERMISSION_GRANTED || hasRecordAudio != PackageManager.PERMISSION_GRANTED || hasPhoneState != PackageManager.PERMISSION_GRANTED;
            if (missingPermission) {
                PermissionUtil.request(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE
                }, requestCode);
                // false tells the caller to wait for the answer rather than record now.
                granted = false;
            }
        }


        return granted;
    }
    /**
     * Handles the answer to request code 2369: a full grant starts recording at once, anything
     * less shows a dialog that can retry or cancel.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case 2369 :
                boolean deniedForever = false;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    // A denial with no rationale to show is stored under deniedKey and committed
                    // synchronously, so a following startRecording failure sends the user to the
                    // settings page.
                    if(grantResults[index] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                        prefsEditor.putInt(deniedKey, PackageManager.PERMISSION_DENIED);
                        prefsEditor.commit();
                        deniedForever = true;
                    }
                }
                // hasAllPermissions checks the current state again, which also covers denials that
                // still allow a rationale.
                if(deniedForever || !hasAllPermissions()) {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(vr.audio.voicerecorderpro.ge.R.string.allow_recorder_title))
                            .setMessage(getString(vr.audio.voicerecorderpro.ge.R.string.allow_recorder))
                            .setPositiveButton(android.R.string.ok, new PermissionRetryListener(this))
                            .setNegativeButton(android.R.string.no, new PermissionCancelListener(this))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // The UI switches to recording and the timer starts only when the recorder
                    // actually started; on failure startRecording has already shown its own
                    // message.
                    if (startRecording()){
                        handleServiceState(IntentKeys.STATE_RECORD);
                        startTimer();
                    }

                }
                break;
            default:
                break;
        }
    }
    /**
     * Refreshes the quality labels and the remaining-space text before the activity becomes
     * visible, using the figures cached on RecorderService.
     */
    @Override
    protected void onResume() {
	updateQualityLabels();
        String recordInfo = "";
        // The SD card figures apply only when the current save location is exactly the SD card
        // path; otherwise the internal storage figures are shown.
        if (RecorderService.pathExtSDCard != null && RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)) {
            recordInfo = RecorderService.storageMemorySDCard + RecorderService.storageTimeSDCard;
        } else {
            recordInfo = RecorderService.storageMemory + RecorderService.storageTime;
        }
        remainingSpaceText.setText(this.storageInfoLabel + " " + recordInfo);
        // keep screen on
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();

        // When exitOnResume is set, the screen closes through the default back handling as soon as
        // it resumes.
        if (exitOnResume) {
            super.onBackPressed();
        }
    }

    /**
     * The same three permissions as requestPermissionsIfNeeded, but only checked, never requested;
     * always true below Android M.
     */
    private boolean hasAllPermissions() {
        boolean granted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternal = PermissionUtil.check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasRecordAudio = PermissionUtil.check(activity, Manifest.permission.RECORD_AUDIO);
            int hasPhoneState = PermissionUtil.check(activity, Manifest.permission.READ_PHONE_STATE);
            boolean missingPermission = hasWriteExternal != PackageManager.PERMISSION_GRANTED || hasRecordAudio != PackageManager.PERMISSION_GRANTED || hasPhoneState != PackageManager.PERMISSION_GRANTED;
            if (missingPermission) {
                granted = false;
            }
        }



        return granted;
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onDestroy() {
        // appReceiver pairs with registerReceiver in onCreate, and so do the two BroadcastRegistry
        // receivers, which finish() also releases.
        unregisterReceiver(appReceiver);
        BroadcastRegistry.of(this).unregister(recorderReceiver);
        BroadcastRegistry.of(this).unregister(timerReceiver);
        super.onDestroy();

    }

    @Override
    public void finish() {
        Log.d("finish", "finish");
        BroadcastRegistry.of(this).unregister(recorderReceiver);
        BroadcastRegistry.of(this).unregister(timerReceiver);
        super.finish();

    }
    /**
     * Any of the five listed states passes without further work; STATE_RESUME is dispatched again
     * as STATE_STOP, with an IllegalStateException printed, and any other value only sets the
     * local parameter to STATE_UNKNOWN.
     */
    private void handleServiceState(int status) {
        if (status != IntentKeys.STATE_START_UP
                && status != IntentKeys.STATE_RECORD
                && status != IntentKeys.STATE_SAVE
                && status != IntentKeys.STATE_PAUSE
                && status != IntentKeys.STATE_STOP) {
            if (status == IntentKeys.STATE_RESUME) {
                try {
                    handleServiceState(IntentKeys.STATE_STOP);
                } catch (IllegalStateException e) {
                   e.printStackTrace();
                }
            } else {
                status = IntentKeys.STATE_UNKNOWN;
            }
        }
    }

    /**
     * Returns true only when the recorder started; any false return has already told the user why,
     * through a dialog or the settings page.
     */
    public final boolean startRecording() {
        bitrate = SoundRecorderPreferenceActivity.getBitrate(this);
        boolean hasFreeSpace = true;
        // If free space cannot be measured, hasFreeSpace stays true and recording is still
        // allowed. The remaining-space display is hidden.
        try {
            hasFreeSpace = remainingTimeCalculator.diskSpaceAvailable(context);
        } catch (Exception e) {
            RecorderService.isCantCalFreeSpace = true;
            hideRemainLayout();
        }
        // The mount check comes before the free-space result, so an unmounted card shows the
        // insert-card warning even when space is low.
        String externalState = Environment.getExternalStorageState();
        if (!externalState.equals(Environment.MEDIA_MOUNTED)) {
            String sdCardWarning = this.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.insert_sd_card);
            String warningTitle = context.getString(vr.audio.voicerecorderpro.ge.R.string.title_warning);
            createAlertDialog(warningTitle, sdCardWarning);
            return false;
        } else {
            if (!hasFreeSpace) {
                String storageFullWarning = this.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.storage_is_full);
                String warningTitle = context.getString(vr.audio.voicerecorderpro.ge.R.string.title_warning);
                createAlertDialog(warningTitle, storageFullWarning);
                return false;
            }
        }

        // start recording
        try {
            // Locale.US keeps the digits of the timestamp ASCII whatever the device language, and
            // the underscores keep the name valid as part of a file name.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
            this.recordTimestamp = timeFormat.format(new Date());
            // Read again on each start, so a location changed since onCreate is used for this
            // recording.
            this.savePath = this.locationPrefs.getString("location_recoder", "");
            if ("".equals(this.savePath)) {
                this.savePath = SoundRecorderPreferenceActivity.getSavePath(this);
            }
            File storageDir = new File(this.savePath);
            boolean createDirSuccess = true;
            if (!storageDir.exists()) {
                createDirSuccess = storageDir.mkdir();
            }
            // mkdir creates only the last folder level; on failure a warning is shown but the
            // attempt continues, and the recorder's result decides the outcome.
            if (!createDirSuccess) {
                String createDirWarning = context.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.check_your_ad_card);
                String warningTitle = context.getString(vr.audio.voicerecorderpro.ge.R.string.title_warning);
                createAlertDialog(warningTitle, createDirWarning);
            }
            String extension = ".mp3";
            int channelConfig = SoundRecorderPreferenceActivity.getChannelConfig(this);
            int sampleRate = SoundRecorderPreferenceActivity.getSampleRate(this);
            int encodingBitrate = SoundRecorderPreferenceActivity.getBitrate(this);
            int qualityLevel = SoundRecorderPreferenceActivity.getQuality(this);
            float outputScale = SoundRecorderPreferenceActivity.getScale(this);
            boolean outputOgg = SoundRecorderPreferenceActivity.getIsOgg(this);
            Log.d("channelConfig", "" + channelConfig);
            Log.d("sampleRate", "" + sampleRate);
            Log.d("bitrate", "" + encodingBitrate);
            Log.d("quality", "" + qualityLevel);
            Log.d("scale", "" + outputScale);
            logSupportedRates(1);
            logSupportedRates(2);
            // The extension follows the Ogg preference: ".ogg" when set, ".mp3" otherwise.
            if (outputOgg) {
                extension = ".ogg";
            }
            // A fresh Recorder is built for each recording, replacing the one made in onCreate.
            recorder = new Recorder(this);

            // The calculator is reset and given the new bitrate and sample rate before recording,
            // so its estimates match this file.
            remainingTimeCalculator.reset();
            remainingTimeCalculator.setBitRate(encodingBitrate, sampleRate);
            boolean result = this.recorder.startRecording(recordTimestamp, extension, maxFileSize, channelConfig, sampleRate, encodingBitrate, qualityLevel, outputScale, outputOgg);
            if (result) {
                this.samplePath = TimeFormatter.toFileUri(this, this.recorder.sampleFile().getAbsolutePath());
            }
            // With maxFileSize at -1 no limit is set; when one is set the calculator watches the
            // new sample file against it.
            if (maxFileSize != -1) {
                remainingTimeCalculator.setFileSizeLimit(recorder.sampleFile(), maxFileSize);
            }
            if (result) {
                // STATE_START is set before isRecording is read, so the check sees the new state
                // and the service is started with action_type 3.
                RecorderService.STATE_RECORDING = RecorderService.STATE_START;
                if (RecorderService.isRecording()) {
                    Intent intent = new Intent(this, RecorderService.class);
                    intent.putExtra("action_type", 3);
                    this.startService(intent);
                }
                // Clears the shared preview player reference after each successful start.
                previewPlayer = null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // The default 0 equals PERMISSION_GRANTED, so only a denial stored by
            // onRequestPermissionsResult leads to the settings page; other failures show the
            // check-your-SD-card warning.
            if (mainPrefs.getInt(deniedKey, 0) == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, settingsRequestCode);
            } else {
                String createDirWarning = context.getResources().getString(vr.audio.voicerecorderpro.ge.R.string.check_your_ad_card);
                String warningTitle = context.getString(vr.audio.voicerecorderpro.ge.R.string.title_warning);
                createAlertDialog(warningTitle, createDirWarning);
            }
            return false;

        }

    }

    /**
     * Returns the free bytes of whichever volume holds the save location and updates the text; it
     * returns 0 with the row hidden when measuring is disabled or fails.
     */
    private long calculateRemainingSpace() {
        long memoryLeftByte = 0;
        if (RecorderService.isCantCalFreeSpace) {
            hideRemainLayout();
        } else {
            if (RecorderService.pathExtSDCard != null && RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)) {
                try {
                    // Takes the parent folder of the SD card path, the same way onCreate does, and
                    // measures that volume.
                    String path = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.lastIndexOf("/"));
                    memoryLeftByte = UtilsFun.getAvailableExternalMemorySize(path);
                    RecorderService.storageMemorySDCard = UtilsFun.readableFileSize(memoryLeftByte);
                    RecorderService.storageTimeSDCard = UtilsFun.caculateRemain(context, memoryLeftByte, bitrate);
                    String storageData = storageInfoLabel + " " + RecorderService.storageMemorySDCard + RecorderService.storageTimeSDCard;
                    remainingSpaceText.setText(storageData);
                } catch (Exception e) {
                    RecorderService.isCantCalFreeSpace = true;
                    hideRemainLayout();
                    memoryLeftByte = 0;
                }
            } else {
                try {
                    memoryLeftByte = remainingTimeCalculator.bytesRemaining();
                    RecorderService.storageMemory = UtilsFun.readableFileSize(memoryLeftByte);
                    RecorderService.storageTime = UtilsFun.caculateRemain(context, memoryLeftByte, bitrate);
                    String storageData = storageInfoLabel + " " + RecorderService.storageMemory + RecorderService.storageTime;
                    remainingSpaceText.setText(storageData); 
                } catch (Exception e) {
                    RecorderService.isCantCalFreeSpace = true;
                    hideRemainLayout();
                    memoryLeftByte = 0;
                }
            }
        }
        return memoryLeftByte;
    }

    /**
     * Unknown values keep the defaults, so a channel that is neither mono nor stereo shows "Mono",
     * and any other sample rate shows "44 kHz".
     */
    private void updateQualityLabels() {
        int channelConfig = SoundRecorderPreferenceActivity.getChannelConfig(this.context);
        String channelName = "Mono";
        String sampleRateName = "44 kHz";
        //channel
        if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
            channelName = "Mono";
        } else {
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                channelName = "Stereo";
            }
        }
        int sampleRate = SoundRecorderPreferenceActivity.getSampleRate(this.context);
        if (sampleRate == 11025) {
            sampleRateName = "11 kHz";
        } else {
            if (sampleRate == 16000) {
                sampleRateName = "16 kHz";
            } else {
                if (sampleRate == 22050) {
                    sampleRateName = "22 kHz";
                } else {
                    if (sampleRate == 44100) {
                        sampleRateName = "44 kHz";
                    }
                }
            }
        }


        channelText.setText(channelName);
        frameRateText.setText(sampleRateName);

    }

    /**
     * Builds, shows and returns a warning dialog whose single OK button is handled by
     * DialogOkClickListener.
     */
    private AlertDialog createAlertDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(this.getString(android.R.string.ok), new DialogOkClickListener(this))
                .create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Reads the path from RecorderService, so the size is that of the service's current file.
     */
    private static long getFileLength() {
        String recordingPath = RecorderService.getFilePath();
        File file = new File(recordingPath);
        return file.length();
    }

    /**
     * Replaces any running timer and task, because a cancelled Timer can't schedule again and a
     * TimerTask can be scheduled only once.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        try {
            if (player != null) {
                player.release();
            }
            // Creating the player for the current sample is attempted on each start; a null
            // samplePath or a failed create is only printed and does not stop the timer.
            player = MediaPlayer.create(this, Uri.parse(this.samplePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task runs at once and then every 1000 ms at a fixed rate, which keeps the elapsed
        // time in step with the clock even if a run is late.
        timer = new Timer();
        recordTimerTask = new RecordTimerTask(this);
        timer.scheduleAtFixedRate(recordTimerTask, 0, 1000);
    }

    public static MediaPlayer getPlayer() {
        return null;
    }

    /**
     * Uses binary units: below 1024 the plain byte count is returned, such as "512 B"; larger
     * sizes get one decimal and a unit letter.
     */
    public static String formatFileSize(long size
    ) {
        if (size < 1024) {
            return size + " B";
        }
        final String units = " KMGTPE";
        // The highest set bit divided by 10 picks the unit; for 1536 the highest bit is 10, so
        // exponent is 1, giving 1536 / 1024 = "1.5 KB", and 1048576 gives exponent 2 and "1.0 MB".
        int exponent = (63 - Long.numberOfLeadingZeros(size)) / 10;
        return String.format(Locale.US, "%.1f %sB", (double) size / (1L << (exponent * 10)), units.charAt(exponent));
    }

    /**
     * Every call replaces the renderers with one new WaveformRenderer before drawing, so renderers
     * never pile up; drawing errors are printed only.
     */
    public final void drawWaveform(byte[] bytes) {
        visualizer.clearRenderers();
        WaveformRenderer renderer = new WaveformRenderer(this, 20, true);
        visualizer.addRenderer(renderer);
        try {
            visualizer.updateVisualizer(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its space and the layout does not shift.
     */
    private void hideRemainLayout() {
        remainLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * May return an activity that has already been destroyed, since the field is only ever
     * overwritten by the next onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Logs which of five common sample rates the device accepts for 16-bit input; config 1 means
     * mono and any other value stereo.
     */
    private static void logSupportedRates(int config) {
        int mArr[] = {8000, 11025, 16000, 22050, 44100};
        for (int i = 0; i < mArr.length; i++) {
            int buffer = 0;
            if (config == 1) {
                // A positive minimum buffer means the device accepts that rate.
                buffer = AudioRecord.getMinBufferSize(mArr[i], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            } else {
                // Error results from getMinBufferSize are negative, so the check below drops them.
                buffer = AudioRecord.getMinBufferSize(mArr[i], AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            }
            // Only rates with a positive minimum buffer size are logged; nothing is stored or
            // returned.
            if (buffer > 0) {
                int result = mArr[i];
                Log.d("rate: " + config, "" + result);
            }
        }
    }
    @Override
    protected void onStop() {
        Log.d("onStop", "onStop");
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.wrapContext(newBase);
    }
}
