/*
 * Declares callbacks for touch, key and sensor events; the touch and key callbacks return a
 * boolean.
 */
package com.sylerex.snowboarding.activity;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface BgtGameInputInterface {
	boolean onTouchEvent(MotionEvent event);
	boolean onKeyEvent(int keyCode, KeyEvent event);
	void onSensorChanged(SensorEvent event);
}
