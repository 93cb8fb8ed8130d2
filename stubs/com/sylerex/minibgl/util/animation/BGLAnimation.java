/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util.animation;

import android.os.SystemClock;

/** An animation of a target over a duration on the frame clock. */
public abstract class BGLAnimation<T> {

	public interface BGLAnimationListener {
		void onAnimationStart(BGLAnimation<?> animation);

		void onAnimationEnd(BGLAnimation<?> animation);

		void onAnimationRepeat(BGLAnimation<?> animation);
	}

	private long mDuration;
	private long mStartTime;
	private BGLAnimationListener mListener;

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void setAnimationListener(BGLAnimationListener listener) {
		mListener = listener;
	}

	protected abstract void applyTransformation(float interpolatedTime, T target);

	protected abstract void applyEndTransformation(T target);

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		if (mListener != null) {
			mListener.onAnimationStart(this);
		}
	}

	/** Applies the current frame; true, after the end values are applied, once the duration has passed. */
	public boolean advance(T target) {
		long elapsed = SystemClock.uptimeMillis() - mStartTime;
		if (elapsed >= mDuration) {
			applyEndTransformation(target);
			return true;
		}
		applyTransformation((float) elapsed / mDuration, target);
		return false;
	}

	public void end() {
		if (mListener != null) {
			mListener.onAnimationEnd(this);
		}
	}
}
