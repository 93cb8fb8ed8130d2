package com.sylerex.snowboarding.database;

import java.util.Hashtable;

/**
 * The Class EntryData.
 */
public class EntryData {
	
	/** The TAG of EntryData */
	private static final String TAG = "EntryData";
	
	/** The string data info. */
	private Hashtable<String, String> mStringData = null;

	/** The integer data info. */
	private Hashtable<String, Integer> mIntegerData = null;
	
	/**
	 * Instantiates a new entry data.
	 */
	public EntryData() {
		mStringData = new Hashtable<String, String>();
		mIntegerData = new Hashtable<String, Integer>();
		
		// Every known key gets a default: Name is set to an empty string and other keys to 0.
		// Getters therefore return these defaults instead of null until a value is set.
		for (int i = 0; i < DatabaseHelper.KEY_ARRAY.length; i++) {
			if (DatabaseHelper.KEY_ARRAY[i].equals("Name")) {
				mStringData.put(DatabaseHelper.KEY_ARRAY[i], "");
			} else {
				mIntegerData.put(DatabaseHelper.KEY_ARRAY[i], 0);
			}
		}
	}
	
	/**
	 * Set data into the string table.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public void setDataValue(String key, String value) {
		// The overload is chosen by the value type, so Name must be set through this String
		// version for getStringValue to return it.
		mStringData.put(key, value);
	}

	/**
	 * Set data into the integer table.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public void setDataValue(String key, Integer value) {
		mIntegerData.put(key, value);
	}
	
	/**
	 * Get the String value.
	 *
	 * @param key the key
	 * @return the string value
	 */
	public String getStringValue(String key) {
		// Returns null for a key that lives only in the integer table, such as "Score".
		return mStringData.get(key);
	}
	
	/**
	 * Get the Integer value.
	 *
	 * @param key the key
	 * @return the integer value
	 */
	public Integer getIntegerValue(String key) {
		return mIntegerData.get(key);
	}	

}
