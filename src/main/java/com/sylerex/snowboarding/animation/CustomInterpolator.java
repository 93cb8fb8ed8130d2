/*
 * Maps t in 0..1 to (1 − cos πt) / 2: 0 gives 0, 0.5 gives 0.5 and 1 gives 1, with zero slope at
 * both ends.
 */
package com.sylerex.snowboarding.animation;

import android.view.animation.Interpolator;

/**
 * Eases in and out: the snowflake starts and ends its cycle slowly.
 */
public class CustomInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return (float) (1 - Math.cos(Math.PI * input)) / 2;
	}
}
