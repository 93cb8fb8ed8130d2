/*
 * Each gesture is classified on ACTION_UP from its own duration and travel, while a
 * GestureDetector built on this object supplies taps and long presses. A first finger down records
 * the start point and time and enters DRAG. A second finger more than 10 px away enters ZOOM. From
 * then on, moves report zoom scales and the final up reports a multi-touch. The listener has to be
 * set before any pinch, since the zoom paths call it without a null check.
 */
package com.sylerex.snowboarding.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.RelativeLayout;

/**
 * Turns raw touch events into tap, long-press, fling, drag and pinch-zoom callbacks on
 * OnSylerexTouchListener. Every event must be passed through onTouch().
 */
public class TouchState implements GestureDetector.OnGestureListener{
	
	//------------------------------------------------------------------
	// Variabless
	//------------------------------------------------------------------
	private static final String TAG = "TouchState";

	private GestureDetector mGestureDetector;
	
	private Context mContext;
	private Gallery mGallery;
	private RelativeLayout mLayout;
	
	/**
	 * Milliseconds from System.currentTimeMillis(); on up, the down time is subtracted to get the
	 * gesture duration.
	 */
	private long mDownTime, mUpTime;
	private float mStartX, mStartY;
	private float mEndX, mEndY;
	private float mStart2X, mStart2Y;
	private float mOldDist;
	private float mOldScale;
	
	/**
	 * Fling thresholds default to at least 20 px travelled and more than 0.8 px per millisecond;
	 * the setters below change them.
	 */
	private float mFlingDist;
	private float mFlingVelocity;
	private int mLongPressTime = 1000;
	
    /**
     * Only ACTION_DOWN and ACTION_POINTER_DOWN change the mode and no branch sets NONE, so after a
     * pinch the mode stays ZOOM until the next first-finger down.
     */
    private int mMode = NONE;    
	private final static int NONE = 0; 
	private final static int DRAG = 1; 
	private final static int ZOOM = 2; 
	
	private PointF start = new PointF(); 
	private PointF mMid = new PointF();
	
	private OnSylerexTouchListener mOnSylerexTouchListener;
	
	public TouchState(Context c){
		mFlingDist = 20;
		mFlingVelocity = 0.8f;
		mOldDist = 1f;
		mContext = c;
		mGestureDetector = new GestureDetector(this);
	}
	
