/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import android.graphics.Point;

import com.sylerex.opengles.BglInt;

/** A 2-D sprite in 800 x 480 screen pixels, placed by its top-left corner. */
public class BGLImage {
	private BGLTexture mTexture;
	private final int mWidth;
	private final int mHeight;
	private final Point mPosition = new Point();
	private float mScaleX = 1;
	private float mScaleY = 1;
	private boolean mVisible = true;

	/** Loads the picture from the selected archive at once. */
	public BGLImage(String picture) {
		mTexture = new BGLTexture(picture);
		mTexture.retain();
		BglInt w = new BglInt();
		BglInt h = new BglInt();
		mTexture.getTextureInfo(w, h, new BglInt());
		mWidth = w.mValue;
		mHeight = h.mValue;
	}

	public void setPosition(BGLFloatVector pos, int mode) {
		mPosition.set((int) pos.getX(), (int) pos.getY());
	}

	public Point getPosition() {
		return new Point(mPosition);
	}

	public void setScale(float sx, float sy) {
		mScaleX = sx;
		mScaleY = sy;
	}

	/** Nothing is drawn, so the alpha has no effect. */
	public void setAlpha(float alpha) {
	}

	public void setVisibility(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	/** Whether (x, y) lies on the image as scaled, visible or not. */
	public boolean rayHitImage(int x, int y) {
		return x >= mPosition.x && x < mPosition.x + mWidth * mScaleX
				&& y >= mPosition.y && y < mPosition.y + mHeight * mScaleY;
	}

	public void draw() {
	}

	public void delete() {
		if (mTexture != null) {
			mTexture.release();
			mTexture = null;
		}
	}
}
