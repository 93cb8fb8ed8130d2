/*
 * Moves an AI rider model along a level's path. init loads a model chosen by player gender, places
 * it one unit above "path01", and collects the raised positions of the numbered path objects.
 * startPlay sets state 1 and picks the first target. Each control call then eases the model
 * between mFromPos and mToPos over mDuration milliseconds, and moves on to the next point once
 * progress reaches 1. stopPlay sets state 8, and a later startPlay resumes for the time left. At
 * the end of the path the model is hidden and the state becomes 5, so start and stop do nothing
 * until resetAIPlayer.
 */
package com.sylerex.snowboarding.activity;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

import java.util.ArrayList;

public class BgtSnowBoardAIPlayer {
	/**
	 * Milliseconds allowed for one path segment.
	 */
	private static final float DURATION = 1900.0F;
	private static final String TAG = "BgtSnowBoardAIPlayer";
	private BgtSnowBoardGame mGame = null;
	private BGLObject mAIPlayer = null;
	private BGLObject mPathObj = null;
	private ArrayList<BglVector> mPathPosList = new ArrayList <BglVector>();
	private long mStartTime = 0;
	/**
	 * The values used are -1 (not started), 1 (moving), 8 (stopped) and 5 (finished). control also
	 * skips 2, which only setCurrentState can set.
	 */
	private int mState = -1;
	private BglVector mFromPos = new BglVector();
	private BglVector mToPos = new BglVector();
	private int mPosIndex = 0;
	/**
	 * Eased progress of the current segment, kept so that a resume can shorten the time left.
	 */
	private float mRatio = 0.0f;
	private float mDuration = DURATION;
	private boolean mIsInitFinished = false;
	
	private AccelerateDecelerateInterpolator mAccDecInterpolator = new AccelerateDecelerateInterpolator();
	
	
	public BgtSnowBoardAIPlayer(BgtSnowBoardGame game) {
		mGame = game;
	}
	
	public void init() {
		// Initiate Path
		mPathObj = mGame.getCurrentScene().getLevelObject().mPathObj;
		BGLWorld m3DWorld = mGame.getWorld();
		int gender = mGame.getPlayerGender();
		// Initiate AIPlayer
		ResCombineManager combiner = mGame.getResCombineManager();
		combiner.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
		// Gender 0 loads SB_PLY2; any other value loads SB_PLY1.
		if (gender == 0) {
			mAIPlayer = new BGLObject(m3DWorld, "SB_PLY2.B3D", true);
		} else {
			mAIPlayer = new BGLObject(m3DWorld, "SB_PLY1.B3D", true);
		}
		BGLObject bump = mAIPlayer.getObjectByName("bump");
		bump.setVisibility(0);
		combiner.selectBglResourceFile(null);
		
		BGLObject path01 = mPathObj.getObjectByName("path01");
		BglVector pos = path01.getPosition(1);
		// The lift is converted to fixed point because the vector stores fixed-point values.
		pos.addY(MiniBgl.EGL_FixedFromFloat(1.0f));
		mAIPlayer.setPosition(pos, 1);
		
		getPathPosition();
		
		mPosIndex = 0;
		mIsInitFinished = true;
	}
	
	private void getPathPosition() {
		String prefix = "path";
		int size = 0;
		int level = mGame.getCurrentLevel();
		// Only levels 6, 7 and 8 have points. Any other level keeps size 0, so the list stays
		// empty and the first goNextPosition ends the run. Level 6 adds path2 through path23,
		// which is 22 points.
		if(level == 6) {
			size = 23;
		} else if(level == 7) {
			size = 27;
		} else if(level == 8) {
			size = 35;
		}
		mPathPosList.clear();
		// Numbering starts at 2 because path01 is the start position set in init.
		for(int i = 2; i <= size; i++) {
			String objName = Constants.mergeString(prefix, i);
			BGLObject path = mPathObj.getObjectByName(objName);
			BglVector pos = path.getPosition(1);
			pos.addY(MiniBgl.EGL_FixedFromFloat(1.0f));
			mPathPosList.add(pos);
		}
	}
	
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		if(mPathPosList != null) {
			mPathPosList.clear();
			mPathPosList = null;
		}
		
