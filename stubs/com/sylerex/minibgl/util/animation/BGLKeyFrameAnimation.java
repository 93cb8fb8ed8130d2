/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util.animation;

import com.sylerex.minibgl.util.BGLObject;

/** Walks an object's keyframe from one frame to another, either way. */
public class BGLKeyFrameAnimation extends BGLAnimation<BGLObject> {
	private final int mFrom;
	private final int mTo;

	public BGLKeyFrameAnimation(int from, int to) {
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, BGLObject target) {
		target.setKeyFrame(mFrom + Math.round((mTo - mFrom) * interpolatedTime));
	}

	@Override
	protected void applyEndTransformation(BGLObject target) {
		target.setKeyFrame(mTo);
	}
}
