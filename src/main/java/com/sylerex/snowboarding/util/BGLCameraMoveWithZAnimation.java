/*
 * Animates a camera. Each frame moves the eye from the start position by interpolatedTime times
 * the end-minus-start offset. Unless the flag is set, the look-at point moves by the same offset.
 * The field of view follows a sine bump that reaches 45 degrees halfway and returns to the start
 * value. applyEndTransformation sets the exact final state. Every frame writes into one shared
 * BGLCameraInfo before passing it to the camera.
 */
package com.sylerex.snowboarding.util;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.animation.BGLAnimation;

/**
 * Moves the camera from a start to an end position, widening the field of view
 * toward 45 degrees halfway through and restoring it at the end.
 */
public class BGLCameraMoveWithZAnimation extends BGLAnimation<BGLCamera>{

	private boolean mFlag;
	private BGLCameraInfo mInfo;
	private BGLFloatVector mStartAtPos;
	private BGLFloatVector mStartFromPos;
	private BGLFloatVector mEndFromPos;
	
	private float mStartFov;
	private float mFovScale;
	
	private BGLFloatVector mDVec;
	
	private BGLFloatVector mTempDVector = new BGLFloatVector();
	private BGLFloatVector mTempPos = new BGLFloatVector();
	private BGLFloatVector mTempAt = new BGLFloatVector();
	
	public BGLCameraMoveWithZAnimation(BGLCameraInfo info, BGLFloatVector startPos, BGLFloatVector endPos, boolean flag) {
		mFlag = flag;
		mInfo = info;
		mStartAtPos = mInfo.getAt();
		mStartFromPos = startPos;
		mEndFromPos = endPos;
		mStartFov = info.getFov();
		// Chosen so the sine term peaks at 45: with a start fov of 30, the scale is 0.5 and the
		// halfway fov is 30 times 1.5.
		mFovScale = 45.0f/mStartFov - 1.0f;
		mDVec = new BGLFloatVector(endPos).substract(startPos);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, BGLCamera target) {
		// Maps time 0..1 to 0..180 degrees, so sin rises from 0 to 1 and falls back to 0.
		float feed = 180 * interpolatedTime;
		double radian = Math.toRadians(feed);		
		
		mTempDVector.setAs(mDVec).scale(interpolatedTime);
		mTempPos.setAs(mStartFromPos).add(mTempDVector);
		mInfo.setFrom(mTempPos);
		
		mTempAt.setAs(mStartAtPos);
		// When the flag is true, the look-at point stays fixed and the camera turns to keep facing
		// it.
		if(mFlag == false)
			mTempAt.add(mTempDVector);
		mInfo.setAt(mTempAt);
			
		float fov = (float) (mStartFov * (1.0f + mFovScale * Math.sin(radian)));
		mInfo.setFov(fov);
		
		target.setCameraInfo(mInfo);
	}
	
	@Override
	protected void applyEndTransformation(BGLCamera target) {
		mTempAt.setAs(mStartAtPos);
		if(mFlag == false)
			mTempAt.add(mDVec);

		mInfo.setFrom(mEndFromPos);	
		mInfo.setAt(mTempAt);
		mInfo.setFov(mStartFov);
		target.setCameraInfo(mInfo);
	}
}
