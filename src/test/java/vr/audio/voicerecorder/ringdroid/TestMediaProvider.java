package vr.audio.voicerecorder.ringdroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The media store and contacts of the tests' device: keeps what is written, answers with rows set by a test. */
public class TestMediaProvider extends ContentProvider {

	public static final List<ContentValues> written = new ArrayList<>();
	public static MatrixCursor rows;

	public boolean onCreate() {
		written.clear();
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return rows;
	}

	public Uri insert(Uri uri, ContentValues values) {
		written.add(values);
		return ContentUris.withAppendedId(uri, written.size());
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		written.add(values);
		return 1;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public String getType(Uri uri) {
		return null;
	}
}
