/*
 * Exposes the three leaderboard tables through content URIs under one authority. Each URI path is
 * mapped to a match code, and insert, query, update and delete each turn that code back into a
 * table name before calling SQLiteDatabase. The helper and database are static, so all provider
 * instances share one connection. onCreate opens it, and each data method returns null or 0
 * without touching storage while it is closed.
 */
package com.sylerex.snowboarding.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

/**
 * The local database provider.
 */
public class DatabaseProvider extends ContentProvider {

	/** The TAG of DatabaseProvider */
	private static final String TAG = "DatabaseProvider";
	
	/** The database helper. */
	private static DatabaseHelper mDBHelper = null;
	
	/** The database. */
	private static SQLiteDatabase mDB = null;
	
	/** The Constant CODE_LV1. */
	public static final int CODE_LV1 = 1;
	
	/** The Constant CODE_LV2. */
	public static final int CODE_LV2 = 2;
	
	/** The Constant CODE_LV3. */
	public static final int CODE_LV3 = 3;
	
	/** The matcher. */
	private static final UriMatcher matcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		matcher.addURI("com.sylerex.data.snowboarding", DatabaseHelper.TABLE_ARRAY[0], CODE_LV1);
		matcher.addURI("com.sylerex.data.snowboarding", DatabaseHelper.TABLE_ARRAY[1], CODE_LV2);
		matcher.addURI("com.sylerex.data.snowboarding", DatabaseHelper.TABLE_ARRAY[2], CODE_LV3);
	}

	@Override
	public boolean onCreate() {
		// The return value reports whether the shared database could be opened for writing.
		return createDatabase();
	}
	
	/**
	 * Creates the database.
	 *
	 * @return true, if successful
	 */
	private boolean createDatabase() {
		boolean ret = false;
		
		// The helper is built only once and is kept in a static field for later calls.
		if (mDBHelper == null) {
			mDBHelper = new DatabaseHelper(this.getContext());
		}
		if (mDBHelper != null) {
			ret = true;
			// The database is reopened only when it is missing or closed, so a repeated call keeps
			// the existing connection.
			if (mDB == null || !mDB.isOpen()) {
				try {
					 mDB = mDBHelper.getWritableDatabase();
				} catch (SQLiteException e) {
					// ret becomes false only when opening throws SQLiteException; otherwise it
					// stays true once the helper exists.
					ret = false;
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.e(TAG, "######### insert()");
		Uri ret = null;
		
		// With no open database, ret stays null and no row is written.
		if (mDB == null || !mDB.isOpen()) {
		} else {
			String tableName = "";
			int code = matcher.match(uri);
			switch (code) {
			case UriMatcher.NO_MATCH:
				Log.e(TAG, "Table no match !!!");
				break;
			case DatabaseProvider.CODE_LV1:
				tableName = DatabaseHelper.TABLE_ARRAY[0];
				break;
			case DatabaseProvider.CODE_LV2:
				tableName = DatabaseHelper.TABLE_ARRAY[1];
				break;
			case DatabaseProvider.CODE_LV3:
				tableName = DatabaseHelper.TABLE_ARRAY[2];
				break;
			}
			
			// SQLiteDatabase.insert returns the new row id, or -1 on error, and that id is
			// appended to the request URI, for example id 7 gives .../Level1/7.
			long id = mDB.insert(tableName, null, values);
			ret = ContentUris.withAppendedId(uri, id);
		}
		return ret;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor ret = null;
		if (mDB == null || !mDB.isOpen()) {
		} else {
			String tableName = "";
			
			int code = matcher.match(uri);
			switch (code) {
			case UriMatcher.NO_MATCH:
				Log.e(TAG, "Table no match !!!");
				break;
			case DatabaseProvider.CODE_LV1:
				tableName = DatabaseHelper.TABLE_ARRAY[0];
				break;
			case DatabaseProvider.CODE_LV2:
				tableName = DatabaseHelper.TABLE_ARRAY[1];
				break;
			case DatabaseProvider.CODE_LV3:
				tableName = DatabaseHelper.TABLE_ARRAY[2];
				break;
			}
			
			// No grouping or having clause is applied; sortOrder is passed through unchanged, such
			// as "Score DESC" for a ranking.
			ret = mDB.query(tableName, projection, selection, selectionArgs, null,
					null, sortOrder);
		}
		
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int ret = 0;
		if (mDB == null || !mDB.isOpen()) {
		} else {
			String tableName = "";
			int code = matcher.match(uri);
			switch (code) {
			case UriMatcher.NO_MATCH:
				Log.e(TAG, "Table no match !!!");
				break;
			case DatabaseProvider.CODE_LV1:
				tableName = DatabaseHelper.TABLE_ARRAY[0];
				break;
			case DatabaseProvider.CODE_LV2:
				tableName = DatabaseHelper.TABLE_ARRAY[1];
				break;
			case DatabaseProvider.CODE_LV3:
				tableName = DatabaseHelper.TABLE_ARRAY[2];
				break;
			}
			
			// The result is the number of rows changed, and 0 when the database is not open.
			ret = mDB.update(tableName, values, selection, selectionArgs);
		}
		return ret;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret = 0;
		if (mDB == null || !mDB.isOpen()) {
		} else {
			String tableName = "";
			int code = matcher.match(uri);
			switch (code) {
			case UriMatcher.NO_MATCH:
				Log.e(TAG, "Table no match !!!");
				break;
			case DatabaseProvider.CODE_LV1:
				tableName = DatabaseHelper.TABLE_ARRAY[0];
				break;
			case DatabaseProvider.CODE_LV2:
				tableName = DatabaseHelper.TABLE_ARRAY[1];
				break;
			case DatabaseProvider.CODE_LV3:
				tableName = DatabaseHelper.TABLE_ARRAY[2];
				break;
			}
			
			// The result is the number of rows removed by the given selection.
			ret = mDB.delete(tableName, selection, selectionArgs);
		}
		return ret;
	}

	@Override
	public void finalize() throws Throwable {
		// Because mDB is static, closing it here closes it for every instance; setting it to null
		// lets a later createDatabase open a new one.
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
		super.finalize();
	}

}
