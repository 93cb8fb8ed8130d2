/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

/** A mutable float 3-vector; the mutators work in place. */
public class BGLFloatVector {
	private float mX, mY, mZ;

	public BGLFloatVector() {
	}

	public BGLFloatVector(float x, float y, float z) {
		setXYZ(x, y, z);
	}

	public BGLFloatVector(BGLFloatVector v) {
		setAs(v);
	}

	public BGLFloatVector(BglVector v) {
		setAs(v);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	public void setZ(float z) {
		mZ = z;
	}

	public void setXYZ(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public BGLFloatVector setAs(BGLFloatVector v) {
		setXYZ(v.mX, v.mY, v.mZ);
		return this;
	}

	public BGLFloatVector setAs(BglVector v) {
		setXYZ(MiniBgl.EGL_FloatFromFixed(v.getX()), MiniBgl.EGL_FloatFromFixed(v.getY()),
				MiniBgl.EGL_FloatFromFixed(v.getZ()));
		return this;
	}

	public BGLFloatVector add(float x, float y, float z) {
		setXYZ(mX + x, mY + y, mZ + z);
		return this;
	}

	public BGLFloatVector add(BGLFloatVector v) {
		return add(v.mX, v.mY, v.mZ);
	}

	public BGLFloatVector substract(BGLFloatVector v) {
		return add(-v.mX, -v.mY, -v.mZ);
	}

	public BGLFloatVector substract(BglVector v) {
		return substract(new BGLFloatVector(v));
	}

	public BGLFloatVector scale(float s) {
		setXYZ(mX * s, mY * s, mZ * s);
		return this;
	}

	public BGLFloatVector addScaleVector(BGLFloatVector v, float s) {
		return add(v.mX * s, v.mY * s, v.mZ * s);
	}

	public BGLFloatVector negate() {
		return scale(-1);
	}

	public BglVector asBglVector() {
		return new BglVector(MiniBgl.EGL_FixedFromFloat(mX), MiniBgl.EGL_FixedFromFloat(mY),
				MiniBgl.EGL_FixedFromFloat(mZ));
	}

	@Override
	public String toString() {
		return "(" + mX + ", " + mY + ", " + mZ + ")";
	}
}
