/*
 * Robolectric tests of the main menu scene, which comes up with music01 playing. Each test taps
 * buttons by screen coordinates and reads the scene's dialog fields by name. They cover options
 * saving Sound and Vibrate, the ranking board's top five per map and the guide's pictures. They
 * also cover the About scene and the activities it starts, the exit dialog, and MyA with MyR and
 * the preferences they write.
 */
package com.sylerex.snowboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.sylerex.snowboarding.dialog.BGLDialog;
import com.sylerex.snowboarding.util.BGLBillboard;
import com.sylerex.snowboarding.viewcontroller.BgtAboutController;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ixvarex.v.MyA;
import org.ixvarex.v.MyR;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ActivityController<BgtSnowBoardActivity> mHost;
    private BgtSnowBoardActivity mActivity;

    @Before
    public void start() {
        mHost = Play.start();
        mActivity = mHost.get();
    }

    private SharedPreferences settings() {
        return mActivity.getSharedPreferences("Setting_File", 0);
    }

    private boolean dialogVisible(String field) {
        return Play.<BGLDialog>field(Play.scene(mActivity), field).isVisible();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheMainMenuWithItsMusic() throws java.io.IOException {
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
        assertTrue(Play.player(mActivity, R.raw.music01).isPlaying());
        // Every open file descriptor of the process is listed, and none may point into the files
        // directory, so the files written there were closed.
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
            assertFalse("the copied archives are closed",
                    fd.getCanonicalPath().startsWith(mActivity.getFilesDir().getCanonicalPath()));
        }
        System.out.println("Main menu is up: " + Play.scene(mActivity).getClass().getSimpleName()
                + ", music01 playing, archives in " + mActivity.getFilesDir());
    }

    @Test
    public void optionsAreSavedAndAppliedByTheirExitButtonOnly() {
        // 230, 280 opens the options; the taps at x 480 turn sound and vibrate off, and 190, 120
        // is the exit button that saves and applies them.
        Play.tap(mActivity, 230, 280);
        assertTrue(dialogVisible("mOptionDialog"));
        Play.tap(mActivity, 480, 160);
        Play.tap(mActivity, 480, 290);
        Play.tap(mActivity, 190, 120);

        assertFalse(dialogVisible("mOptionDialog"));
        // Both settings are stored as 0, and muting stops music01 at once through setSoundMute.
        assertEquals(0, settings().getInt("Sound", 1));
        assertEquals(0, settings().getInt("Vibrate", 1));
        assertTrue(mActivity.getSoundManager().isMute());
        assertFalse(Play.player(mActivity, R.raw.music01).isPlaying());

        // A change closed with BACK is dropped: Sound stays 0, and BACK closes the options without
        // opening the exit dialog.
        Play.tap(mActivity, 230, 280);
        Play.tap(mActivity, 280, 160);
        Play.back(mActivity);
        assertFalse(dialogVisible("mOptionDialog"));
        assertFalse("BACK closed the options only", dialogVisible("mExitDialog"));
        assertEquals(0, settings().getInt("Sound", 1));

        // The taps at x 280 turn both on again; y 240 falls in the upper half of the vibrate box,
        // which stores 1, and unmuting starts music01 again.
        Play.tap(mActivity, 230, 280);
        Play.tap(mActivity, 280, 160);
        Play.tap(mActivity, 280, 240);
        Play.tap(mActivity, 190, 120);
        assertFalse(mActivity.getSoundManager().isMute());
        assertEquals("the upper half of the vibrate box", 1, settings().getInt("Vibrate", 0));
        assertTrue(Play.player(mActivity, R.raw.music01).isPlaying());
    }

    @Test
    public void billboardShowsEachMapsTopFive() {
        // Scores run from 100 to 600 on map 1. The board lists the top five from highest, so Fay
        // at 600 comes first, Bob at 200 fifth, and Ann at 100 is left out.
        String[] names = { "Ann", "Bob", "Cid", "Dan", "Eve", "Fay" };
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put("Name", names[i]);
            row.put("Score", 100 * (i + 1));
            mActivity.getContentResolver().insert(Constants.TABLE_LV1_URI, row);
        }
        ContentValues row = new ContentValues();
        row.put("Name", "Map2");
        row.put("Score", 123456);
        mActivity.getContentResolver().insert(Constants.TABLE_LV2_URI, row);

        Play.tap(mActivity, 330, 280);
        View rank = mActivity.findViewById(R.id.rank_layout);
        assertEquals(View.VISIBLE, rank.getVisibility());
        assertEquals("1    Fay", text(R.id.text_name1));
        assertEquals("000600", text(R.id.text_score1));
        assertEquals("5    Bob", text(R.id.text_name5));

        // 730, 100 and 470, 100 switch the board between maps; map 2 has one row, so the second
        // row is blank.
        Play.tap(mActivity, 730, 100);
        assertEquals("1    Map2", text(R.id.text_name1));
        assertEquals("123456", text(R.id.text_score1));
        assertEquals("", text(R.id.text_name2));
        Play.tap(mActivity, 470, 100);
        assertEquals("1    Fay", text(R.id.text_name1));

        // The close icon at 740, 420 hides the board with GONE, and BACK hides it too without
        // opening the exit dialog.
        Play.tap(mActivity, 740, 420);
        assertEquals(View.GONE, rank.getVisibility());
        Play.tap(mActivity, 330, 280);
        Play.back(mActivity);
        assertEquals(View.GONE, rank.getVisibility());
        assertFalse(dialogVisible("mExitDialog"));
    }

    @Test
    public void guideStepsThroughItsPicturesUntilClosed() {
        Play.tap(mActivity, 330, 380);
        assertTrue(dialogVisible("mGuideDialog"));
        BGLBillboard pictures = Play.field(Play.<Object>field(Play.scene(mActivity), "mGuideDialog"), "mGuide");
        // The first picture shows at once, the second after 850 ms and the third after 2550 ms.
        assertEquals(0, pictures.getKeyFrame());
        Play.sleep(850);
        assertEquals(1, pictures.getKeyFrame());
        Play.sleep(850);
        Play.sleep(850);
        assertEquals(2, pictures.getKeyFrame());

        // 190, 120 closes the guide, and BACK closes it as well.
        Play.tap(mActivity, 190, 120);
        assertFalse(dialogVisible("mGuideDialog"));
        Play.tap(mActivity, 330, 380);
        Play.back(mActivity);
        assertFalse(dialogVisible("mGuideDialog"));
    }

    @Test
    public void aboutShowsTheVersionStartsItsLinksAndReturns() {
        // About replaces the main menu scene, which stops music01, and shows the version text.
        Play.tap(mActivity, 230, 380);
        assertTrue(Play.scene(mActivity) instanceof BgtAboutController);
        assertFalse(Play.player(mActivity, R.raw.music01).isPlaying());
        assertEquals("Ver 1.0", text(R.id.text_version_name));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.text_version_name).getVisibility());

        // The three buttons along y 250 each start an activity: two with data URIs, the third
        // through a chooser.
        Play.tap(mActivity, 260, 250);
        assertEquals("http://social.example/pages/sample-page",
                shadowOf(mActivity).getNextStartedActivity().getDataString());
        Play.tap(mActivity, 400, 250);
        assertEquals("market://search?q=samplestudio", shadowOf(mActivity).getNextStartedActivity().getDataString());
        Play.tap(mActivity, 530, 250);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mActivity).getNextStartedActivity().getAction());

        // 400, 375 returns to the main menu, restarting music01 and hiding the version text with
        // GONE; BACK returns as well.
        Play.tap(mActivity, 400, 375);
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
        assertTrue(Play.player(mActivity, R.raw.music01).isPlaying());
        assertEquals(View.GONE, mActivity.findViewById(R.id.text_version_name).getVisibility());

        Play.tap(mActivity, 230, 380);
        Play.back(mActivity);
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
    }

    @Test
    public void exitDialogClosesOnXAndFinishesOnO() {
        // 750, 440 opens the exit dialog; X at 470, 270 only closes it, while O at 320, 270
        // finishes the activity.
        Play.tap(mActivity, 750, 440);
        assertTrue(dialogVisible("mExitDialog"));
        Play.tap(mActivity, 470, 270);
        assertFalse(dialogVisible("mExitDialog"));
        assertFalse(mActivity.isFinishing());

        Play.back(mActivity);
        assertTrue(dialogVisible("mExitDialog"));
        assertFalse(mActivity.isFinishing());
        Play.tap(mActivity, 320, 270);
        assertTrue(mActivity.isFinishing());
        // Running the life cycle through to destroy lets onDestroy finish the conductor, after
        // which no scene is on top.
        mHost.pause().stop().destroy();
        assertEquals("every scene ended", null, Play.scene(mActivity));
    }

    @Test
    public void adSdkScreenStartsItsReceiverTakesBroadcastsAndChannelIsSaved() {
        // MyA is built and set up and must not finish itself, and MyR is then handed a boot
        // broadcast. Afterwards "coo_id" holds a channelId string and a btype of 3.
        MyA ad = Robolectric.buildActivity(MyA.class).setup().get();
        assertFalse(ad.isFinishing());
        new MyR().onReceive(mActivity, new Intent(Intent.ACTION_BOOT_COMPLETED));

        SharedPreferences channel = mActivity.getSharedPreferences("coo_id", 0);
        assertEquals("k-hiapk", channel.getString("channelId", null));
        assertEquals(3, channel.getInt("btype", 0));
    }
}
