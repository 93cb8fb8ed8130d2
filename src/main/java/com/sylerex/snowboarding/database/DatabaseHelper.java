package com.sylerex.snowboarding.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The DatabaseHelper class which handle the database creation and version control.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/** The TAG of DatabaseHelper */
	private static final String TAG = "DatabaseHelper";
	
	/** The DATABASE_NAME. */
	private static final String DATABASE_NAME = "SnowBoarding.db";
	
    /** The table array of leaderboard table. */
    public static final String[] TABLE_ARRAY = {"Level1", "Level2", "Level3"};
    
    /** The key array of leaderboard table. */
    public static final String[] KEY_ARRAY = {"Name", "Score"};
    
	/** The DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 1;
	
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create the table of leaderboard.
		for (int i = 0; i < TABLE_ARRAY.length; i++) {
			db.execSQL(getDataBaseCreateString(TABLE_ARRAY[i]));
		}

		Log.d(TAG, "Database created!");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = 0; i < TABLE_ARRAY.length; i++) {
			// Any version change drops every leaderboard table, so stored scores are lost before
			// the tables are recreated.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRAY[i]);
		}
		onCreate(db);
	}
	
	/**
	 * Generate the SQL string of database create.
	 *
	 * @param tableName the table name that need to create
	 * @return the SQL command string
	 */
	public String getDataBaseCreateString(String tableName) {
		// For "Level1" this builds "create table Level1 (_id integer primary key, Name text not
		// null, Score integer);".
		String sqlCommand = "create table " + tableName + " (_id integer primary key";
		for (int i = 0; i < KEY_ARRAY.length; i++) {
			// Only the key "Name" becomes text. Every other key becomes an integer column,
			// matching how EntryData and DatabaseStore read and write them.
			if (KEY_ARRAY[i].equals("Name")) {
				sqlCommand += ", " + KEY_ARRAY[i] + " text not null";
			} else {
				sqlCommand += ", " + KEY_ARRAY[i] + " integer";
			}
		}
		sqlCommand += ");";
		
		return sqlCommand;
	}
}
