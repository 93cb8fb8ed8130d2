/*
 * Robolectric tests of Constants. They cover marker-name padding, int and boolean settings landing
 * in "Setting_File", vibration gated by "Vibrate", and each ranking URI reaching its own table
 * through the content provider. Play, from the same package, empties the rankings first.
 */
package com.sylerex.snowboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void markerNamesPadTheirNumberToTwoDigits() {
        assertEquals("path02", Constants.mergeString("path", 2));
        assertEquals("p_cur10", Constants.mergeString("p_cur", 10));
        assertEquals("btree144", Constants.mergeString("btree", 144));
    }

    @Test
    public void settingsLandInTheFileTheReadersReadWithTheirTypes() {
        Constants.saveSettingValue(mApp, "Map", 3);
        Constants.saveSettingValue(mApp, "Map2_Unlock", true);
        SharedPreferences settings = mApp.getSharedPreferences("Setting_File", 0);
        // Each read uses a default opposite to the saved value, so a write that never landed would
        // fail.
        assertEquals(3, settings.getInt("Map", 1));
        assertTrue(settings.getBoolean("Map2_Unlock", false));
    }

    @Test
    public void vibratesOnlyWhileTheSettingIsOn() {
        Vibrator vibrator = (Vibrator) mApp.getSystemService(Application.VIBRATOR_SERVICE);
        // The off case is checked first, before anything has vibrated; turning the setting on then
        // shows the same call does vibrate.
        Constants.saveSettingValue(mApp, "Vibrate", 0);
        Constants.Vibrate(mApp);
        assertFalse(shadowOf(vibrator).isVibrating());
        Constants.saveSettingValue(mApp, "Vibrate", 1);
        Constants.Vibrate(mApp);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void rankingUrisReachTheirOwnTables() {
        // The rankings are emptied first so that the one insert makes the map 3 count exactly 1.
        Play.emptyRanking();
        ContentValues row = new ContentValues();
        row.put("Name", "Ann");
        row.put("Score", 1);
        mApp.getContentResolver().insert(Constants.TABLE_LV3_URI, row);
        Cursor level3 = mApp.getContentResolver().query(Constants.TABLE_LV3_URI, null, "Name = ?", new String[] { "Ann" }, null);
        // The same name queried on map 2 shows the row did not land in another table.
        Cursor level2 = mApp.getContentResolver().query(Constants.TABLE_LV2_URI, null, "Name = ?", new String[] { "Ann" }, null);
        assertEquals(1, level3.getCount());
        assertEquals(0, level2.getCount());
        level3.close();
        level2.close();
    }
}
