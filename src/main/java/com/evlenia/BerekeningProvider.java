package com.evlenia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Geeft de berekening die gemaild wordt alleen-lezen aan de app die er bij de mail leesrecht op
 * kreeg; het bestand zelf blijft in de eigen opslag van de app.
 */
public class BerekeningProvider extends ContentProvider {

	/**
	 * Must match the provider authority declared for the app, or content uris with it resolve to
	 * no provider.
	 */
	public static final String AUTHORITY = "com.evlenia.berekening";
	public static final String BESTAND = ".Berekening.html";

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Every uri and mode open the same cache file, always read-only. It throws
		// FileNotFoundException until step 4 has written it.
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), BESTAND), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "text/html";
	}

	@Override
	public boolean onCreate() {
		// There is nothing to set up. True reports the provider as loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only openFile serves content; there are no rows to query or change.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
