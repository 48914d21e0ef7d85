package com.brivolix.shakemoment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The phone's media store, as the gallery, the file picker and the media scanner answer the app (a test registers
 * it for MediaStore.AUTHORITY): each item's file on the device.
 */
public class PhoneMedia extends ContentProvider {
	public static final Map<String, String> FILES = new HashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
		if (FILES.containsKey(uri.toString())) {
			c.addRow(new Object[] {FILES.get(uri.toString())});
		}
		return c;
	}

	/** The file behind a content Uri of the store, or a file Uri's own. */
	public static File file(Uri uri) {
		return new File(FILES.containsKey(uri.toString()) ? FILES.get(uri.toString()) : uri.getPath());
	}

	/** The media scanner: a file given to the camera as its output gets an item of the store. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Uri item = Uri.parse("content://media/external/file/" + (100 + FILES.size()));
		FILES.put(item.toString(), arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, item);
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
