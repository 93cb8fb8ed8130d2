/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.opengles.BglVector;

/** A ray from a point along a direction. */
public class BGLFloatLine {
	final BGLFloatVector mPoint;
	final BGLFloatVector mDirection;

	public BGLFloatLine(BglVector point, BglVector direction) {
		mPoint = new BGLFloatVector(point);
		mDirection = new BGLFloatVector(direction);
	}
}
