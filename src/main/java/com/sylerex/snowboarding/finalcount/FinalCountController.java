/*
 * Runs a countdown by showing one image or string resource per second, with fade-in, scale and
 * fade-out animation, on either an ImageView or a TextView; the constructor used fixes which one.
 * start posts SecRunnable, which sends NEXT_TICK to the handler. The callback shows entry mCount
 * through onNextTick and reposts the runnable after 1000 ms until every entry has been shown, then
 * forwards onTimeUp once with no repost. A registered listener receives both events. After
 * destroy, onNextTick does nothing and scheduling is dropped.
 */
package com.sylerex.snowboarding.finalcount;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class will control text or image showing for 3 2 1 go message.
 * 
 */
public class FinalCountController implements FinalCountListener {
	private static final String TAG = "FinalCountController";
	private static final int NEXT_TICK = 1;
	private static final String TIME_TICK_FILTER = Intent.ACTION_TIME_TICK;

	private ImageView mImage = null;
	private TextView mTextView = null;
	private int[] mResImgId = null;
	private int[] mResStrId = null;
	private Context mContext = null;

	/**
	 * Guards start and stop so that a second start does not begin a second, parallel tick chain.
	 */
	private boolean mIsStarted = false;
	/**
	 * Index of the next entry to show; it is incremented after every message, including the
	 * time-up one.
	 */
	private int mCount = 0;
	private boolean mIsImageUsed = false;
	private boolean mIsDestroy = false;

	private Handler mHandler = null;
	private int mTotalCount = 0;
	private FinalCountListener mListener = null;
	private SecRunnable mSecRunable = new SecRunnable();

	private AnimationSet mAnimSet = null;
	private ScaleAnimation mScaleAnimation = null;
	private AlphaAnimation mAlphaAnimation = null;
	private AlphaAnimation mAlphaOutAnimation = null;

