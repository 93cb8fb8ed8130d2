/*
 * Shows a score billboard, sized 2.4 by 1.6, at a fixed spot and plays its frames and fade over
 * the given duration. start makes it visible and records the time. control advances alpha and
 * frame through the inherited helpers and calls stop once the ratio reaches 1. stop hides it and
 * notifies the listener.
 */
package com.sylerex.snowboarding.animation;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglVector;
import com.sylerex.snowboarding.util.BGLBillboard;

public class ScoreAnimation extends SplashAnimation
{ 
  private static final String TAG = "ScoreAnimation";
  
  private BGLBillboard mScore = null;
  
  public ScoreAnimation (BGLBillboard score, long duration)
  {
    super(score, duration);
    mScore = score;
    mScore.setSize(2.4f, 1.6f);
  }
  
  /**
   * The position argument is ignored; only start() shows the score.
   */
  @Override
  public void start (BglVector pos)
  {
    
  }

  @Override
  public void start ()
  {
    // Has no effect while running; after stop the score can start again.
    if (!mIsStarted) 
    {
      mStartTime = System.currentTimeMillis();
      BGLFloatVector vec = new BGLFloatVector(1.3f, 1.4f, 1.0f); 
      mScore.setPosition(vec.asBglVector());
      mScore.setVisibility(1);
      mIsFinished = false;
      mIsStarted = true;
      mKeyFrameIndex = 0;
      if (mListener != null) 
      {
        mListener.onStart(this);
      }
    }
  }

  @Override
  public void stop ()
  {
    if (mIsStarted) 
    {
      mScore.setVisibility(0);
      mIsFinished = true;
      mIsStarted = false;
      if (mListener != null) 
      {
        mListener.onStop(this);
      }
    }
  }

  @Override
  public void control ()
  {
    if (mIsStarted && !mIsFinished) 
    {
      long endTime = System.currentTimeMillis();
      long elapsetime = endTime - mStartTime;
      float ratio = (float) elapsetime / (float) mDuration;
      
      updateAlpha(ratio);
      updateKeyFrame(ratio);
      
      if (ratio >= 1) 
      {
        stop();
      }
    }
  }
  
  @Override
  public void render ()
  {
    if (mScore != null) 
    {
      mScore.render();
    }
  }
  
  @Override
  public void destroy ()
  {
    // Hides and notifies first, then the base class destroys the billboard.
    stop();
    super.destroy();
  }
}
