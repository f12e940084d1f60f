/*
 * Opens the SQLite file ytsdk.db and keeps one table, userlogin, with username and password text
 * for the accounts used on the device.
 */
package com.game.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The YT SDK's database: table userlogin (username, password), the accounts used on this device.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "ytsdk.db";

	public DBHelper(Context context, CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets onUpgrade run this again without failing on a table that is already
		// there.
		db.execSQL("create table if not exists userlogin (username text, password text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only re-runs onCreate, so existing rows and columns stay as they were.
		onCreate(db);
	}
}