	/**
	 * Makes the view visible only while the animation set runs; the fade-out ends at 600 + 350 =
	 * 950 ms, so the view is hidden briefly before the next 1000 ms tick.
	 */
	private AnimationListener mAnimationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			if (mIsImageUsed) {
				mImage.setVisibility(View.VISIBLE);
			} else {
				mTextView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// do nothing
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mIsImageUsed) {
				mImage.setVisibility(View.INVISIBLE);
			} else {
				mTextView.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Constructor for FinalCountController.
	 * 
	 * @param context
	 *            The context
	 * @param img
	 *            The ImageView control
	 * @param imgresid
	 *            The array of image resource id
	 */
	public FinalCountController(Context context, ImageView img, int[] imgresid) {
		mImage = img;
		// The array is cloned, so later changes to the caller's array do not alter the sequence.
		mResImgId = imgresid.clone();
		mContext = context;
		mIsStarted = false;
		mCount = 0;
		mIsImageUsed = true;
		// mCallback is non-null here because field initializers run before the constructor body,
		// even though it is declared further down.
		mHandler = new Handler(mCallback);

		// With an empty array, the first tick goes straight to onTimeUp.
		mTotalCount = mResImgId.length;
		initAnimation();
	}

	/**
	 * Constructor for FinalCountController.
	 * 
	 * @param context
	 *            The context
	 * @param tv
	 *            The TextView control
	 * @param strresid
	 *            The array of string resource id
	 */
	public FinalCountController(Context context, TextView tv, int[] strresid) {
		mTextView = tv;
		mResStrId = strresid.clone();
		mContext = context;
		mIsStarted = false;
		mCount = 0;
		mIsImageUsed = false;
		mHandler = new Handler(mCallback);

		mTotalCount = mResStrId.length;
		initAnimation();
	}

	/**
	 * Register FinalCountListener
	 * 
	 * @param listener
	 *            The instance of FinalCountListener
	 */
	public void registerListener(FinalCountListener listener) {
		mListener = listener;
	}

	/**
	 * Unregister FinalCountListener
	 */
	public void unregisterListener() {
		mListener = null;
	}

	/**
	 * Initialize animation.
	 */
	private void initAnimation() {
		if (mAnimSet == null) {
			mAnimSet = new AnimationSet(true);
		}

		if (mScaleAnimation == null) {
			// scale animation
			if (mIsImageUsed) {
				mScaleAnimation = new ScaleAnimation(0.1f, 1.5f, 0.1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				mScaleAnimation = new ScaleAnimation(0.1f, 5.5f, 0.1f, 5.5f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			}
			// The scale runs from 50 ms to 500 ms after the start, overlapping the 400 ms fade-in.
			mScaleAnimation.setStartOffset(50);
			mScaleAnimation.setDuration(450);
		}

		if (mAlphaAnimation == null) {
			// alpha animation
			mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			mAlphaAnimation.setDuration(400);
		}

		if (mAlphaOutAnimation == null) {
			mAlphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			mAlphaOutAnimation.setDuration(350);
			mAlphaOutAnimation.setStartOffset(600);
		}

		mAnimSet.addAnimation(mAlphaAnimation);
		mAnimSet.addAnimation(mScaleAnimation);
		mAnimSet.addAnimation(mAlphaOutAnimation);
		mAnimSet.setAnimationListener(mAnimationListener);
	}

	/**
	 * This method is to cancel all schedules.
	 */
	public void stop() {
		if (mIsStarted) {
			mHandler.removeCallbacks(mSecRunable);
			// A pending tick may be waiting either as the delayed runnable or as the queued
			// message, so both are removed.
			mHandler.removeMessages(NEXT_TICK);
			mIsStarted = false;
		}
	}

	/**
	 * This method is to start all schedules.
	 */
	public void start() {
		if (!mIsStarted) {
			mHandler.post(mSecRunable);
			mIsStarted = true;
			// Resetting the count makes a restart begin again at the first entry.
			mCount = 0;
		}
	}

	/**
	 * Destroy some member variables for memory leak.
	 */
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		mIsDestroy = true;
		unregisterListener();

		// stop uses mHandler, so it must run before the handler is cleared below.
		stop();

		if (mAlphaAnimation != null) {
			mAlphaAnimation = null;
		}

		if (mScaleAnimation != null) {
			mScaleAnimation = null;
		}

		if (mAlphaOutAnimation != null) {
			mAlphaOutAnimation = null;
		}

		if (mAnimSet != null) {
			mAnimSet = null;
		}

		mCallback = null;
		mHandler = null;
	}

	/**
	 * Implementation for FinalCountListener.
	 */
	@Override
	public void onNextTick() {
		if (!mIsDestroy) {
			int strid = -1;
			if (mIsImageUsed) {
				// Clearing first lets the same shared animation set restart from its beginning on
				// each tick.
				mImage.clearAnimation();
				strid = mResImgId[mCount];
				mImage.setImageResource(strid);
				mImage.startAnimation(mAnimSet);
			} else {
				mTextView.clearAnimation();
				strid = mResStrId[mCount];
				mTextView.setText(strid);
				mTextView.startAnimation(mAnimSet);
			}

			if (mListener != null) {
				mListener.onNextTick();
			}
		}
	}

	@Override
	public void onTimeUp() {
		if (mListener != null) {
			mListener.onTimeUp();
		}
	}

	private class SecRunnable implements Runnable {
		@Override
		public void run() {
			if (mHandler != null)
				mHandler.sendEmptyMessage(NEXT_TICK);
		}
	}

	private Callback mCallback = new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case NEXT_TICK:
				// With 4 entries, messages at counts 0 to 3 show the entries one second apart; at
				// count 4 onTimeUp fires and nothing is reposted.
				if (mCount >= mTotalCount) {
					onTimeUp();
				} else {
					onNextTick();
					// This is the only repost, so the chain ends once time is up.
					mHandler.postDelayed(mSecRunable, 1000);
				}
				mCount++;
				Log.e("debug", "mCount = " + mCount);
				break;

			default:
				break;
			}

			return true;
		}
	};

}
