/*
 * Shows a guide overlay made of three billboards in a BGLWorld: a background, an animated guide
 * picture and an exit button, all hidden until show() is called. moveTo places the background and
 * guide at one point and the exit button at a fixed offset from it. While the dialog is visible,
 * each control() call checks the clock and steps the guide through a repeating key-frame sequence.
 * onTouchEvent presses the exit button on touch down and hides the dialog when the touch lifts
 * inside its screen rectangle. After destroy() the billboard fields are null, so any other method
 * would then throw NullPointerException.
 */
package com.sylerex.snowboarding.dialog;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.snowboarding.util.BGLBillboard;

/**
 * Guide Dialog
 */
public class GuideDialog extends BGLDialog {
	private static final String TAG = "GuideDialog";
	
	private BGLBillboard mBg = null;
	private BGLBillboard mGuide = null;
	private BGLBillboard mExit = null;
	
	private long mStartTime = 0;
	/**
	 * Milliseconds each entry of mKeyFrameList stays on screen.
	 */
	private static final int PER_FRAME_DURATION = 800; 
	
	/**
	 * Index into mKeyFrameList. The constructor and show() pass it straight to setKeyFrame, which
	 * works only because entry 0 is frame 0.
	 */
	private int mKeyFrameIndex = 0;
	/**
	 * Frame 0 alternates with frames 1, 2 and 3, so one full cycle takes 6 × 800 = 4800 ms.
	 */
	private int[] mKeyFrameList = new int[]{0, 1, 0, 2, 0, 3};
	
	/**
	 * Fixed screen-pixel hit area tested against raw touch coordinates. It does not follow moveTo.
	 */
	private Rect mExitRect = new Rect(147, 80, 231, 164);
	
	public GuideDialog(BGLWorld world) {
		mBg = new BGLBillboard(world, "sb_gui01.bfm", 1);
		mBg.setVisibility(0);
		
		mGuide = new BGLBillboard(world, "sb_guide.bfm", 4);
		mGuide.setSize(1.8f, 2.0f);
		mGuide.setKeyFrame(mKeyFrameIndex);
		mGuide.setVisibility(0);
		
		mExit = new BGLBillboard(world, "sb_gui02.bfm", 2);
		mExit.setSize(0.4f, 0.65f);
		mExit.setVisibility(0);
	}	
	
	@Override
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		super.destroy();
		
		if (mBg != null) {
			mBg.destroy();
			mBg = null;
		}
		if (mGuide != null) {
			mGuide.destroy();
			mGuide = null;
		}
		if (mExit != null) {
			mExit.destroy();
			mExit = null;
		}
		
		mExitRect = null;
	}	
	
	@Override
	public boolean isVisible() {
		// Only the guide's flag is read; show and hide keep all three billboards in step.
		return (mGuide.isVisible() == 1);
	}	
	
	@Override
	public void moveTo(BGLFloatVector pos) {
		mBg.setPosition(pos.asBglVector());
		mGuide.setPosition(pos.asBglVector());
		
		BGLFloatVector eyeValue = new BGLFloatVector(pos);
		eyeValue.add(-0.45f, 0.25f, -0.001f);
		mExit.setPosition(eyeValue.asBglVector());
	}	
	
	@Override
	public void show() {
		mBg.setVisibility(1);
		mGuide.setVisibility(1);
		mExit.setVisibility(1);
		
		// Restarting the timer here gives the first frame a full 800 ms.
		mStartTime = System.currentTimeMillis();
		mKeyFrameIndex = 0;
		mGuide.setKeyFrame(mKeyFrameIndex);
		
		super.show();
	}	
	
	@Override
	public void hide() {
		mBg.setVisibility(0);
		mGuide.setVisibility(0);
		mExit.setVisibility(0);
		
		super.hide();
	}	
	
	@Override
	public void control() {
		if (isVisible() == true) {
			// Example: shown at t=1000, the first call at or after t=1800 moves to index 1 (frame
			// 1). The timer is reset to the current time, not start+800, so a late call delays
			// every later frame.
			if (System.currentTimeMillis() - mStartTime >= PER_FRAME_DURATION) {
				mStartTime = System.currentTimeMillis();
				
				mKeyFrameIndex++;
				
				// After index 5 the increment gives 6, which is greater than 5, so the sequence
				// wraps to index 0.
				if (mKeyFrameIndex > mKeyFrameList.length - 1) {
					mKeyFrameIndex = 0;
				}
				
				mGuide.setKeyFrame(mKeyFrameList[mKeyFrameIndex]);
			}
		}
	}	
	
	@Override
	public void onTouchEvent(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mExitRect.contains(x, y) == true) {
					mExit.setKeyFrame(1);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Any release un-presses the button. Hiding depends only on where the finger
				// lifts, not where it went down.
				mExit.setKeyFrame(0);
				
				if (mExitRect.contains(x, y) == true) {
					hide();
				}
				break;
		}
	}	
}
