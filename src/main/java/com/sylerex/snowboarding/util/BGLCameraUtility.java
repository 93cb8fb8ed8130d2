/*
 * Static helpers that compute the area a camera sees on a plane at a given depth. The result is a
 * bound box centred on the origin in x and y, with min as the left-top corner and max as the
 * right-bottom corner. Half-width is tan(fov/2) times the depth gap, and half-height scales that
 * by a window aspect ratio. getViewBoundOnBgZDepth shifts such a box to where the camera's line
 * meets a background plane. All methods share one static scratch vector, so calls are not meant to
 * overlap across threads.
 */
package com.sylerex.snowboarding.util;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatBoundBox;
import com.sylerex.minibgl.util.BGLFloatLine;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLPlane;
import com.sylerex.minibgl.util.BGLWindow;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.BglWindow;

public class BGLCameraUtility {

	private static BGLFloatVector mTempVector = new BGLFloatVector();
	
	public final static BGLFloatBoundBox getViewRectOfCameraAtZDepth(BGLCamera camera, BGLFloatVector pos, int w, int h) {
		mTempVector.setAs(pos);
		BGLCameraInfo camInfo = camera.getCameraInfo();
		// For example, fov 90 gives tan(45°) = 1, so a depth gap of 10 yields half-width 10, and a
		// 1280 by 720 window gives half-height 5.625.
		double wScale = Math.tan(Math.toRadians(camInfo.getFov() / 2.0f));
		double zDiff = Math.abs(mTempVector.getZ() - camInfo.getFrom().getZ());
		double _width = wScale * zDiff;
		double _height = (h * _width) /  w;		
		
		BGLFloatVector min = new BGLFloatVector((float) (-_width), (float) (_height), mTempVector.getZ());
		BGLFloatVector max = new BGLFloatVector((float) (_width), (float) (-_height), mTempVector.getZ());
		
		BGLFloatBoundBox ret = new BGLFloatBoundBox(min, max);
		return ret;
	}
		
	public final static BGLFloatBoundBox getViewRectOfCameraAtZDepth(BGLCamera camera, BglVector pos, int w, int h) {
		// Passing the shared scratch vector in works because the callee's first step copies the
		// argument into that same vector.
		return getViewRectOfCameraAtZDepth(camera, mTempVector.setAs(pos), w, h);
	}
	
	public final static BGLFloatBoundBox getViewRectOfCameraAtZDepth(
			BGLFloatVector pos, float fov, BGLFloatVector atPos) {
		mTempVector.setAs(atPos);
		double wScale = Math.tan(Math.toRadians(fov / 2.0f));
		double zDiff = Math.abs(mTempVector.getZ() - pos.getZ());
		// fixed screen size
		double _win_width =  1366;
		double _win_height = 768;
		double _width = wScale * zDiff;
		// Uses the fixed 1366 by 768 ratio rather than a real window, so half-width 10 gives
		// half-height about 5.62.
		double _height = (_win_height * _width) /  _win_width;		
		
		BGLFloatVector min = new BGLFloatVector((float) (-_width), (float) (_height), mTempVector.getZ());
		BGLFloatVector max = new BGLFloatVector((float) (_width), (float) (-_height), mTempVector.getZ());
		
		BGLFloatBoundBox ret = new BGLFloatBoundBox(min, max);
		return ret;
	}
	
	public final static BGLFloatBoundBox getViewBoundOnBgZDepth(BGLCamera camera, float fov, BGLWindow win, BGLPlane bg) {
		camera.updateCameraInfo();
		BglWindow winInfo = win.getWindowInfo();
		camera.getShootingVector(winInfo.m_w/2, winInfo.m_h/2);
		
		// The direction has only a z component, so the line runs from the camera parallel to the z
		// axis.
		BGLFloatLine line = new BGLFloatLine(camera.getCameraPosition(), new BglVector(0, 0, 65536));
				
		BGLFloatVector pos = new BGLFloatVector();
		
		bg.getIntersectionPointWithLine(line, pos);
		BGLFloatVector bgPos = new BGLFloatVector(pos);

		// Only the x and y of the hit point are used as the offset, so the shifted box keeps the
		// plane's depth.
		pos.setZ(0.0f);
		
		BGLFloatBoundBox currentRect = getViewRectOfCameraAtZDepth(camera.getFloatPosition(), fov, bgPos);
		currentRect.getMax().add(pos);
		currentRect.getMin().add(pos);
		
		return currentRect;
	}

}
