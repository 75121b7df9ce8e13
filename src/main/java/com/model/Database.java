/*
 * Wraps a local SQLite database through SQLiteOpenHelper and offers raw queries and inserts on it.
 * The constructor asks for a writable handle at once, so the helper creates or upgrades the schema
 * during construction, before query or insert can run. Both methods use that one stored handle.
 */
package com.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
	/**
	 * When this number is raised, existing installs get onUpgrade with the old and new numbers,
	 * while fresh installs only run onCreate.
	 */
	private static final int DATABASE_VERSION = 2;
	private SQLiteDatabase actievedatabase;
	private static final String DATABASE_NAAM = "CafeSpeyk";

	public Database(Context context) {
		super(context, DATABASE_NAAM, null, DATABASE_VERSION);
		this.actievedatabase = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE achtergronden(veldid INT(10),weergeven_bij TEXT,afbeelding VARCHAR(255),epoch INT(10),epochafbeelding INT(10))");
		db.execSQL("CREATE TABLE contact(veldid INT(10),epoch INT(10),volgorde INT(10),naam VARCHAR(255))");
		db.execSQL("CREATE TABLE contactdata(veldid INT(10),kindid INT(10),titel VARCHAR(255),tekst TEXT,afbeelding VARCHAR(255),volgorde INT(10),epochafbeelding INT(10),epoch INT(10))");
		db.execSQL("CREATE TABLE jwgd(veldid INT(10),epoch INT(10),volgorde INT(10),naam VARCHAR(255))");
		db.execSQL("CREATE TABLE jwgddata(veldid INT(10),kindid INT(10),titel VARCHAR(255),tekst TEXT,afbeelding VARCHAR(255),volgorde INT(10),epochafbeelding INT(10),epoch INT(10))");
		db.execSQL("CREATE TABLE teksten(veldid INT(10),titel VARCHAR(255),tekst TEXT,epoch INT(10))");
		db.execSQL("CREATE TABLE epochs(achtergrond INT(10),teksten INT(10),jwgd INT(10),contact INT(10),formulier INT(10))");
		// Seeds the single epochs row with zeros so that UPDATE statements, such as the one in
		// onUpgrade, have a row to change.
		db.execSQL("INSERT INTO epochs VALUES (0,0,0,0,0)"); 

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// bij upgrade vanaf versie 1 de formulier-epoch resetten
		if (oldVersion <= 1) {
			db.execSQL("UPDATE epochs SET formulier = 0");
		}
	}
	public Cursor query(String query, String[] data) {
		Cursor c;
		if (actievedatabase != null) {
			c = actievedatabase.rawQuery(query, data);
			if (c != null) {
				// The cursor is moved to its first row so callers can read the first result
				// directly. On an empty result moveToFirst returns false and the cursor is left
				// before the start.
				c.moveToFirst();
			}
		} else {
			c = null;
		}
		return c;
	}

	public long insert(String table, ContentValues waardes) {
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return actievedatabase.insert(table, null, waardes);
	}

}
