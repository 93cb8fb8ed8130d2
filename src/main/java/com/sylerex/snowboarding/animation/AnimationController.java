/*
 * Effects are created hidden from archive files and later only triggered. Each create method
 * selects its archive on the shared ResCombineManager, loads, then selects null, so no archive
 * stays selected. After creation, startSplash, startScore and startGlitter only show or restart
 * what already exists. control advances both pools and render draws them; destroy frees the
 * billboards, empties the pools and deletes the glitter.
 */
package com.sylerex.snowboarding.animation;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.opengles.BglVector;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.util.BGLBillboard;

import java.util.ArrayList;

/**
 * Owns the game's effects: the star splash around the player, the score pop-ups in the score
 * world and the glitter ahead of the player.
 */
public class AnimationController
{
  private static final long DURATION_SPLASH = 350;
  private static final long DURATION_SCORE = 550;

  private BGLWorld mWorld = null;
  private BGLWorld mScoreWorld = null;
  private ResCombineManager mCombine = null;
  private ArrayList<SplashAnimation> mSplashList = new ArrayList<SplashAnimation>();
  private ArrayList<SplashAnimation> mScoreList = new ArrayList<SplashAnimation>();
  private BGLObject mGlitter = null;
  private int mGlitterFrames = 1;

  public AnimationController (BGLWorld world, BGLWorld scoreWorld, ResCombineManager combine)
  {
    mWorld = world;
    mScoreWorld = scoreWorld;
    mCombine = combine;
  }

  /**
   * Makes count stars, each with its own billboard, hidden until startSplash.
   */
  public void createSplash (String b3z, String bfm, int totalFrame, int count)
  {
    mCombine.selectBglResourceFile(b3z);
    for (int i = 0; i < count; i++)
    {
      BGLBillboard star = new BGLBillboard(mWorld, bfm, totalFrame);
      star.setVisibility(0);
      StarAnimation anim = new StarAnimation(star, DURATION_SPLASH);
      anim.setFadeType(SplashAnimation.FADE_OUT);
      mSplashList.add(anim);
    }
    // Selecting null leaves no archive chosen, so any later load has to select its own first.
    mCombine.selectBglResourceFile(null);
  }

  /**
   * Makes one score pop-up per score kind, its picture named prefix01, prefix02 and so on.
   */
  public void createScore (String b3z, String prefix, int count)
  {
    mCombine.selectBglResourceFile(b3z);
    // i starts at 1. With prefix "score" and count 3 the pictures are score01.BFM, score02.BFM and
    // score03.BFM, and list index 0 holds score01.
    for (int i = 1; i <= count; i++)
    {
      BGLBillboard score = new BGLBillboard(mScoreWorld, Constants.mergeString(prefix, i) + ".BFM", 1);
      score.setVisibility(0);
      ScoreAnimation anim = new ScoreAnimation(score, DURATION_SCORE);
      anim.setFadeType(SplashAnimation.FADE_OUT);
      mScoreList.add(anim);
    }
    mCombine.selectBglResourceFile(null);
  }

  /**
   * Loads the glitter model hidden; it plays frameCount key frames while it is shown.
   */
  public void createGlitter (String b3z, String b3d, int frameCount)
  {
    mCombine.selectBglResourceFile(b3z);
    mGlitter = new BGLObject(mWorld, b3d, true);
    mGlitter.setVisibility(0);
    // frameCount must be at least 1, because startGlitter takes the key frame modulo this value.
    mGlitterFrames = frameCount;
    mCombine.selectBglResourceFile(null);
  }

  /** Starts every star that is not running around pos. */
  public void startSplash (BglVector pos)
  {
    for (SplashAnimation anim : mSplashList)
    {
      anim.start(pos);
    }
  }

  /** Shows score pop-up index: 0 is -500, 1 is +500, 2 is +50. The others stop, as they share a place. */
  public void startScore (int index)
  {
    // An index outside the pool is ignored rather than thrown, so a missing pop-up just shows
    // nothing.
    if (index < 0 || index >= mScoreList.size())
    {
      return;
    }
    // The chosen pop-up is stopped too, so a repeated index is stopped before it starts again.
    for (SplashAnimation anim : mScoreList)
    {
      anim.stop();
    }
    mScoreList.get(index).start();
  }

  /** Shows the glitter at pos and steps it to its next key frame. */
  public void startGlitter (BglVector pos)
  {
    if (mGlitter != null)
    {
      mGlitter.setPosition(pos, 1);
      mGlitter.setVisibility(1);
      // Each call moves one key frame on and wraps: with 4 frames the sequence runs 0, 1, 2, 3, 0.
      // The glitter therefore animates only while this is called again and again.
      mGlitter.setKeyFrame((mGlitter.getKeyFrame() + 1) % mGlitterFrames);
    }
  }

  public void stopGlitter ()
  {
    if (mGlitter != null)
    {
      mGlitter.setVisibility(0);
    }
  }

  public void control ()
  {
    for (SplashAnimation anim : mSplashList)
    {
      anim.control();
    }
    for (SplashAnimation anim : mScoreList)
    {
      anim.control();
    }
  }

  public void render ()
  {
    for (SplashAnimation anim : mSplashList)
    {
      anim.render();
    }
    for (SplashAnimation anim : mScoreList)
    {
      anim.render();
    }
  }

  public void destroy ()
  {
    for (SplashAnimation anim : mSplashList)
    {
      anim.destroy();
    }
    for (SplashAnimation anim : mScoreList)
    {
      anim.destroy();
    }
    // The lists are emptied only after every animation has been destroyed. The glitter is nulled
    // so that startGlitter and stopGlitter skip it afterwards.
    mSplashList.clear();
    mScoreList.clear();
    if (mGlitter != null)
    {
      mGlitter.delete();
      mGlitter = null;
    }
  }
}