		if(mAIPlayer != null) {
			mAIPlayer.delete();
			mAIPlayer = null;
		}
		
		mFromPos = null;
		mToPos = null;
		mAccDecInterpolator = null;
	}
	
	public void resetAIPlayer() {
		mState = -1;
		// Before init has finished, a reset runs the full init instead.
		if(mIsInitFinished) {
			mPathObj = mGame.getCurrentScene().getLevelObject().mPathObj;
			BGLObject path01 = mPathObj.getObjectByName("path01");
			BglVector pos = path01.getPosition(1);
			pos.addY(MiniBgl.EGL_FixedFromFloat(1.0f));
			mAIPlayer.setPosition(pos, 1);
			mAIPlayer.setVisibility(1);
			mPosIndex = 0;
			getPathPosition();
		} else {
			init();
		}
	}
	
	public void startPlay() {
		if(mState == 5) {
			return;
		}
		if(mState == 8) {
			// resuming after a stop: continue towards the same target for the time left
			mDuration *= 1 - mRatio;
			mPosIndex--;
		} else {
			mDuration = DURATION;
		}
		BglVector pos = mAIPlayer.getPosition(1);
		mFromPos.setAs(pos);
		mState = 1;
		goNextPosition();
	}
	
	public void stopPlay() {
		if(mState == 5) {
			return;
		}
		mState = 8;
	}
	
	public int getCurrentState() {
		return mState;
	}

	public void setCurrentState(int state) {
		this.mState = state;
	}
	
	public BglVector getPosition() {
		return mAIPlayer.getPosition(1);
	}

	public BglHandle getAIPlayerHandle() {
		BglHandle handle = new BglHandle(mAIPlayer.getHandle());
		return handle;
	}

	public boolean getVisibility() {
		return (mAIPlayer.getVisibility() == 1);
	}

	private void goNextPosition() {
		mStartTime = System.currentTimeMillis();
		// After the last point, mPosIndex ends at 1 because of the increment below, and
		// resetAIPlayer sets it back to 0.
		if(mPosIndex >= mPathPosList.size()) {
			// end of the path reached
			mAIPlayer.setVisibility(0);
			mState = 5;
			mPosIndex = 0;
		} else {
			mToPos.setAs(mPathPosList.get(mPosIndex));
		}
		// mPosIndex always points one past the current target, which is why a resume decrements
		// it.
		mPosIndex++;
	}
	
	
	public void control() {
		if(mState == -1 || mState == 8 || 
				mState == 2 || mState == 5) {
			return;
		}
		// start
		long elapsetime = System.currentTimeMillis() - mStartTime;
		// Example: 950 ms elapsed of 1900 gives progress 0.5.
		float progress = (float) elapsetime / mDuration;
		if (progress >= 1.0f) {
			// The reached target becomes the next start, and the full duration is restored even
			// after a shortened resume segment.
			mFromPos.setAs(mToPos);
			mDuration = DURATION;
			goNextPosition();
			mRatio = 0.0f;
		} else {
			mRatio = mAccDecInterpolator.getInterpolation(progress);
			updatePosition(mRatio);
		}
	}
	
	private void updatePosition(float ratio) {
		ratio = ratio > 1 ? 1 : ratio;
		// The new position is from + (to − from) × ratio, so 0 gives the start and 1 gives the
		// target.
		BGLFloatVector dis = new BGLFloatVector(mToPos).substract(mFromPos);
		dis.scale(ratio);
		BGLFloatVector newPos = new BGLFloatVector(mFromPos);
		newPos.add(dis);
		mAIPlayer.setPosition(newPos, 1);
	}
}
