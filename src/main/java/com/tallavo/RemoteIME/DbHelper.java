/*
 * Gives the app its SQLite database through SQLiteOpenHelper, which calls onCreate to build the
 * table only when the named file does not exist yet.
 */
package com.tallavo.RemoteIME;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the ip_table that ServiceDao reads and writes. Every column holds text.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "remoteime.db";
	private static final int DB_VERSION = 1;
	
	public DbHelper(Context context) {
		// A null cursor factory leaves queries on the default cursor.
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ip_table(name text, ip text, resolution text, mark text, is_connected text)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
