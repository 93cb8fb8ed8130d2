package com.sylerex.snowboarding.activity;

import static org.junit.Assert.assertTrue;

import com.sylerex.snowboarding.viewcontroller.BgtRootController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsTheMainMenuWithItsMusic() {
        BgtSnowBoardActivity activity = Play.start().get();
        assertTrue(Play.scene(activity) instanceof BgtRootController);
        assertTrue(Play.player(activity, R.raw.music01).isPlaying());
    }
}
