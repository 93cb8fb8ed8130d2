/*
 * Drives a level's penguin obstacles. Each obstacle gets a PenguinAnimation, a start position and
 * a target, held in three lists kept parallel by index with the obstacle list. startWalk sends
 * every idle penguin toward its target or back home, alternating on each call. control advances
 * every animation and copies each penguin's position back into its obstacle's mFrom and mTo. init
 * must run before the other calls, and destroy releases the animations and lists.
 */
package com.sylerex.snowboarding.animation;

import android.util.Log;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.util.Level;
import com.sylerex.snowboarding.util.Vector2D;

import java.util.ArrayList;

public class PenguinController implements PenguinAnimation.Listener
{
  private static final String TAG = "PenguinController";
  
  private static final long DURATION_WALK = 3000;
  private static final long DURATION_FELL_DOWN = 500;
  
  /**
   * Supplied by the caller; its order fixes each penguin's index in the other lists.
   */
  private ArrayList<Level.Obstacle> mPenguinList = null;
  private ArrayList<PenguinAnimation> mPenguinAnimList = new ArrayList<PenguinAnimation>();
  private ArrayList<BglVector> mPenguinFromPosList = new ArrayList<BglVector>();
  private ArrayList<BglVector> mPenguinToPosList = new ArrayList<BglVector>();
  
  public void init (ArrayList<Level.Obstacle> penguinList)
  {
    clearPenguinLists();
    mPenguinList = penguinList;
    // Each penguin's left-or-right choice gets its own seed, 1000 apart from the previous one.
    long seedBase = System.currentTimeMillis();
    for (int i = 0; i < mPenguinList.size(); i++) 
    {
      PenguinAnimation penguinAnim =
          new PenguinAnimation(mPenguinList.get(i).mHandle);
      penguinAnim.setName("Penguin Animation index = " + i);
      penguinAnim.setTag(i);
      penguinAnim.setDirection(PenguinAnimation.DIRECTION_TO);
      penguinAnim.registerListener(this);
      mPenguinAnimList.add(penguinAnim);
      
      BglVector fromPos = new BglVector();
      MiniBgl.bglGetObjectPosition(mPenguinList.get(i).mHandle, fromPos, 1);
      mPenguinFromPosList.add(fromPos);
      
      BGLFloatVector toPos = new BGLFloatVector(fromPos);
      seedBase += 1000;
      boolean moveToRight = Constants.getRandomBinary(seedBase);
      // The target lies 3.0 units along X to the right or left of the start point.
      if (moveToRight) 
      {
        toPos.add(3.0f,0.0f,0.0f); 
      }
      else 
      {
        toPos.add(-3.0f,0.0f,0.0f); 
      }
      mPenguinToPosList.add(toPos.asBglVector());
    }
  }
  
  private void clearPenguinLists ()
  {
    mPenguinAnimList.clear();
    mPenguinFromPosList.clear();
    mPenguinToPosList.clear();
  }
  
  public void destroy ()
  {
    Log.d(TAG, "########## destroy()");
    if (mPenguinAnimList != null)
    {
      for (int i = 0; i < mPenguinAnimList.size(); i++) 
      {
        mPenguinAnimList.get(i).destroy();
      }
      mPenguinAnimList.clear();
      mPenguinAnimList = null;
    }
    
    if (mPenguinFromPosList != null) 
    {
      mPenguinFromPosList.clear();
      mPenguinFromPosList = null;
    }
    
    if (mPenguinToPosList != null) 
    {
      mPenguinToPosList.clear();
      mPenguinToPosList = null;
    }
  }
  
  /**
   * Penguins already walking or fallen are skipped. The direction flips as a walk starts, so if a
   * fall interrupts a walk toward the target, the next call sends that penguin back to its start.
   */
  public void startWalk ()
  {
    for (int i = 0; i < mPenguinAnimList.size(); i++) 
    {
      if ( (mPenguinAnimList.get(i).getCurrentState() != PenguinAnimation.PENGUIN_WALK) &&
           (mPenguinAnimList.get(i).getCurrentState() != PenguinAnimation.PENGUIN_FELL_DOWN) ) 
      {
        if (mPenguinAnimList.get(i).getDirection() == PenguinAnimation.DIRECTION_TO) 
        {
          mPenguinAnimList.get(i).walkTo(mPenguinToPosList.get(i), DURATION_WALK);
          mPenguinAnimList.get(i).setDirection(PenguinAnimation.DIRECTION_FROM);
        }
        else 
        {
          mPenguinAnimList.get(i).walkTo(mPenguinFromPosList.get(i), DURATION_WALK);
          mPenguinAnimList.get(i).setDirection(PenguinAnimation.DIRECTION_TO);
        }
      }
    }
  }  
  
  public void fellDown (int index)
  {
    // Has no effect if that penguin is already falling; index must be valid for the lists built by
    // init.
    mPenguinAnimList.get(index).fellDown(DURATION_FELL_DOWN);
  }
  
  public void stop (int index)
  {
    mPenguinAnimList.get(index).AnimationStop();
  }
  
  public void stopAll ()
  {
    for (int i = 0; i < mPenguinAnimList.size(); i++) 
    {
      mPenguinAnimList.get(i).AnimationStop();
    }
  }
  
  /**
   * Returns early after destroy or when there are no penguins.
   */
  public void control ()
  {
    if (mPenguinAnimList == null || mPenguinAnimList.size() <= 0) return;
    if (mPenguinList == null || mPenguinList.size() <= 0) return;

    for (int i = 0; i < mPenguinAnimList.size(); i++) 
    {
      mPenguinAnimList.get(i).control();
      BglVector pos = new BglVector();
      MiniBgl.bglGetObjectPosition(mPenguinList.get(i).mHandle, pos, 1);
      mPenguinList.get(i).mFrom = new Vector2D(
          MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));
      // mTo is the same point moved a fixed amount along X; both points are kept in the X-Z plane.
      pos.addX(131070);
      mPenguinList.get(i).mTo = new Vector2D(
          MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));
    }
  }

  /**
   * All three callbacks are empty, so animation events change nothing in this controller.
   */
  @Override
  public void onAnimationStart (PenguinAnimation animation)
  {
    //Do nothing
  }

  @Override
  public void onAnimationStop (PenguinAnimation animation)
  {
    //Do nothing
  }

  @Override
  public void onAnimationEnd (PenguinAnimation animation)
  {
    //Do nothing
  }
  
}
