/*
 * Moves one penguin object, identified by a handle, between two points and plays its walk or fall
 * key frames over a wall-clock duration. walkTo and fellDown record a start time, choose a
 * key-frame range and set mState. The owner then calls control once per frame; it turns elapsed
 * time into a ratio, moves the penguin (walk only), sets the key frame, and ends the animation
 * once the ratio reaches 1. Facing is tracked in mSightingVector, so each turn is computed
 * relative to the previous one, and a single Listener hears start, stop and end.
 */
package com.sylerex.snowboarding.animation;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

public class PenguinAnimation
{
  private static final String TAG = "PenguinAnimation";
  
  private static final int DURATION_SHORT = 350;
  private static final int DURATION_LONG = 550; 
  /**
   * Milliseconds; control divides elapsed time by it, and each walkTo or fellDown replaces it.
   */
  private long mDuration = DURATION_SHORT;

  public static final int PENGUIN_INVALID = -1;
  public static final int PENGUIN_INIT    = 0;
  public static final int PENGUIN_WALK    = 1;
  public static final int PENGUIN_FELL_DOWN = 2;
  /**
   * INIT after construction and INVALID after a stop or end both let walkTo run; WALK and
   * FELL_DOWN block it.
   */
  public int mState    = PENGUIN_INVALID;
  
  public static final int DIRECTION_NONE = -1;
  public static final int DIRECTION_TO    = 0;
  public static final int DIRECTION_FROM  = 1;
  /**
   * Only stored here; PenguinController reads it to alternate each penguin's walk target.
   */
  public int mDirection = DIRECTION_NONE;

  private BglHandle mHandle    = null;
  private BglVector mFromPos   = new BglVector();
  private BglVector mToPos     = new BglVector();  
  /**
   * Unit vector the penguin currently faces; faceTo turns relative to it, so it must stay in step
   * with the object's real orientation.
   */
  private BglVector mSightingVector = null; //current sighting vector(direction)
  
  private Listener mListener = null;
  private long mStartTime  = 0;
  
  private String mName = "";
  
  public int mTag      = 0;
    
  /**
   * control sets this to mStartKeyFrame plus a share of mKeyFrameLength; walks use frames 0 to 10,
   * falls 10 to 25.
   */
  public int mKeyFrameIndex    = 0;
  public int mStartKeyFrame = 0;
  public int mKeyFrameLength = 0;
  
  public interface Listener 
  {
    public abstract void onAnimationStart (PenguinAnimation animation);
    public abstract void onAnimationStop (PenguinAnimation animation);
    public abstract void onAnimationEnd (PenguinAnimation animation);
  }
  
  public PenguinAnimation (BglHandle handle)
  {
    mHandle = handle;
    // -65536 is -1.0 in 16.16 fixed point
    mSightingVector = new BglVector(0, 0, -65536);
    mState = PENGUIN_INIT;
  }
  
  public void setDirection (int dir)
  {
    mDirection = dir;
  }
  
  public int getDirection ()
  {
    return mDirection;
  }
  
  public void setTag (int tag)
  {
    mTag = tag;
  }
  
  public int getTag ()
  {
    return mTag;
  }
  
  public void setName (String name)
  {
    mName = name;
  }
  
  public String getName ()
  {
    return mName;
  }
  
  public int getCurrentState ()
  {
    return mState;
  }
  
  /**
   * Listeners get onAnimationStop before the vectors are dropped.
   */
  public void destroy ()
  {
    AnimationStop();
    mFromPos = null;
    mToPos   = null;
    mSightingVector = null;
  }
  
  public void registerListener (Listener listener)
  {
    mListener = listener;
  }
  
  /**
   * Ignored while walking or fallen. The start point is read from the object itself, so a walk
   * begun after an interrupted one starts where the penguin stopped.
   */
  public void walkTo (BglVector toPos, long duration)
  {
    if (mState != PENGUIN_WALK && mState != PENGUIN_FELL_DOWN) 
    {
      mDuration  = duration;
      mStartTime = System.currentTimeMillis();
      
      //get penguin's initial position
      MiniBgl.bglGetObjectPosition(mHandle, mFromPos, 1);
      mToPos.setAs(toPos);
      
      MiniBgl.bglObjectSightingTo(mHandle, 1, 5, mToPos);
      // The penguin faces along the unit direction of its walk.
      BGLFloatVector dir = new BGLFloatVector(mToPos).substract(mFromPos);
      // faceTo treats the dot product as a cosine, so the direction must be scaled to unit length
      // first.
      float length = (float) Math.sqrt(dir.getX() * dir.getX() + dir.getY() * dir.getY() + dir.getZ() * dir.getZ());
      BglVector faceDir = dir.scale(1 / length).asBglVector();
      faceTo(faceDir);
  
      mStartKeyFrame = 0;
      mKeyFrameLength = 10;
      MiniBgl.bglSetObjectKeyFrame(mHandle, mStartKeyFrame);
      
      if (mListener != null) 
      {
        mListener.onAnimationStart(this); 
      }
      
      // The state changes only after the listener's onAnimationStart has run.
      mState = PENGUIN_WALK;
    }
  }
  
