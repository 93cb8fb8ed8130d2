/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.minibgl.util.animation.BGLAnimation;
import com.sylerex.opengles.BglLocalWorld;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A loaded model or one of its named nodes. Models are engine scenes, which are not written: a
 * model loads empty at the origin, and a named node is made on first ask at its parent's position.
 */
public class BGLObject extends BGLHandle {
	private final Map<String, BGLObject> mChildren = new HashMap<String, BGLObject>();
	@SuppressWarnings("rawtypes")
	private BGLAnimation mAnimation;

	public BGLObject(BGLWorld world, String b3d, boolean flag) {
		MiniBgl.bglLoadObject(b3d, world, this);
	}

	private BGLObject(BGLObject parent) {
		MiniBgl.newNode(this).transform.m_Base = parent.getPosition(1);
	}

	public BGLObject getObjectByName(String name) {
		String key = name.toLowerCase(Locale.ROOT);
		BGLObject child = mChildren.get(key);
		if (child == null) {
			child = new BGLObject(this);
			mChildren.put(key, child);
		}
		return child;
	}

	public BglVector getPosition(int space) {
		BglVector pos = new BglVector();
		MiniBgl.bglGetObjectPosition(this, pos, space);
		return pos;
	}

	public void setPosition(BglVector pos, int space) {
		MiniBgl.bglSetObjectPosition(this, pos, space);
	}

	public void setPosition(BGLFloatVector pos, int space) {
		setPosition(pos.asBglVector(), space);
	}

	public void setVisibility(int visibility) {
		MiniBgl.bglSetObjectVisibility(this, visibility);
	}

	public int getVisibility() {
		MiniBgl.Node node = MiniBgl.node(this);
		return node == null ? 0 : node.visibility;
	}

	public void setKeyFrame(int keyFrame) {
		MiniBgl.bglSetObjectKeyFrame(this, keyFrame);
	}

	public int getKeyFrame() {
		MiniBgl.Node node = MiniBgl.node(this);
		return node == null ? 0 : node.keyFrame;
	}

	public void nextKeyFrame() {
		setKeyFrame(getKeyFrame() + 1);
	}

	public void backKeyFrame() {
		setKeyFrame(getKeyFrame() - 1);
	}

	/** Models load at the origin, unrotated. */
	public BglLocalWorld getInitialTransformMatrix() {
		return new BglLocalWorld();
	}

	public void setTransformMatrix(BglLocalWorld transform) {
		MiniBgl.bglSetObjectTransform(this, transform, 1);
	}

	public void startAnimation(BGLAnimation<?> animation) {
		mAnimation = animation;
		animation.start();
	}

	/** Stops the running animation without a callback. */
	public void clearAnimation() {
		mAnimation = null;
	}

	/** Plays one frame of the running animation, ending it once its duration has passed. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void advanceAnimation() {
		BGLAnimation animation = mAnimation;
		if (animation != null && animation.advance(this)) {
			if (mAnimation == animation) {
				mAnimation = null;
			}
			animation.end();
		}
	}

	public void delete() {
		for (BGLObject child : mChildren.values()) {
			child.delete();
		}
		MiniBgl.bglDeleteObject(this);
	}
}
