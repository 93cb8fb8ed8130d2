/*
 * A 2D segment whose normal is recomputed whenever either end point changes: the unit direction
 * from start to end becomes (-y, x), so a wall from (0,0) to (2,0) gets the normal (0,1);
 * setNormal() holds only until the next setFrom() or setTo().
 */
package com.sylerex.snowboarding.util;

public class Wall2D{
	private final static String TAG = "Wall2D";
	
	private Vector2D mVecFrom = new Vector2D();
	private Vector2D mVecTo = new Vector2D();
	private Vector2D mVecNormal = new Vector2D();
	
	
	
	public Wall2D(){
		
	}
	
	public void setFrom(Vector2D pin){
		mVecFrom.setTo(pin);
		calculateNormal();
	}
	
	public void setTo(Vector2D pin){
		mVecTo.setTo(pin);
		calculateNormal();
	}
	
	public void setNormal(Vector2D pin){
		mVecNormal.setTo(pin);
	}
	
	public Vector2D getFrom(){
		return mVecFrom;
	}
	
	public Vector2D getTo(){
		return mVecTo;
	}
	
	public Vector2D getNormal(){
		return mVecNormal;
	}
	
	private void calculateNormal(){
		Vector2D tempNor = mVecTo.sub(mVecFrom);
		tempNor = tempNor.normalize();
		// A new Vector2D replaces the field, so a reference taken earlier from getNormal() keeps
		// the old normal.
		this.mVecNormal = new Vector2D(-tempNor.y, tempNor.x);		
	}
	
	
}
