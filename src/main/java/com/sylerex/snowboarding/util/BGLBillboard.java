/*
 * Java-side handle for a native MiniBgl billboard. Construction creates or duplicates the native
 * object, with this instance as its handle. Each getter and setter forwards to a MiniBgl call and
 * throws RuntimeException on a nonzero return code. Native getters write into cached BglInt and
 * BglVector fields, so getPosition returns the same object every time, and the next call
 * overwrites it. Alpha is kept in the library's fixed-point form, with float conversions built on
 * top. destroy releases the native billboard and nulls the cached fields, so no other method
 * should be used after it.
 */
package com.sylerex.snowboarding.util;

import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.opengles.BglBillboardInfo;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglInt;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

/**
 * Wraps a native MiniBgl billboard.
 */
public class BGLBillboard extends BglHandle {

	@SuppressWarnings("unused")
	private static final String TAG = "BGLBillboard";
	/**
	 * Reused output buffers for the native get and set calls.
	 */
	private BglVector mPos = new BglVector();
	private BglInt mVisibility = new BglInt();
	private BglInt mAlpha = new BglInt();
	private BglInt mKeyFrame = new BglInt();
	private int mTotalFrame = 0;
	
	/**
	 * @throws RuntimeException if the native billboard cannot be created
	 */
	public BGLBillboard(BGLWorld world, String resFilename, int totalFrame) {
		int ret = MiniBgl.bglNewBillboard(resFilename, totalFrame, world, this);
		if (ret != 0) {
			throw new RuntimeException("Init BGLBillboard error...");
		}
		// New billboards start on frame 0.
		MiniBgl.bglSetBillboardFrame(this, 0);
		mTotalFrame = totalFrame;		
	}
	
	public BGLBillboard(BGLBillboard orignal) {
		int ret = MiniBgl.bglDuplicateBillboard(orignal, this);
		if (ret != 0) {
			throw new RuntimeException("Init Duplicate BGLBillboard error...");
		}
		// The frame count is a Java-side field, so it is copied from the source billboard here.
		mTotalFrame = orignal.getFrameLength();
	}
	
	
	public void render() {
		
	}
	
	public void setSize(float w, float h) {
		BglBillboardInfo bInfo = new BglBillboardInfo();
		// Reads the current setup first so only width and height change. The other fields go back
		// to the native side as they were.
		MiniBgl.bglGetBillboardInfo(this, bInfo);
		bInfo.m_width = MiniBgl.EGL_FixedFromFloat(w);
		bInfo.m_height = MiniBgl.EGL_FixedFromFloat(h);
		int ret = MiniBgl.bglSetupBillboard(this, bInfo);
		if (ret != 0) {
			throw new RuntimeException("Setup BGLBillboard error...");
		}
	}
	
	public void destroy() {
		int ret = MiniBgl.bglDeleteBillboard(this);
		if (ret != 0) {
			throw new RuntimeException("destroy BGLBillboard error...");
		}
		mPos = null;
		mVisibility = null;
		mAlpha = null;
		mKeyFrame = null;
	}
	
	public int getFrameLength() {
		return mTotalFrame;
	}
	
	public int getKeyFrame() {
		int ret = MiniBgl.bglGetBillboardFrame(this, mKeyFrame);
		if (ret != 0) {
			throw new RuntimeException("getFrameLength error...");
		}
		return mKeyFrame.mValue;
	}
	
	public void setKeyFrame(int key) {
		// Out-of-range keys are ignored without error: with 4 frames, keys 0 to 3 apply and 4 or
		// -1 do nothing.
		if (key >= 0 && key < mTotalFrame) {
			mKeyFrame.setValue(key);
			int ret = MiniBgl.bglSetBillboardFrame(this, mKeyFrame.mValue);
			if (ret != 0) {
				throw new RuntimeException("setKeyFrame error...");
			}
		}
	}
	
	public BglVector getPosition() {
		int ret = MiniBgl.bglGetBillboardPosition(this, mPos);
		if (ret != 0) {
			throw new RuntimeException("getPosition error...");
		}
		return mPos;
	}

	public void setPosition(BglVector pos) {
		mPos.setAs(pos);
		int ret = MiniBgl.bglSetBillboardPosition(this, mPos);
		if (ret != 0) {
			throw new RuntimeException("setPosition error...");
		}
	}
	
	public void setVisibility(int vis) {
		// The cached value is updated before the native call, so it holds the requested value even
		// if the call fails and throws.
		mVisibility.setValue(vis);
		int ret = MiniBgl.bglSetBillboardVisibility(this, vis);
		if (ret != 0) {
			throw new RuntimeException("setVisibility error...");
		}
	}
	
	public int isVisible() {
		int ret = MiniBgl.bglGetBillboardVisibility(this, mVisibility);
		if (ret != 0) {
			throw new RuntimeException("getVisibility error...");
		}
		return mVisibility.mValue;
	}

	public int getAlpha() {
		int ret = MiniBgl.bglGetBillboardAlpha(this, mAlpha);
		if (ret != 0) {
			throw new RuntimeException("getVisibility error...");
		}
		return mAlpha.mValue;
	}
	
	/**
	 * Get float alpha value
	 * @return return float value
	 */
	public float getFloatAlpha(){
		// Converts the fixed-point alpha from getAlpha with the library's fixed-to-float
		// conversion.
		return MiniBgl.EGL_FloatFromFixed(getAlpha());
	}
	
	/**
	 * Set float alpha value
	 * @param alpha float alpha value
	 */
	public void setFloatAlpha(float alpha){
		setAlpha(MiniBgl.EGL_FixedFromFloat(alpha));
	}

	/**
	 * Set integer alpha value
	 * @param alpha integer alpha value
	 */
	public void setAlpha(int alpha) {
		mAlpha.setValue(alpha);
		int ret = MiniBgl.bglSetBillboardAlpha(this, mAlpha.mValue);
		if (ret != 0) {
			throw new RuntimeException("setAlpha error...");
		}
	}
	
	/**
	 * Get float alpha value
	 * @return return float value
	 */
	public float getAlphaFloat() {
		// Divides the raw alpha by 65535, so 65535 maps to 1.0 and 0 maps to 0.0.
		int a = getAlpha();
		return a/65535.0f;
	}
}
