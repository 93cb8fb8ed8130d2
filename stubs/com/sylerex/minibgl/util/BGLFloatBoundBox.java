/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** A box given by two live corner vectors. */
public class BGLFloatBoundBox {
	private final BGLFloatVector mMin;
	private final BGLFloatVector mMax;

	public BGLFloatBoundBox(BGLFloatVector min, BGLFloatVector max) {
		mMin = min;
		mMax = max;
	}

	public BGLFloatVector getMin() {
		return mMin;
	}

	public BGLFloatVector getMax() {
		return mMax;
	}
}
