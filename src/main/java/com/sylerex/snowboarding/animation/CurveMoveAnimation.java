/*
 * An Android view animation that moves straight down from fromY to toY while swaying sideways by a
 * sine wave. The sway makes mSways full cycles over the run, SWAY pixels to each side.
 */
package com.sylerex.snowboarding.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view down from fromY to toY pixels over its duration, swaying sideways n times.
 */
public class CurveMoveAnimation extends Animation {

	/** How far, in pixels, the view sways to each side. */
	private static final float SWAY = 30.0f;

	private final float mFromY;
	private final float mToY;
	private final int mSways;

	public CurveMoveAnimation(float fromY, float toY, int sways) {
		mFromY = fromY;
		mToY = toY;
		mSways = sways;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With sways set to 2, at t = 0.125 the sine reaches its peak and dx is 30. At t = 0 and t
		// = 1, dx is 0, so the view starts and ends centred.
		float dx = (float) (SWAY * Math.sin(2 * Math.PI * mSways * interpolatedTime));
		float dy = mFromY + (mToY - mFromY) * interpolatedTime;
		t.getMatrix().setTranslate(dx, dy);
	}
}
