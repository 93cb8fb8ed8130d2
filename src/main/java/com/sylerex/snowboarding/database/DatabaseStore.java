package com.sylerex.snowboarding.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stores the leaderboard entries through the content resolver.
 */
public class DatabaseStore {
	
	/** The TAG of DatabaseStore */
	private static final String TAG = "DatabaseStore";
	
	/** The id column key. */
	private static final String KEY_ID = "_id";
	
	/** The ContentResolver */
	private ContentResolver mCr = null;
	
	/**
	 * Instantiates a new local database store.
	 *
	 * @param context the application context
	 */
	public DatabaseStore(Context context) {
		mCr = context.getContentResolver();
	}
	
	/**
	 * Gets the entry data from the table, ordered by score.
	 *
	 * @param contentUri the content Uri of the table
	 * @param id the row position of the entry
	 * @return the entry data
	 */
	public EntryData getEntryData(Uri contentUri, int id) {
		
		EntryData entryData = null;
		
		Cursor c = null;
		try {
			
			// Rows are sorted by Score descending, so position 0 is the highest score.
			c = mCr.query(contentUri, null, null, null, "Score DESC");
			
			if (c != null) {
				// move to id-th row, index is started with 0.
				if (c.moveToPosition(id)) {
					entryData = new EntryData();
					for (int i = 0; i < DatabaseHelper.KEY_ARRAY.length; i++) {
						int columnIndex = c.getColumnIndex(DatabaseHelper.KEY_ARRAY[i]);
						// Name is read as a string and every other key as an int, matching the
						// column types in DatabaseHelper.
						if (DatabaseHelper.KEY_ARRAY[i].equals("Name")) {
							entryData.setDataValue(DatabaseHelper.KEY_ARRAY[i], c.getString(columnIndex));
						} else {
							entryData.setDataValue(DatabaseHelper.KEY_ARRAY[i], c.getInt(columnIndex));
						}
					}
				}				
			}
		} finally {
			// The cursor is closed even when reading a column throws.
			if (c != null) {
				c.close();
				c = null;
			}
		}
		
		return entryData;
	}

	/**
	 * Adds the entry data into the table of database.
	 *
	 * @param contentUri the content uri of talbe
	 * @param entry the EntryData which want to add into table
	 */
	public void addEntryData(Uri contentUri, EntryData entry) {

		ContentValues value = getValuesFromEntry(entry);
		// The new _id is the largest existing id plus one. An empty table gives 1.
		value.put(KEY_ID, getMaxIdFromTable(contentUri) + 1);

		mCr.insert(contentUri, value);
	}
	
	/**
	 * Gets the max id from the table.
	 *
	 * @param contentUri the content uri of table
	 * @return the max id of the table
	 */
	public int getMaxIdFromTable(Uri contentUri) {
		int id = 0;
		
		String[] maxIDRequest = new String[1];
		maxIDRequest[0] = KEY_ID;
		String sortString = KEY_ID + " ASC";
		Cursor c = null;
		try {
			// Sorting by _id ascending and taking the last row yields the largest id. An empty
			// table or a null cursor leaves 0.
			c = mCr.query(contentUri, maxIDRequest, null, null, sortString);
			int columnIndex = 0;
			if (c != null && c.moveToLast()) {
				columnIndex = c.getColumnIndex(KEY_ID);
				int serverId = c.getInt(columnIndex);
				
				id = serverId;
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return id;
	}
	
	/**
	 * Generate the ContentValues list form EntryData.
	 *
	 * @param entryData the entry data
	 * @return the ContentValues list
	 */
	private ContentValues getValuesFromEntry(EntryData entryData) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < DatabaseHelper.KEY_ARRAY.length; i++) {
			if (DatabaseHelper.KEY_ARRAY[i].equals("Name")) {
				values.put(DatabaseHelper.KEY_ARRAY[i], entryData.getStringValue(DatabaseHelper.KEY_ARRAY[i]));
			} else {
				values.put(DatabaseHelper.KEY_ARRAY[i], entryData.getIntegerValue(DatabaseHelper.KEY_ARRAY[i]));
			}
		}
		
		return values;
	}
	

	/**
	 * Update an entry data in the table.
	 *
	 * @param contentUri the content uri of the table
	 * @param id the database id of update column
	 * @param entry the entry data
	 * @return true, if successful
	 */
	public boolean updateEntryData(Uri contentUri, int id, EntryData entry) {
		ContentValues args = getValuesFromEntry(entry);
		args.put(KEY_ID, id);
		// _id is written with its own value, so the row keeps its id. Returns true only when at
		// least one row changed.
		return mCr.update(contentUri, args, KEY_ID + " = " + id, null) > 0;
	}

	/**
	 * Delete entry data from the table.
	 *
	 * @param contentUri the content uri of table
	 * @param id the database id of deleted row
	 */
	public void deleteEntryData(Uri contentUri, int id) {
		
		// An id of -1 means no row, and nothing is deleted.
		if (id != -1) {
			mCr.delete(contentUri, KEY_ID + " = " + id, null);
		}
	}

	
	/**
	 * Gets the count from table.
	 *
	 * @param contentUri the content uri of table
	 * @return the count from table
	 */
	public int getCountFromTable(Uri contentUri) {
	
		// The projection is the single column count(_id), read below by index 0.
		String countId = "count(" + KEY_ID + ")";
		String[] countRequest = new String[1];
		countRequest[0] = countId;

		Cursor c = mCr.query(contentUri, countRequest, null, null, KEY_ID);
		int count = 0;
		// A null cursor or an empty result gives 0.
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}

		return count;
	}
}
