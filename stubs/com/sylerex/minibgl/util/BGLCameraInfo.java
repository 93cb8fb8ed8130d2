/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** A snapshot of a camera: eye, target, fov in degrees and clip distances. */
public class BGLCameraInfo {
	private BGLFloatVector mFrom;
	private BGLFloatVector mAt;
	private float mFov;
	private float mNearClip;
	private float mFarClip;

	BGLCameraInfo(BGLFloatVector from, BGLFloatVector at, float fov, float nearClip, float farClip) {
		mFrom = new BGLFloatVector(from);
		mAt = new BGLFloatVector(at);
		mFov = fov;
		mNearClip = nearClip;
		mFarClip = farClip;
	}

	BGLCameraInfo copy() {
		return new BGLCameraInfo(mFrom, mAt, mFov, mNearClip, mFarClip);
	}

	public BGLFloatVector getFrom() {
		return new BGLFloatVector(mFrom);
	}

	public BGLFloatVector getAt() {
		return new BGLFloatVector(mAt);
	}

	public float getFov() {
		return mFov;
	}

	public float getNearClip() {
		return mNearClip;
	}

	public float getFarClip() {
		return mFarClip;
	}

	public void setFrom(BGLFloatVector from) {
		mFrom = new BGLFloatVector(from);
	}

	public void setAt(BGLFloatVector at) {
		mAt = new BGLFloatVector(at);
	}

	public void setFov(float fov) {
		mFov = fov;
	}
}
