/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.opengles.BglCamera;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

/**
 * A camera. Camera files are engine scenes, which are not written: a named camera loads with a
 * default eye, target and fov, and reset() goes back to them.
 */
public class BGLCamera extends BGLHandle {
	private final BGLCameraInfo mLoaded;
	private BGLCameraInfo mInfo;
	private int mKeyFrame;

	public BGLCamera(String name, int w, int h) {
		this(new BGLCameraInfo(new BGLFloatVector(0, 1, -5), new BGLFloatVector(0, 1, 0), 45, 0.1f, 1000));
	}

	public BGLCamera(BglCamera raw, int w, int h) {
		this(new BGLCameraInfo(new BGLFloatVector(raw.m_From), new BGLFloatVector(raw.m_At),
				MiniBgl.EGL_FloatFromFixed(raw.m_Fov), MiniBgl.EGL_FloatFromFixed(raw.m_Near_Clip),
				MiniBgl.EGL_FloatFromFixed(raw.m_Far_Clip)));
	}

	private BGLCamera(BGLCameraInfo loaded) {
		MiniBgl.newNode(this);
		mLoaded = loaded;
		mInfo = loaded.copy();
	}

	public BGLCameraInfo getCameraInfo() {
		return mInfo.copy();
	}

	public void setCameraInfo(BGLCameraInfo info) {
		mInfo = info.copy();
	}

	public void updateCameraInfo() {
	}

	public BglVector getCameraPosition() {
		return mInfo.getFrom().asBglVector();
	}

	public BGLFloatVector getFloatPosition() {
		return mInfo.getFrom();
	}

	public void setCameraPosition(BglVector pos) {
		mInfo.setFrom(new BGLFloatVector(pos));
	}

	/** The direction from the eye towards the target: the ray through the screen centre. */
	public BGLFloatVector getShootingVector(int x, int y) {
		return mInfo.getAt().substract(mInfo.getFrom());
	}

	public void reset() {
		mInfo = mLoaded.copy();
		mKeyFrame = 0;
	}

	public void nextKeyframe() {
		mKeyFrame++;
	}

	public void setKeyFrame(int keyFrame) {
		mKeyFrame = keyFrame;
	}

	public void delete() {
		MiniBgl.bglDeleteObject(this);
	}
}
