/*
 * Callback for a touch event on a scene object, given with its camera; returns a boolean.
 */
package com.sylerex.snowboarding.util;

import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLObject;

public interface BGLObjectOnTouchListener {
	boolean onTouchEvent(MotionEvent ev,BGLCamera camera,BGLObject object);
}