	public boolean onTouch(MotionEvent event){
		
		// Masking strips the pointer index bits, so secondary-finger actions match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        	case MotionEvent.ACTION_DOWN:
            {
               	mStartX = event.getX();
               	mStartY = event.getY();
               	mDownTime = System.currentTimeMillis();
               	mMode = DRAG;
            }
               break;
        	case MotionEvent.ACTION_UP:
        	{
               	mEndY = event.getY();
                mEndX = event.getX();
                mUpTime = System.currentTimeMillis();
               	long spendTime=mUpTime-mDownTime;
               	float dist = space(mStartX, mStartY, mEndX, mEndY);
               	// Pixels per millisecond: 100 px in 50 ms gives 2.0 and counts as a fling, while
               	// 100 px in 500 ms gives 0.2 and, in DRAG mode, counts as a drag; a 0 ms gesture
               	// yields Infinity, or NaN when dist is also 0.
               	float velocity = dist/spendTime;
               	distinguishState(spendTime,dist,velocity);
                Log.d(TAG,"spend time = "+spendTime+"; dist = "+dist+"; velocity = "+velocity);
            }
               	break;
        	case MotionEvent.ACTION_POINTER_UP:
            {
            	// Runs when a finger lifts during a multi-touch gesture. A last scale of 1 or more
            	// reports onZoomIn(), as spreading moves do; below 1 reports onZoomOut().
            	if(mOldScale>=1)
            		mOnSylerexTouchListener.onZoomIn();
            	else if(mOldScale<1)
            		mOnSylerexTouchListener.onZoomOut();
            	Log.d(TAG, "mode=NONE");
            }
               	break;
            case MotionEvent.ACTION_MOVE:
            {
            	if (mMode == DRAG) {
            		
                } else if (mMode == ZOOM && event.getPointerCount() > 1) { 
                   float newDist = spacing(event);
                   Log.d(TAG, "newDist=" + newDist);                   
                   // The scale is relative to the finger distance at pointer-down: 100 px growing
                   // to 150 px gives 1.5; onZoomIn() fires while the scale rises or holds, and
                   // onZoomOut() fires once it drops below the last value.
                   if (newDist > 10f) {
                      float scale = (newDist / mOldDist);
                      if (scale >= mOldScale) { 
                         mOnSylerexTouchListener.onZoomIn(scale);
                      } else { 
                         mOnSylerexTouchListener.onZoomOut(scale);
                      }
                      mOldScale = scale;
                   }
                }
            	break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: 
            {
            	// mOldScale restarts at 1, so the first move compares against no change;
            	// mStartX/mStartY are overwritten with the first pointer so that onMultiTouch()
            	// later reports both start points.
            	mOldDist = spacing(event);
         	    mOldScale = 1f;
            	mOldDist = spacing(event);
            	mStartX = event.getX(0);
            	mStartY = event.getY(0);
            	mStart2X = event.getX(1);
            	mStart2Y = event.getY(1);
            	Log.d(TAG, "oldDist=" + mOldDist);
               
            	// With fingers 10 px apart or less the mode stays DRAG, so the gesture is still
            	// handled as a single-finger one.
            	if (mOldDist > 10f) {
            		midPoint(mMid, event);
            		mMode = ZOOM;
            		Log.d(TAG, "mode=ZOOM");
            	}
            }
            	break;
		}
		// The switch above runs first, so when the detector calls onSingleTapUp() the end point of
		// this up event is already stored.
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Checks run in order: ZOOM wins over any movement, a fling needs both distance and speed, and
	 * a drag needs DRAG mode and a distance above mFlingDist; a short, slow touch reports nothing
	 * here and is left to the detector's tap.
	 */
	private void distinguishState(long t,float dist,float velocity){
		if(mMode==ZOOM){
			if (mOnSylerexTouchListener!=null)
				mOnSylerexTouchListener.onMultiTouch(mStartX,mStartY,mStart2X,mStart2Y);
		}

		else if(dist>=mFlingDist&&velocity>mFlingVelocity){
			if (mOnSylerexTouchListener!=null)
				mOnSylerexTouchListener.onFling(velocity,mStartX,mStartY,mEndX,mEndY);
		}
		else if((mMode==DRAG)&&(dist>mFlingDist))
			if (mOnSylerexTouchListener!=null)
				mOnSylerexTouchListener.onDrag(velocity,mStartX,mStartY,mEndX,mEndY);
			
	}
	
	private float space(float startX,float startY,float endX,float endY){
		float x=startX-endX;
		float y=startY-endY;
		return FloatMath.sqrt(x*x+y*y);
	}
	
	/**
	 * Distance between pointers 0 and 1 of the same event, so the event must carry at least two
	 * pointers.
	 */
	private float spacing(MotionEvent event) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(x * x + y * y);
	}
	
	private void midPoint(PointF point, MotionEvent event) {
      float x = event.getX(0) + event.getX(1);
      float y = event.getY(0) + event.getY(1);
      point.set(x / 2, y / 2);
   }
	// GestureDetector.OnGestureListener
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Fires while the finger is still down, so mEndX/mEndY still hold the previous gesture's end
	 * point.
	 */
	public void onLongPress(MotionEvent e) {
		if (mOnSylerexTouchListener!=null)
			mOnSylerexTouchListener.onLongPress(e,mStartX,mStartY,mEndX,mEndY);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Returns false even after reporting the tap, and that value becomes what onTouch() returns
	 * for this event.
	 */
	public boolean onSingleTapUp(MotionEvent e) {

		if (mOnSylerexTouchListener!=null)
			mOnSylerexTouchListener.onTap(e,mStartX,mStartY,mEndX,mEndY);
		
		return false;
	}
	//callback
	public interface OnSylerexTouchListener{
		public void onMultiTouch(float s1x,float s1y,float s2x,float s2y);
		public void onFling(float velocity,float s1x,float s1y,float s2x,float s2y);
		public void onDrag(float velocity,float s1x,float s1y,float s2x,float s2y);
		public void onLongPress(MotionEvent e,float s1x,float s1y,float s2x,float s2y);
		public void onTap(MotionEvent e,float s1x,float s1y,float s2x,float s2y);
		public void onZoomOut(float scale);
		public void onZoomIn(float scale);
		/**
		 * The no-argument zoom calls come from ACTION_POINTER_UP, and the scaled ones come from
		 * moves.
		 */
		public void onZoomOut();
		public void onZoomIn();
	}
	// setters
	
	public void setLongPressTime(int milliSec){
		mLongPressTime = milliSec;
	}
	
	public void setFlingVelocity(float vel){
		mFlingVelocity = vel;
	}
	
	public void setFlingDistance(float dist){
		mFlingDist = dist;
	}
	
	public void setOnSylerexTouchListener(OnSylerexTouchListener l){
		mOnSylerexTouchListener = l;
	}
}
