/*
 * Holds the data for one level at run time. For the physics it keeps left and right wall and edge
 * segments and a goal segment. For drawing it keeps render handles for scenery, items and
 * obstacles, plus groups of coins. Code elsewhere fills the public fields. destroy() empties and
 * nulls the lists and frees the native render objects, so it must be the last call made on a
 * level.
 */
package com.sylerex.snowboarding.util;

import android.util.Log;

import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;

import java.util.ArrayList;

public class Level{
	private final static String TAG = "Level";
	
	//--------------------------------------------------
	// variables
	//--------------------------------------------------
	public int	id;
	
	// physic area
	public ArrayList<Wall2D>	mRWalls = new ArrayList<Wall2D>();
	public ArrayList<Wall2D>	mREdges = new ArrayList<Wall2D>();
	
	/**
	 * Wall2D segments for the left side, kept apart from the right-side lists above; each
	 * segment's normal is computed from its own end points.
	 */
	public ArrayList<Wall2D>	mLWalls = new ArrayList<Wall2D>();
	public ArrayList<Wall2D>	mLEdges = new ArrayList<Wall2D>();
	
	/**
	 * A single segment rather than a list; destroy() only drops the reference, as a Wall2D holds
	 * no native handle.
	 */
	public Wall2D 				mGoalObj = new Wall2D();
		
	/**
	 * One handle per placed tree or house, distinct from the single mTreeRenderObj and
	 * mHouseRenderObj handles further down.
	 */
	public ArrayList<BglHandle>	mTrees = new ArrayList<BglHandle>();
	public ArrayList<BglHandle>	mHouses = new ArrayList<BglHandle>();
	
	public float				mGridDist;		// 每一格與每一格的距離
	public float				mGoalDistance;	// 這個 level 所需要達到的 goal distance
	
	// items
	public ArrayList<Item>		mMoneys = new ArrayList<Item>();
	public ArrayList<Item>		mStars = new ArrayList<Item>();
	
	public ArrayList<CoinTrick>  mCoinTrick = new ArrayList<CoinTrick>();
	
	// obstacles
	public ArrayList<Obstacle>	mO_Snowman 		= new ArrayList<Obstacle>();
	public ArrayList<Obstacle>	mO_Tree 		= new ArrayList<Obstacle>();
	public ArrayList<Obstacle>	mO_Penguin 		= new ArrayList<Obstacle>();
	public ArrayList<Obstacle>	mO_Rock	 		= new ArrayList<Obstacle>();
	
	/**
	 * One render handle per kind of object; destroy() frees mTreeRenderObj with bglDeleteBillboard
	 * and the rest with bglDeleteObject, so the tree handle is treated as a billboard and the
	 * others as full objects.
	 */
	public BglHandle 			mTreeRenderObj 	  = new BglHandle();
	public BglHandle 			mMoneyRenderObj	  = new BglHandle();
	public BglHandle 			mHouseRenderObj	  = new BglHandle();
	public BglHandle 			mRockRenderObj	  = new BglHandle();
	public BglHandle 			mPenguinRenderObj = new BglHandle();
	public BglHandle 			mStarRenderObj	  = new BglHandle();
	public BglHandle 			mSnowmanRenderObj = new BglHandle();
	
	/**
	 * Optional; it stays null unless code elsewhere assigns a path, which is why destroy() checks
	 * it before calling delete().
	 */
	public BGLObject 			mPathObj = null;
	
	
	public static enum ItemType{
		Item_GoldCoin, Item_Accelerator, Item_GoldStar, Item_None
	}
	
	public static enum ObstacleType{
		Obstacle_Snowman, Obstacle_Tree, Obstacle_Penguin, Obstacle_Rock, Obstacle_None
	}
	
	/**
	 * A collectable with a segment from mFrom to mTo and a radius; the constructor creates its
	 * handle, so a new Item always starts with one.
	 */
	public static class Item {
		public ItemType		mType;
		public Vector2D		mFrom;
		public Vector2D		mTo;
		public float		mRadius;
		public BglHandle	mHandle;
		
		public boolean 		mIsUsed = false;	// 某遊戲階段,已經使用了就不會再生效了.
		public boolean 		mIsEated = false;	// 如果吃了,並且已經生效了之後,就會設成 true. 鏡頭再出現之後,在設成 false
		
		public Item(){
			mHandle = new BglHandle();
		}
	}
	
	/**
	 * Built like Item, with an extra mIsBack flag that starts false and is only changed by code
	 * elsewhere.
	 */
	public static class Obstacle {
		public ObstacleType	mType;
		public Vector2D		mFrom;
		public Vector2D		mTo;
		public float		mRadius;
		public boolean		mIsBack = false;
		public BglHandle	mHandle;
		
		public Obstacle(){
			mHandle = new BglHandle();
		}
	}
	
	/**
	 * mIsChecked starts false and mLastObjPos starts null until code elsewhere sets them.
	 */
	public static class CoinTrick {
		public ArrayList<Integer> 			mIndex 		= new ArrayList<Integer>();
		public boolean 						mIsChecked =false; 
		public int 							mNums;
		public BglVector 					mLastObjPos;
	}
	
	/**
	 * Each list is cleared and then set to null, so any later use of this level throws
	 * NullPointerException; a second destroy() call fails at the first clear().
	 */
	public void destroy(){
		Log.d(TAG, "##### destroy()");
		//--------------------------------------------------
		// clear
		//--------------------------------------------------
		mRWalls.clear(); mRWalls = null;
		mREdges.clear(); mREdges = null;
		mLWalls.clear(); mLWalls = null;
		mLEdges.clear(); mLEdges = null;
		mGoalObj = null;
		mTrees.clear(); mTrees = null;
		mMoneys.clear(); mMoneys = null;
		mStars.clear(); mStars = null;
		mCoinTrick.clear(); mCoinTrick = null;
		mO_Snowman.clear(); mO_Snowman = null;
		mO_Tree.clear(); mO_Tree = null;

		//--------------------------------------------------
		// release objects
		//--------------------------------------------------
		MiniBgl.bglDeleteBillboard(mTreeRenderObj);
		MiniBgl.bglDeleteObject(mMoneyRenderObj);
		MiniBgl.bglDeleteObject(mHouseRenderObj);
		MiniBgl.bglDeleteObject(mRockRenderObj);
		MiniBgl.bglDeleteObject(mPenguinRenderObj);
		MiniBgl.bglDeleteObject(mStarRenderObj);
		MiniBgl.bglDeleteObject(mSnowmanRenderObj);
		
		if( mPathObj != null ){
			mPathObj.delete();
			mPathObj = null;
		}
	}
}
