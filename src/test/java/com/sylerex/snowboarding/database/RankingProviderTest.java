/*
 * Tests the ranking's content provider directly through a ContentResolver, and through
 * DatabaseStore on top of it. The provider keeps one static connection, so each test empties the
 * tables first; otherwise rows would carry over between tests. The checks cover score ordering,
 * separate tables per map, update and delete by selection, how unknown tables are handled, and
 * reading entries by rank.
 */
package com.sylerex.snowboarding.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sylerex.snowboarding.activity.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingProviderTest {

    private static final Uri LEVEL1 = Uri.parse("content://com.sylerex.data.snowboarding/Level1");
    private static final Uri LEVEL2 = Uri.parse("content://com.sylerex.data.snowboarding/Level2");

    /**
     * Builds the raw column values used for the resolver calls.
     */
    private static ContentValues row(String name, int score) {
        ContentValues v = new ContentValues();
        v.put("Name", name);
        v.put("Score", score);
        return v;
    }

    /**
     * Builds the same row in the EntryData form that DatabaseStore takes.
     */
    private static EntryData entry(String name, int score) {
        EntryData e = new EntryData();
        e.setDataValue("Name", name);
        e.setDataValue("Score", score);
        return e;
    }

    @Before
    public void emptyTables() {
        Play.emptyRanking();
    }

    @Test
    public void providerKeepsEachMapsTableSortedByScore() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        cr.insert(LEVEL1, row("Low", 100));
        // The Uri that insert returns ends with the new row's id, which is used below to update
        // it.
        Uri high = cr.insert(LEVEL1, row("High", 900));
        cr.insert(LEVEL2, row("Other", 500));

        // Two rows went into Level1 and one into Level2. Sorted by Score DESC, Level1 must start
        // with High (900) ahead of Low (100).
        Cursor c = cr.query(LEVEL1, null, null, null, "Score DESC");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("High", c.getString(c.getColumnIndex("Name")));
        c.close();

        String id = high.getLastPathSegment();
        // Only the row whose _id matches is renamed and rescored, so exactly one row changes.
        assertEquals(1, cr.update(LEVEL1, row("Top", 950), "_id = ?", new String[] { id }));
        assertEquals(1, cr.delete(LEVEL1, "Name = ?", new String[] { "Low" }));
        c = cr.query(LEVEL1, null, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getCount());
        // With Low deleted, the single row left must be the updated one, with a score of 950.
        assertEquals(950, c.getInt(c.getColumnIndex("Score")));
        c.close();
    }

    @Test
    public void providerRefusesUnknownTable() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Uri unknown = Uri.parse("content://com.sylerex.data.snowboarding/Level9");
        // An unknown path does not throw on insert. It gives back a Uri whose last segment is
        // "-1".
        assertEquals("-1", cr.insert(unknown, row("X", 1)).getLastPathSegment());
        try {
            cr.query(unknown, null, null, null, null);
            // This line is reached only if the query did not throw, which turns that case into a
            // failure.
            throw new AssertionError("query of an unknown table succeeded");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void storeAddsEntriesAndReadsThemByRank() {
        DatabaseStore store = new DatabaseStore(RuntimeEnvironment.getApplication());
        // On an empty table the count and the max id are both 0, and rank 0 gives null.
        assertEquals(0, store.getCountFromTable(LEVEL1));
        assertEquals(0, store.getMaxIdFromTable(LEVEL1));
        assertNull(store.getEntryData(LEVEL1, 0));

        // The entries go in with scores 300, 700 and 500, not in score order.
        store.addEntryData(LEVEL1, entry("Ann", 300));
        store.addEntryData(LEVEL1, entry("Bob", 700));
        store.addEntryData(LEVEL1, entry("Cid", 500));

        assertEquals(3, store.getCountFromTable(LEVEL1));
        assertEquals(3, store.getMaxIdFromTable(LEVEL1));
        // Ranks follow the score from highest down: rank 0 is Bob (700), rank 1 is Cid (500), rank
        // 2 is Ann (300), and rank 3 is past the end, so it gives null.
        assertEquals("Bob", store.getEntryData(LEVEL1, 0).getStringValue("Name"));
        assertEquals(Integer.valueOf(500), store.getEntryData(LEVEL1, 1).getIntegerValue("Score"));
        assertEquals("Ann", store.getEntryData(LEVEL1, 2).getStringValue("Name"));
        assertNull(store.getEntryData(LEVEL1, 3));
        // The Level1 inserts leave Level2 untouched.
        assertTrue(store.getCountFromTable(LEVEL2) == 0);
    }
}