  /**
   * Allowed from any state but FELL_DOWN, so it can cut a walk short; the penguin stays where it
   * is, because control moves it only in WALK.
   */
  public void fellDown (long duration)
  {
    if (mState != PENGUIN_FELL_DOWN ) 
    {
      mStartTime = System.currentTimeMillis();
      mDuration = duration;
  
      mStartKeyFrame = 10;
      mKeyFrameLength = 15;
      MiniBgl.bglSetObjectKeyFrame(mHandle, mStartKeyFrame);
      
      if (mListener != null) 
      {
        mListener.onAnimationStart(this); 
      }
      
      mState = PENGUIN_FELL_DOWN;
    }
  }
  
  /**
   * acos yields 0 to 180 degrees, so the turn's sign comes from the Y of the cross product.
   * Example: facing the initial (0,0,-1) and turning to (1,0,0) gives a dot of 0, so 90 degrees,
   * negated only if the cross product's Y is positive.
   */
  public void faceTo (BglVector faceDir)
  {
    float fcos = MiniBgl.EGL_FloatFromFixed(faceDir.dot(mSightingVector));
    double radian = Math.acos(fcos);  
    BglVector crossVec = mSightingVector.cross(faceDir);
    
    if (crossVec.getY() > 0) 
    {
      radian = -radian;
    }
  
    float degree = (float) (radian * 180 / (float) Math.PI);
  
    // 65536 is 1.0 in the same fixed point, so the turn is about the Y axis.
    BglVector axis = new BglVector(0, 65536, 0);
    MiniBgl.bglRotateObjectQuat( mHandle, axis, MiniBgl.EGL_FixedFromFloat(degree), 1);
      
    // Stores the new facing so the next call turns only by the difference.
    mSightingVector.setAs(faceDir);
  }
  
  /**
   * Used for outside interruptions; AnimationEnd does the same but reports onAnimationEnd when
   * control finishes.
   */
  public void AnimationStop ()
  {
    mState = PENGUIN_INVALID;
    if (mListener != null) 
    {
      mListener.onAnimationStop(this); 
    }
  }
  
  private void AnimationEnd ()
  {
    mState = PENGUIN_INVALID;
    if (mListener != null) 
    {
      mListener.onAnimationEnd(this); 
    }
  }
  
  /**
   * Linear interpolation with the ratio clamped to 1, so the last call lands exactly on mToPos;
   * e.g. from x 0 to x 3 at ratio 0.5 the penguin is placed at x 1.5.
   */
  private void updatePosition (float ratio)
  {
    float f = (ratio > 1.0f) ? 1.0f : ratio;

    BGLFloatVector dis = new BGLFloatVector(mToPos).substract(mFromPos);
    dis.scale(f);
    
    BGLFloatVector newPos = new BGLFloatVector(mFromPos);
    newPos.add(dis);

    MiniBgl.bglSetObjectPosition(mHandle, newPos.asBglVector(), 1);
  }
  
  /**
   * Example: a walk at ratio 0.55 gives 0 + (int)(10 * 0.55) = 5; a fall at ratio 1 or more gives
   * 10 + 15 = 25.
   */
  private void updateKeyFrame (float ratio)
  {
    float f = (ratio > 1.0f) ? 1.0f : ratio;
    mKeyFrameIndex = mStartKeyFrame + (int)(mKeyFrameLength * f);
    
    MiniBgl.bglSetObjectKeyFrame(mHandle, mKeyFrameIndex);
  }
  
  /**
   * Example: a 3000 ms walk checked 1500 ms after walkTo gives ratio 0.5. On the last call the
   * final position and frame are set before AnimationEnd resets the state.
   */
  public void control ()
  {
    if (mState != PENGUIN_INVALID) 
    {
      long endTime = System.currentTimeMillis();
      long elapsetime = endTime - mStartTime;
      float ratio = (float) elapsetime / (float) mDuration;
      
      if (mState == PENGUIN_WALK ) 
      {
        updatePosition (ratio);
      }
      
      updateKeyFrame(ratio);
      if (ratio >= 1) 
      {
        AnimationEnd();
      }
    }
  }
  
  public void render ()
  {
    
  }
}
