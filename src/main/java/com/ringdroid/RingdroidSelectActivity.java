/*
 * Queries every audio item in the external media store, sorted by title, and lists them through
 * SimpleCursorAdapter with a custom ViewBinder. A tap reads the row's file path and passes it to
 * RingdroidEditActivity as "pathAudio". setRowIcon picks each row's icon from the ringtone, alarm
 * and notification flags.
 */
package com.ringdroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import unnamed.SelectListViewBinder;
import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorderpro.ge.R;

/** Lists the device's audio files from the media store; a tapped row opens in the cut editor. */
public class RingdroidSelectActivity extends ListActivity {

	/**
	 * The cursor adapter needs _ID, and the three IS_ flags feed setRowIcon.
	 */
	private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION};

	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				null, null, MediaStore.Audio.Media.TITLE);
		// Each source column pairs with the view id at the same index, and the ViewBinder set
		// below gets the first chance to bind each pair.
		adapter = new SimpleCursorAdapter(this, R.layout.ringdroid_select_row, cursor,
				new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media._ID, MediaStore.Audio.Media._ID},
				new int[] {R.id.select_title, R.id.select_artist, R.color.gray_1, R.color.green_clicked}, 0);
		adapter.setViewBinder(new SelectListViewBinder(this));
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startEditor(this, position);
	}

	public static void startEditor(RingdroidSelectActivity activity, int position) {
		Cursor c = activity.adapter.getCursor();
		// The adapter's cursor shares row positions with the list.
		c.moveToPosition(position);
		Intent intent = new Intent(activity, RingdroidEditActivity.class);
		intent.putExtra("pathAudio", c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		activity.startActivity(intent);
	}

	/** Sets a row's icon by the file's kind. */
	public static void setRowIcon(RingdroidSelectActivity activity, ImageView view, Cursor c) {
		// Flags are checked in order, so a file that is both ringtone and alarm shows the ringtone
		// icon. With no flag set it keeps the music icon.
		int icon = R.drawable.select_music;
		if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
			icon = R.drawable.select_ringtone;
		} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM)) != 0) {
			icon = R.drawable.select_alarm;
		} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0) {
			icon = R.drawable.select_notification;
		}
		view.setImageResource(icon);
	}
}
