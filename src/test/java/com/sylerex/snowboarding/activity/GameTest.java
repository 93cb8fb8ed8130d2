/*
 * Robolectric play-throughs of a run. Each test starts the activity through Play and taps the main
 * menu, rider and map screens at fixed screen coordinates. It then reads private fields by name,
 * such as mGame, mGamePlay, the dialogs and the AI rider's timing. Play.wait and Play.sleep
 * advance time, so countdowns, frames and dialog timers run. The rider states used are 0 before
 * the countdown ends, 1 running, 8 paused, and 2 or 11 for game over.
 */
package com.sylerex.snowboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.opengles.BglInt;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.dialog.BGLDialog;
import com.sylerex.snowboarding.util.Level;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;
import com.sylerex.snowboarding.viewcontroller.BgtSelectMapController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private ActivityController<BgtSnowBoardActivity> mHost;
    private BgtSnowBoardActivity mActivity;
    private BgtSnowBoardGame mGame;

    /** Main menu, New Game, OK on the rider, OK on map 1. */
    @Before
    public void startMapOne() {
        mHost = Play.start();
        mActivity = mHost.get();
        Play.tap(mActivity, 120, 320);
        Play.tap(mActivity, 720, 80);
        Play.tap(mActivity, 720, 80);
        // mGame is read from the top scene, so the three taps above must have brought the game
        // scene up.
        mGame = Play.field(Play.scene(mActivity), "mGame");
    }

    private BgtSnowBoardPlayer rider() {
        return mGame.getCurrentPlayer();
    }

    private boolean shown(String field) {
        Object part = Play.field(mGame, field);
        // Only BGLDialog and BGLImage fields can be checked; any other type fails the cast.
        return part instanceof BGLDialog ? ((BGLDialog) part).isVisible() : ((BGLImage) part).isVisible();
    }

    private int score() {
        // The score lives two private fields deep, in mGamePlay's mCurrentScore.
        return Play.field(Play.field(mGame, "mGamePlay"), "mCurrentScore");
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void countdown() {
        // Long enough for the countdown to end; tests that expect state 0 afterwards rely on
        // something holding the countdown back.
        Play.wait(4500);
    }

    /** Puts the rider just before the goal at the origin and lets one frame run. */
    private void reachGoal() {
        // Setting state 1 makes the rider run in that one 40 ms frame even when it was stopped;
        // three calls finish a map.
        rider().setPosition(new BGLFloatVector(0, 1, -0.9f));
        rider().setPlayerState(1);
        Play.wait(40);
    }

    @Test
    public void countdownThenTheRiderRunsAndTheScoreFollows() {
        // Until the countdown ends, the countdown image is up, the rider is in state 0 and there
        // is no pause icon.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.finalcount_img).getVisibility());
        assertEquals(0, rider().getCurrentState());
        assertFalse(shown("mBtnPause"));

        countdown();
        assertNotEquals(0, rider().getCurrentState());
        assertTrue(shown("mBtnPause"));
        // music02 is the in-game track; the main menu plays music01.
        assertTrue(Play.player(mActivity, R.raw.music02).isPlaying());
        Play.wait(800);
        assertTrue("coins at the start are collected", score() > 0);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.score_text).getVisibility());
        // The score text is padded to six digits, so 350 would show as 000350.
        assertEquals(String.format("%06d", score()), text(R.id.score_text));
        // getMilliseconds gives the length of the last vibration, the 100 that Constants.Vibrate
        // asks for.
        assertEquals("a coin vibrates while the setting is on", 100,
                shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void pausingHoldsTheCountdownTickThatIsWaiting() {
        // The countdown tick is run by hand and the activity is then paused, so the tick it queued
        // next must be held: after the full countdown time the rider is still in state 0.
        Object counter = Play.field(mGame, "mFinalCounter");
        ((Runnable) Play.field(counter, "mSecRunable")).run();
        mHost.pause();
        countdown();
        assertEquals(0, rider().getCurrentState());
    }

    @Test
    public void everyTreeAndCoinNearTheRiderIsShownTheLastOnesToo() {
        Level level = mGame.getCurrentScene().getLevelObject();
        BglInt visible = new BglInt();
        // The visibility is written into the BglInt holder, 1 for shown; the last tree and the
        // last coin in the level lists are the ones checked.
        MiniBgl.bglGetBillboardVisibility(level.mTrees.get(level.mTrees.size() - 1), visible);
        assertEquals(1, visible.mValue);
        MiniBgl.bglGetBillboardVisibility(level.mMoneys.get(level.mMoneys.size() - 1).mHandle, visible);
        assertEquals(1, visible.mValue);
    }

    /** Back to the main menu, then into map 3. */
    private void startMapThree() {
        shadowOf(mActivity).clickMenuItem(1);
        Play.wait(40);
        // Writing the unlock and the map choice straight to the settings lets the same three taps
        // start map 3 without playing maps 1 and 2.
        Constants.saveSettingValue(mActivity, "Map3_Unlock", true);
        Constants.saveSettingValue(mActivity, "Map", 3);
        Play.tap(mActivity, 120, 320);
        Play.tap(mActivity, 720, 80);
        Play.tap(mActivity, 720, 80);
        mGame = Play.field(Play.scene(mActivity), "mGame");
    }

    @Test
    public void mapThreeBringsTheAiRiderAndItsSnowmenEndTheRun() {
        startMapThree();
        // Each map holds three levels, so map 1 runs levels 0 to 2 and map 3 starts at level 6.
        assertEquals(6, mGame.getCurrentLevel());
        assertTrue(mGame.getCurrentAIPlayer().getVisibility());

        countdown();
        Play.wait(300);
        // State 11 is also what the continue test sets by hand to reach its second game over.
        assertEquals("a snowman hit takes the score below zero", 11, rider().getCurrentState());
        assertTrue(shown("mGameOverDialog"));
    }

    @Test
    public void aiRiderResumesItsSegmentForTheTimeLeft() {
        startMapThree();
        countdown();
        BgtSnowBoardAIPlayer ai = mGame.getCurrentAIPlayer();
        // stopPlay records in mRatio how much of the current segment the AI rider has covered.
        // startPlay then sets mDuration to what is left of 1900, so a ratio of 0.25 gives 1425,
        // within 1.
        ai.stopPlay();
        float done = Play.field(ai, "mRatio");
        ai.startPlay();
        assertEquals(1900 * (1 - done), Play.<Float>field(ai, "mDuration"), 1);
    }

    @Test
    public void tiltSteersAndATapOrAShakeJumps() {
        countdown();
        // A tilt of -3 on the second value, with 9.8 on the third, steers the rider to negative X
        // within 300 ms.
        Play.tilt(0, -3, 9.8f);
        Play.wait(300);
        assertTrue("a left tilt steers left", rider().getPosition().getX() < 0);

        // The tilt is levelled before the tap, so the jump is not mixed with steering; a tap
        // mid-screen jumps at once.
        Play.tilt(0, 0, 9.8f);
        Play.tap(mActivity, 400, 240);
        assertTrue(rider().getJumpStatus());

        Play.wait(1500);
        assertFalse("the jump ends", rider().getJumpStatus());
        // A level reading and 400 ms come first, so the next reading of 20 is a sudden change and
        // counts as a shake.
        Play.tilt(0, 0, 9.8f);
        Play.wait(400);
        Play.tilt(20, 0, 9.8f);
        assertTrue("a shake jumps", rider().getJumpStatus());
    }

    @Test
    public void pauseIconStopsAndPlayIconRestartsTheRider() {
        countdown();
        // The pause and play icons share 730, 410, so the same tap toggles between state 8 and
        // state 1.
        Play.tap(mActivity, 730, 410);
        assertEquals(8, rider().getCurrentState());
        assertTrue(shown("mBtnPlay"));
        Play.tap(mActivity, 730, 410);
        assertEquals(1, rider().getCurrentState());
        assertTrue(shown("mBtnPause"));
    }

    @Test
    public void gameOverOffersContinueAndXLeavesForTheMenu() {
        countdown();
        // State 2 forces a game over; after 5100 ms the game-over dialog has given way to the
        // continue dialog.
        rider().setPlayerState(2);
        Play.wait(100);
        assertTrue(shown("mGameOverDialog"));
        Play.sleep(5100);
        assertTrue(shown("mContinueDialog"));

        // 310, 280 is Continue. It restarts the same level with the score at 0, so level 0 after
        // the next countdown shows nothing moved on.
        Play.tap(mActivity, 310, 280);
        assertFalse(shown("mContinueDialog"));
        assertEquals("the level restarts", 0, rider().getCurrentState());
        assertEquals(0, score());
        countdown();
        assertEquals(0, mGame.getCurrentLevel());
        assertNotEquals(0, rider().getCurrentState());

        rider().setPlayerState(11);
        Play.wait(100);
        Play.sleep(5100);
        // 460, 280 is X on the continue dialog, which leaves for the main menu.
        Play.tap(mActivity, 460, 280);
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
    }

    @Test
    public void goalsLeadThroughTheMapToScoreUnlockAndRanking() {
        countdown();
        Play.wait(600);
        // The score is read before the first goal, so the check after it shows the score carries
        // into the next level.
        int score = score();
        assertTrue(score >= 300);
        reachGoal();
        assertEquals(1, mGame.getCurrentLevel());
        assertTrue("the score is kept", score() >= score);
        reachGoal();
        reachGoal();
        assertEquals(2, mGame.getCurrentLevel());
        Play.wait(100);
        assertTrue(shown("mScoreDialog"));
        int total = score();
        assertEquals(String.format("%06d", total), text(R.id.final_score_text));

        // OK on the score dialog with a total of 300 or more unlocks map 2, sets "Map" to 2 and
        // opens the congratulations dialog with its name field.
        Play.tap(mActivity, 400, 320);
        assertTrue(mActivity.getSharedPreferences("Setting_File", 0).getBoolean("Map2_Unlock", false));
        assertEquals(2, mActivity.getSharedPreferences("Setting_File", 0).getInt("Map", 1));
        assertTrue(shown("mCongratulationsDialog"));
        EditText name = mActivity.findViewById(R.id.input_name_text);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Ann");
        Play.tap(mActivity, 400, 330);
        assertTrue(Play.scene(mActivity) instanceof BgtSelectMapController);

        // Two BACKs reach the main menu, and 330, 280 opens the ranking board, where "Ann" is
        // first with the same padded total.
        Play.back(mActivity);
        Play.back(mActivity);
        Play.tap(mActivity, 330, 280);
        assertEquals("1    Ann", text(R.id.text_name1));
        assertEquals(String.format("%06d", total), text(R.id.text_score1));
    }

    @Test
    public void lowScoreKeepsMapTwoLockedAndSkipsTheRanking() {
        // Five scores of 100000 fill map 1's top five, so a low score has no ranking place either.
        for (int i = 0; i < 5; i++) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("Name", "Pro" + i);
            row.put("Score", 100000);
            mActivity.getContentResolver().insert(Constants.TABLE_LV1_URI, row);
        }
        countdown();
        reachGoal();
        reachGoal();
        reachGoal();
        // After a frame the final score text is set to 000299, one under the unlock line of 300,
        // so the decision is taken from this text.
        Play.wait(100);
        ((TextView) mActivity.findViewById(R.id.final_score_text)).setText("000299");
        Play.tap(mActivity, 400, 320);
        assertFalse(mActivity.getSharedPreferences("Setting_File", 0).getBoolean("Map2_Unlock", true));
        assertEquals(1, mActivity.getSharedPreferences("Setting_File", 0).getInt("Map", 2));
        // With no unlock and no ranking place, the congratulations dialog is skipped and map
        // selection comes next.
        assertFalse(shown("mCongratulationsDialog"));
        assertTrue(Play.scene(mActivity) instanceof BgtSelectMapController);
    }

    @Test
    public void emptyNameIsRankedAsNoName() {
        countdown();
        reachGoal();
        reachGoal();
        reachGoal();
        Play.wait(100);
        // OK on the score, then OK on the name dialog without typing, stores "NoName" as the first
        // row of map 1.
        Play.tap(mActivity, 400, 320);
        Play.tap(mActivity, 400, 330);
        android.database.Cursor rows = mActivity.getContentResolver().query(Constants.TABLE_LV1_URI, null, null, null, null);
        rows.moveToFirst();
        assertEquals("NoName", rows.getString(rows.getColumnIndex("Name")));
        rows.close();
    }

    @Test
    public void backShowsExitAndXBringsBackTheDialogItPutAside() {
        countdown();
        rider().setPlayerState(2);
        Play.wait(100);
        Play.back(mActivity);
        assertTrue(shown("mExitDialog"));
        assertFalse(shown("mGameOverDialog"));
        // On the exit dialog, 470, 270 is X and 320, 270 is O; O finishes the activity.
        Play.tap(mActivity, 470, 270);
        assertTrue(shown("mGameOverDialog"));

        Play.back(mActivity);
        Play.tap(mActivity, 320, 270);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void backDuringTheRunLeavesOnlyThePlayIconAfterX() {
        countdown();
        // BACK during a run pauses it in state 8; after X on the exit dialog only the play icon is
        // left to resume with.
        Play.back(mActivity);
        assertEquals(8, rider().getCurrentState());
        Play.tap(mActivity, 470, 270);
        assertTrue(shown("mBtnPlay"));
        assertFalse(shown("mBtnPause"));
    }

    @Test
    public void optionsMenuOffersNextLevelAndMainMenuDuringTheGame() {
        // onPrepareOptionsMenu ignores its argument, so null is enough; it is true only while the
        // game scene is on top.
        assertTrue(mActivity.onPrepareOptionsMenu(null));
        // Item 0 moves to level 1 and puts the rider back in state 0 for a new countdown.
        shadowOf(mActivity).clickMenuItem(0);
        Play.wait(40);
        assertEquals(1, mGame.getCurrentLevel());
        assertEquals(0, rider().getCurrentState());
        shadowOf(mActivity).clickMenuItem(1);
        Play.wait(40);
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
        assertFalse(mActivity.onPrepareOptionsMenu(null));
    }

    @Test
    public void pausingTheActivityStopsTheRunUntilPlayIsTapped() {
        countdown();
        // Pausing the activity stops the rider and music02. Resuming restarts the music but not
        // the run, which waits for the play icon, and the game scene stays on top.
        mHost.pause();
        assertEquals(8, rider().getCurrentState());
        assertFalse(Play.player(mActivity, R.raw.music02).isPlaying());
        mHost.resume();
        Play.wait(100);
        assertTrue(Play.player(mActivity, R.raw.music02).isPlaying());
        assertTrue(shown("mBtnPlay"));
        assertTrue(Play.scene(mActivity) instanceof BgtGameController);
    }
}
