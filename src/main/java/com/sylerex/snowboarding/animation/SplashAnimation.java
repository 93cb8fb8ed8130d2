/*
 * Base for timed billboard animations. It holds the billboard, duration, start time, started and
 * finished flags, fade type and listener, and offers helpers that map a progress ratio to alpha
 * and key frame. Subclasses decide what start, stop, control and render do, computing the ratio
 * from mStartTime and mDuration and passing it to updateAlpha and updateKeyFrame.
 */
package com.sylerex.snowboarding.animation;

import com.sylerex.opengles.BglVector;
import com.sylerex.snowboarding.util.BGLBillboard;

public abstract class SplashAnimation
{
  private static final int DURATION_SHORT = 350;
  private static final int DURATION_LONG = 550;
  /**
   * Milliseconds; the constructor always replaces this default with its duration argument.
   */
  protected long mDuration = DURATION_SHORT;
  public static final int FADE_NOUSE  = 0;
  public static final int FADE_IN  = 1;
  public static final int FADE_OUT = 2;

  protected BGLBillboard mBillboard = null;
  protected boolean mIsStarted  = false;
  protected boolean mIsFinished = false;
  protected Listener mListener = null;
  protected long mStartTime  = 0;
  /**
   * FADE_NOUSE keeps full opacity, FADE_IN goes from 0 to 1 and FADE_OUT from 1 to 0 over the
   * duration.
   */
  protected int mFadeType = FADE_NOUSE;
  protected String mName = "";
  
  protected int mKeyFrameIndex    = 0;
  
  public interface Listener 
  {
    public abstract void onStart (SplashAnimation animation);
    public abstract void onStop (SplashAnimation animation);
  }
  
  public SplashAnimation (BGLBillboard billBoard, long duration)
  {
    mBillboard = billBoard;
    mDuration = duration;
  }
  
  public void setName (String name)
  {
    mName = name;
  }
  
  public String getName ()
  {
    return mName;
  }
  
  public abstract void start (BglVector pos);
  public abstract void start ();
  public abstract void stop ();
  public abstract void control ();
  public abstract void render ();   //Draw the image on screen.
  
  /**
   * Destroys the billboard once; later calls do nothing.
   */
  public void destroy ()
  {
    if (mBillboard != null) 
    {
      mBillboard.destroy();
      mBillboard = null;
    }
  }
  
  public void setFadeType (int type)
  {
    mFadeType = type;
  }
  
  public void registerListener (Listener listener)
  {
    mListener = listener;
  }
  
  /**
   * Example: FADE_OUT at ratio 0.25 sets alpha 0.75; a fade type outside the three constants
   * leaves alpha unchanged.
   */
  protected void updateAlpha (float ratio)
  {
    float f = (ratio > 1.0f) ? 1.0f : ratio;
    
    switch (mFadeType) 
    {
      case FADE_NOUSE:
        mBillboard.setFloatAlpha(1.0f); 
        break;
      case FADE_IN:
        mBillboard.setFloatAlpha(f); 
        break;
      case FADE_OUT:
        mBillboard.setFloatAlpha(1.0f - f); 
        break;
    }
  }
    
  /**
   * Spreads the ratio over frames 0 to length minus 1; with 8 frames, ratio 0.5 gives (int)3.5 =
   * 3, and ratio 1 or more gives the last frame, 7.
   */
  protected void updateKeyFrame (float ratio)
  {
    float f = (ratio > 1.0f) ? 1.0f : ratio;
    
    mKeyFrameIndex = (int)((mBillboard.getFrameLength() - 1) * f);
    
    mBillboard.setKeyFrame(mKeyFrameIndex);
  }
}
