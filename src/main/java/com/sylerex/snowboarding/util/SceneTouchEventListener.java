/*
 * Callback contract for scenes that handle a touch event together with the current camera.
 */
package com.sylerex.snowboarding.util;

import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLCamera;

public interface SceneTouchEventListener {
	public boolean onTouchEvent(MotionEvent event, BGLCamera cam);
}
