package com.sylerex.snowboarding.util;

import android.widget.TextView;

/**
 * Counts frames per second and shows them in a TextView.
 */
public class FrameCounter {
	
	private static final String TAG = "FrameCounter";
	
	private long  mTime = 0;
	private int mFrameCount = 0;
	private int   mOutputSec = 0;
	private boolean mShowFPS = true;
	private TextView mTextView = null;
	private float mFps = 0;

	private Runnable mShowFpsTask = new Runnable() {

		@Override
		public void run() {
			if(mTextView != null){
				mTextView.setText("FPS:"+mFps);
			}
		}};
	
	public void start() {
		mTime = System.currentTimeMillis();
	}

	/**
	 * Counts one frame and updates the FPS once per second.
	 * @param view
	 */
	public void count(TextView view) {
		
		mFrameCount++;
		
		final long new_time = System.currentTimeMillis();
		long elapsed = new_time - mTime;
		// Example: 55 frames over 1100 ms gives 50.0 FPS. Each report starts a new window.
		if (elapsed > 1000) {  // 1000 ms = 1 sec
			mFps = 1000.0f * mFrameCount / elapsed;
			if(mShowFPS){
				// The view is stored so the posted Runnable can reach it on the UI thread. It
				// reads mFps when it runs, not when it was posted.
				mTextView = view;
				// Update the UI on the view's thread
				view.post(mShowFpsTask);
			}
			
			mTime = new_time;
			mFrameCount = 0;
			mOutputSec = 0;
		}
	}

	public void reset() {
		mFrameCount = 0;
		mOutputSec = 0;
		mTime = System.currentTimeMillis();
	}

	public String toString() {
		// mOutputSec is only ever set to 0, so this returns the frame count since the last window.
		if(mOutputSec == 0) return Integer.toString(mFrameCount);
		return Float.toString((float)mFrameCount / mOutputSec);
	}

	public void showFPS(boolean bl) {
		mShowFPS = bl;
	}
	
	public float getFPS() {
		return mFps;
	}
}
