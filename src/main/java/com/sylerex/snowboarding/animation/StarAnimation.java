package com.sylerex.snowboarding.animation;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglVector;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.util.BGLBillboard;

import java.util.Random;

/**
 * The StarAnimation set the star animation start and stop.
 */
public class StarAnimation extends SplashAnimation {

	/** The Constant TAG. */
	private static final String TAG = "StarAnimation";
	
	/** The star billboard. */
	private BGLBillboard mStar = null;
	
	/** The X position of the star position. */
	private float mX;
	
	/** The Y position of the star position. */
	private float mY;
	
	/** The Z position of the star position. */
	private float mZ;
	
	/** The Start position vector. */
	private BGLFloatVector mVecStart = null;
	
	/** The Stop position vector. */
	private BGLFloatVector mVecStop = null;
	
	/**
	 * Instantiates a new star animation.
	 *
	 * @param star the BGLBillboard instance of the star
	 * @param duration the duration of the animation
	 */
	public StarAnimation(BGLBillboard star, long duration) {
		super(star, duration);
		mStar = star;
		mStar.setSize(1.0f, 1.0f);
	}

	
	/**
	 * Generate a random star position relative to the start position.
	 */
	private void randPosition() {
		Random rand = new Random();
		// x
		mX = rand.nextFloat();
		// nextFloat gives [0, 1). Values above 0.5 are halved, so mX ends in [0, 0.5); for example
		// 0.8 becomes 0.4.
		if (mX > 0.5f) {
			mX = mX / 2;
		}
		
		long seed = System.currentTimeMillis();
		// random change x plus or minus
		if (Constants.getRandomBinary(seed)) {
			// Flipping the sign puts the star on either side of the start point, so mX ends in
			// (-0.5, 0.5).
			mX = - mX;
		}
		
		// y
		mY = rand.nextFloat();
		if (mY < 0.3f) {
			// Values under 0.3 are doubled, so 0.1 becomes 0.2. mY stays in [0, 1) and is always
			// added upward.
			mY = mY * 2;
		}
		// z
		mZ = 0.0f;
		// mVecStart must already be set, so this is only called from start(BglVector) after
		// mVecStart is assigned.
		mVecStop = new BGLFloatVector(mVecStart);
		mVecStop.add(mX, mY, mZ);
		
		mStar.setPosition(mVecStop.asBglVector());
	}

	@Override
	public void start() {
		
	}
	
	@Override
	public void start(BglVector pos) {
		// Repeated calls while running are ignored and keep the first start time.
		if (mIsStarted == false) {
			// record the start time.
			mStartTime = System.currentTimeMillis();
			mVecStart = new BGLFloatVector(pos);
			// The start point sits 0.2 above and 1.0 in z from the given position.
			mVecStart.add(0, 0.2f, 1.0f);
			
			// Set the star position
			randPosition();

			// set the running state.
			mIsFinished = false;
			mIsStarted = true;
			mKeyFrameIndex = 1;
			// set the animation visible
			mStar.setVisibility(1);
			// call start callback
			if (mListener != null) {
				mListener.onStart(this);
			}
			
		}
	}

	@Override
	public void stop() {
		if (mIsStarted) {
			// set the animation invisible
			mStar.setVisibility(0);
			// set the running state.
			mIsFinished = true;
			mIsStarted = false;
			// call stop callback
			if (mListener != null) {
				mListener.onStop(this);
			}
		}
	}

	@Override
	public void control() {
		if (mIsStarted == true && mIsFinished == false) {
			long currTime = System.currentTimeMillis();
			long elapsetime = currTime - mStartTime;
			// The ratio is 0 at start and reaches 1 at mDuration; 250 ms of 1000 ms gives 0.25.
			float ratio = (float)elapsetime / (float)mDuration;
			
			updateAlpha(ratio);

			// Alpha is applied before stopping, so the final ratio still reaches updateAlpha.
			if (ratio >= 1.0f) {
				stop();
			}
		}		
	}
	
	@Override
	public void render() {
		if (mStar != null) {
			mStar.render();
		}
	}

	@Override
	public void destroy() {
		// Stopping first hides the star and fires onStop before the vectors are cleared.
		stop();
		
		mVecStart = null;
		mVecStop = null;
		
		super.destroy();
	}

}
