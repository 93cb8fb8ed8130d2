/*
 * Produces jittered copies of a reference vector by adding an independent random offset in [0,
 * coef) to each axis. getVector() works in fixed point through BglVector, and getFloatVector()
 * uses plain floats. The reference is kept as passed, not copied here, so later changes to it show
 * up in later results.
 */
package com.sylerex.snowboarding.util;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

import java.util.Random;

public class RandomVector {
	private final static String TAG = "RandomVector";
	private final static Random sRandom = new Random();
	
	private float			mCoefX = 0;
	private float			mCoefY = 0;
	private float			mCoefZ = 0;
	private BglVector		mReferenceVector = null;
	
	public RandomVector(BglVector referenceVec, float coefX, float coefY, float coefZ){
		mReferenceVector = referenceVec;
		mCoefX = coefX;
		mCoefY = coefY;
		mCoefZ = coefZ;
	}
	
	public BglVector getVector(){
	    BglVector ret = new BglVector(mReferenceVector);
	    
	    float valX = getRandom(mCoefX);
	    float valY = getRandom(mCoefY);
	    float valZ = getRandom(mCoefZ);
	    
	    // BglVector components are fixed-point, so each float offset is converted first; e.g.
	    // coefY 2 and a draw of 0.25 add 0.5 in fixed-point form.
	    ret.addX( MiniBgl.EGL_FixedFromFloat(valX) );
	    ret.addY( MiniBgl.EGL_FixedFromFloat(valY) );
	    ret.addZ( MiniBgl.EGL_FixedFromFloat(valZ) );

		return ret;
	}
	
	public BGLFloatVector getFloatVector(){
		BGLFloatVector ret = new BGLFloatVector(mReferenceVector);		    
	    float valX = getRandom(mCoefX);
	    float valY = getRandom(mCoefY);
	    float valZ = getRandom(mCoefZ);
	    
	    ret.add( valX, valY, valZ );
	    
		return ret;
	}
	
	/**
	 * Returns a value from 0 up to, but not including, coef. One Random serves every call, so
	 * each call gets its own value.
	 */
	public static float getRandom(float coef){
		return coef * sRandom.nextFloat();
	}
	
	/**
	 * Only Y gets a random offset in [0, coef); X and Z stay as a new BglVector leaves them.
	 */
	public static BglVector getGravity(float coef){
		BglVector ret = new BglVector();
		float valY = getRandom(coef);
		ret.addY( MiniBgl.EGL_FixedFromFloat(valY) );
		
		return ret;
	}
}
