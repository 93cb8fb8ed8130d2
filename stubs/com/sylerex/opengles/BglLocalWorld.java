/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

import android.opengl.Matrix;

/** An object's transform: the translation m_Base and a rotation. */
public class BglLocalWorld {
	public BglVector m_Base = new BglVector();
	final float[] mRotation = new float[16];

	public BglLocalWorld() {
		Matrix.setIdentityM(mRotation, 0);
	}

	BglLocalWorld copy() {
		BglLocalWorld c = new BglLocalWorld();
		c.m_Base = new BglVector(m_Base);
		System.arraycopy(mRotation, 0, c.mRotation, 0, 16);
		return c;
	}
}
