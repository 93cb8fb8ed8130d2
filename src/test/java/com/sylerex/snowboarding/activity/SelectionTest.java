/*
 * Tests the rider-selection and map-selection scenes through the real activity. Each test starts
 * the game and taps once on the first screen, which the first test expects to land on the rider
 * selection. The tests check which scene has focus, which pictures are visible, and what the
 * "Setting_File" preferences hold after a choice is confirmed. Locked maps are opened by writing
 * their unlock flags straight into the settings.
 */
package com.sylerex.snowboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;

import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.snowboarding.animation.CurveMoveAnimation;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;
import com.sylerex.snowboarding.viewcontroller.BgtSelectMapController;
import com.sylerex.snowboarding.viewcontroller.BgtSelectPlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private BgtSnowBoardActivity mActivity;

    @Before
    public void startNewGame() {
        // Every test gets a freshly built activity, with the ranking emptied first.
        mActivity = Play.start().get();
        Play.tap(mActivity, 120, 320);
    }

    private SharedPreferences settings() {
        // A mode of 0 is Context.MODE_PRIVATE.
        return mActivity.getSharedPreferences("Setting_File", 0);
    }

    private boolean imageVisible(String field) {
        // Throws IllegalArgumentException if the focused scene has no field with that name.
        return Play.<BGLImage>field(Play.scene(mActivity), field).isVisible();
    }

    @Test
    public void playerSelectionSnowsSwitchesRiderSavesAndGoesBack() {
        assertTrue(Play.scene(mActivity) instanceof BgtSelectPlayerController);
        Play.wait(600);
        ViewGroup snow = null;
        ViewGroup main = mActivity.getMainLayout();
        // If several children are AbsoluteLayouts, the last one wins. If there are none, snow
        // stays null and the count check below throws.
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof AbsoluteLayout) {
                snow = (ViewGroup) main.getChildAt(i);
            }
        }
        assertEquals(15, snow.getChildCount());
        View flake = snow.getChildAt(0);
        assertEquals(View.VISIBLE, flake.getVisibility());
        boolean falls = false;
        for (Animation part : ((AnimationSet) flake.getAnimation()).getAnimations()) {
            falls |= part instanceof CurveMoveAnimation;
        }
        assertTrue(falls);
        // View animation frames are paused, so the cycle is stepped by hand. The first call sets
        // its start time to start, and the second lands 10000 ms past the start offset, which the
        // test expects to be after the cycle ends.
        Animation cycle = flake.getAnimation();
        long start = android.os.SystemClock.uptimeMillis();
        cycle.getTransformation(start, new Transformation());
        cycle.getTransformation(start + cycle.getStartOffset() + 10000, new Transformation());
        assertTrue(cycle.hasEnded());
        // A short real frame run gives the game the chance to restart the ended cycle.
        Play.wait(20);
        assertFalse("a flake's cycle starts again when it ends", cycle.hasEnded());
        assertTrue(imageVisible("mMaleImg"));

        // A 50 px swipe, which should be too short to switch riders.
        Play.fling(mActivity, 300, 350);
        Play.wait(600);
        assertTrue("a short swipe keeps the boy", imageVisible("mMaleImg"));
        // A 400 px swipe to the right, which switches from the boy to the girl.
        Play.fling(mActivity, 200, 600);
        Play.wait(600);
        assertTrue(imageVisible("mFemaleImg"));
        assertFalse(imageVisible("mMaleImg"));

        // Tapping here confirms the rider. The girl is saved as 1, and the map selection takes
        // focus.
        Play.tap(mActivity, 720, 80);
        assertEquals(1, settings().getInt("Player_Sexual", 0));
        assertTrue(Play.scene(mActivity) instanceof BgtSelectMapController);
        assertEquals(View.GONE, flake.getVisibility());

        // Back goes one scene at a time: from the map selection to the rider selection, then to
        // the root scene, whose music01 must be playing.
        Play.back(mActivity);
        assertTrue(Play.scene(mActivity) instanceof BgtSelectPlayerController);
        Play.back(mActivity);
        assertTrue(Play.scene(mActivity) instanceof BgtRootController);
        assertTrue(Play.player(mActivity, R.raw.music01).isPlaying());
    }

    @Test
    public void mapSelectionStartsOnlyUnlockedMaps() {
        // The rider is confirmed first. The leftward swipe then moves to map 2, which is still
        // locked.
        Play.tap(mActivity, 720, 80);
        Play.fling(mActivity, 600, 200);
        Play.tap(mActivity, 720, 80);
        assertTrue("map 2 is locked", Play.scene(mActivity) instanceof BgtSelectMapController);
        // A refused start writes nothing, so the "Map" key must still be missing.
        assertFalse(settings().contains("Map"));

        // After map 2 is unlocked, the test goes back and enters the map selection again, so the
        // scene reads the new flag.
        Constants.saveSettingValue(mActivity, "Map2_Unlock", true);
        Play.back(mActivity);
        Play.tap(mActivity, 720, 80);
        Play.fling(mActivity, 600, 200);
        Play.tap(mActivity, 720, 80);
        assertEquals(2, settings().getInt("Map", 1));
        assertTrue(Play.scene(mActivity) instanceof BgtGameController);
        // Reads the game scene's private mGame field. Map 2 is expected to report level 3.
        assertEquals(3, ((BgtSnowBoardGame) Play.field(Play.scene(mActivity), "mGame")).getCurrentLevel());
    }

    @Test
    public void flingsWrapAroundTheThreeMaps() {
        // Only map 3 is unlocked here, since the swipe to the right from map 1 should wrap around
        // to it.
        Constants.saveSettingValue(mActivity, "Map3_Unlock", true);
        Play.tap(mActivity, 720, 80);
        Play.fling(mActivity, 200, 600);
        Play.tap(mActivity, 720, 80);
        assertEquals("right from map 1 is map 3", 3, settings().getInt("Map", 1));
    }
}
