/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** A 3-vector in 16.16 fixed point. */
public class BglVector {
	private int mX, mY, mZ;

	public BglVector() {
	}

	public BglVector(int x, int y, int z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public BglVector(BglVector v) {
		setAs(v);
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getZ() {
		return mZ;
	}

	public void addX(int x) {
		mX += x;
	}

	public void addY(int y) {
		mY += y;
	}

	public void addZ(int z) {
		mZ += z;
	}

	public void setAs(BglVector v) {
		mX = v.mX;
		mY = v.mY;
		mZ = v.mZ;
	}

	public int dot(BglVector v) {
		return (int) (((long) mX * v.mX + (long) mY * v.mY + (long) mZ * v.mZ) >> 16);
	}

	public BglVector cross(BglVector v) {
		return new BglVector((int) (((long) mY * v.mZ - (long) mZ * v.mY) >> 16),
				(int) (((long) mZ * v.mX - (long) mX * v.mZ) >> 16),
				(int) (((long) mX * v.mY - (long) mY * v.mX) >> 16));
	}
}
