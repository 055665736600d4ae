package com.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vr.audio.voicerecorder.ringdroid.RingdroidEditActivity;
import vr.audio.voicerecorder.ringdroid.TestMediaProvider;
import vr.audio.voicerecorderpro.ge.R;

@RunWith(RobolectricTestRunner.class)
public class RingdroidSelectActivityTest {

	@Test
	public void listsMediaStoreAudioAndOpensEditorOnRow() {
		MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION});
		rows.addRow(new Object[] {1, "/sdcard/a.mp3", "Song", "Band", 0, 0, 0});
		rows.addRow(new Object[] {2, "/sdcard/b.mp3", "Bell", "Me", 1, 0, 0});
		TestMediaProvider.rows = rows;
		Robolectric.setupContentProvider(TestMediaProvider.class, "media");
		RingdroidSelectActivity a = Robolectric.setupActivity(RingdroidSelectActivity.class);
		ListView list = a.getListView();
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("Bell", ((TextView) list.getChildAt(1).findViewById(R.id.select_title)).getText().toString());
		assertEquals(R.drawable.select_ringtone,
				shadowOf(((android.widget.ImageView) list.getChildAt(1).findViewById(R.color.gray_1)).getDrawable()).getCreatedFromResId());

		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(RingdroidEditActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/a.mp3", started.getStringExtra("pathAudio"));

		list.getChildAt(1).findViewById(R.color.green_clicked).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("/sdcard/b.mp3", shadowOf(a).getNextStartedActivity().getStringExtra("pathAudio"));
	}
}
