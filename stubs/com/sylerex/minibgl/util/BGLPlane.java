/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** The background plane z = 0. */
public class BGLPlane {

	public int getIntersectionPointWithLine(BGLFloatLine line, BGLFloatVector out) {
		if (line.mDirection.getZ() == 0) {
			return -1;
		}
		float t = -line.mPoint.getZ() / line.mDirection.getZ();
		out.setAs(line.mPoint).addScaleVector(line.mDirection, t);
		return 0;
	}
}
