/*
 * Static helpers that share one preferences file, "Setting_File", and one content authority. The
 * ranking URIs, marker names, setting writes, vibration gate and seeded coin flip keep no state
 * between calls. BgtSnowBoardActivity reads the same file by name for "Sound", so the name has to
 * stay the same everywhere.
 */
package com.sylerex.snowboarding.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;

import com.sylerex.snowboarding.database.DatabaseHelper;

import java.util.Locale;
import java.util.Random;

/**
 * Shared names, settings and helpers of the game.
 */
public class Constants {

	/** The preferences file that every setting is read from and written to. */
	private static final String SETTING_FILE = "Setting_File";

	/** The ranking tables of maps 1 to 3, as DatabaseProvider matches them. */
	public static final Uri TABLE_LV1_URI = tableUri(0);
	public static final Uri TABLE_LV2_URI = tableUri(1);
	public static final Uri TABLE_LV3_URI = tableUri(2);

	/**
	 * Only indexes 0 to 2 are used; an index outside DatabaseHelper.TABLE_ARRAY would throw while
	 * the class initialises.
	 */
	private static Uri tableUri(int index) {
		return Uri.parse("content://com.sylerex.data.snowboarding/" + DatabaseHelper.TABLE_ARRAY[index]);
	}

	/**
	 * Builds a marker name: the number is padded to two digits, so ("path", 2) gives "path02" and
	 * ("btree", 144) gives "btree144".
	 */
	public static String mergeString(String name, int index) {
		// Locale.ROOT keeps ASCII digits whatever the device locale, so the names stay the same on
		// every device.
		return name + String.format(Locale.ROOT, "%02d", index);
	}

	public static void saveSettingValue(Context context, String key, int value) {
		// commit writes synchronously and its result is ignored; a read right after the call sees
		// the new value.
		context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static void saveSettingValue(Context context, String key, boolean value) {
		context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * Vibrates briefly, only while the "Vibrate" setting is on (1, its default).
	 */
	public static void Vibrate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The setting is read on every call, so turning it off takes effect at once; a device
		// without a vibrator service is skipped quietly.
		if (sp.getInt("Vibrate", 1) == 1 && vibrator != null) {
			vibrator.vibrate(100);
		}
	}

	/** A coin flip, the same for the same seed. */
	public static boolean getRandomBinary(long seed) {
		return new Random(seed).nextBoolean();
	}
}
