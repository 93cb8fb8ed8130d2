/*
 * Polling gate. elapsed() is true on its first call and then at most once per 1000 / fps ms, using
 * integer division, so 60 fps gives 16 ms.
 */
package com.sylerex.snowboarding.util;

import android.os.SystemClock;

/**
 * A frame-rate gate: elapsed() is true once a frame interval has passed since it last was.
 */
public class FPSTimer {
	private final long mInterval;
	private long mLast = -1;

	public FPSTimer(int fps) {
		mInterval = 1000 / fps;
	}

	public boolean elapsed() {
		long now = SystemClock.uptimeMillis();
		if (mLast < 0 || now - mLast >= mInterval) {
			mLast = now;
			return true;
		}
		return false;
	}
}
