/*
 * Browses folders, starting at the external storage root. showFolder keeps the current folder, the
 * path label and the adapter's list in step, and onItemClick descends by name from that list. The
 * choose button writes the current folder's path to preferences and closes the screen.
 */
package vr.audio.voicerecorder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChooseFolderToListListener;
import unnamed.ChooseFolderToMainListener;
import unnamed.StringListAdapter;
import unnamed.TextItem;
import vr.audio.voicerecorderpro.ge.R;

/**
 * Lists the folders under the current one; a tapped folder becomes the current one, and the
 * choose button stores it as the save location that startRecording reads.
 */
public class ChooseFolderActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The current folder; tapped names are resolved against it, and the choose button saves it.
     */
    private File folder;
    /**
     * Shared with the adapter, so clearing and refilling it and then notifying updates the shown
     * list.
     */
    private final ArrayList<TextItem> folders = new ArrayList<>();
    private StringListAdapter adapter;
    private TextView pathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_folder);
        pathText = findViewById(R.id.tv_folder_path);
        adapter = new StringListAdapter(this, folders);
        ListView listView = findViewById(R.id.list_folder);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_choose_folder).setOnClickListener(this);
        findViewById(R.id.btn_folder_to_list).setOnClickListener(new ChooseFolderToListListener(this));
        findViewById(R.id.btn_folder_to_main).setOnClickListener(new ChooseFolderToMainListener(this));
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File dir) {
        folder = dir;
        pathText.setText(dir.getAbsolutePath());
        folders.clear();
        // listFiles returns null for an unreadable folder, which leaves the list empty instead of
        // failing.
        File[] files = dir.listFiles();
        if (files != null) {
            // File ordering compares path strings, so names sort as text, case-sensitively on
            // Android.
            Arrays.sort(files);
            for (File file : files) {
                // Hidden folders are left out, so they cannot be entered from this list.
                if (file.isDirectory() && !file.isHidden()) {
                    folders.add(new TextItem(file.getName()));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows.
        showFolder(new File(folder, folders.get(position).text));
    }

    @Override
    public void onClick(View view) {
        // These file and key strings must match the ones the reader of the save location uses.
        getSharedPreferences("location_recorder", MODE_PRIVATE).edit()
                .putString("location_recoder", folder.getAbsolutePath()).apply();
        finish();
    }
}
