/*
 * Builds and tears down the playable scene for the nine snowboard stages, indexed 0 to 8. init()
 * loads hidden template models from a shared archive into a new Level, then calls switchLevel.
 * switchLevel first swaps in the chosen stage's scene model, wall model, optional path and camera,
 * then runs that stage's initLevelN method. Each initLevelN empties the Level through disposeLevel
 * and reads named marker objects from the wall and scene models. It turns pairs of wall markers
 * into 2D segments on the x/z plane and replaces item and obstacle markers with hidden duplicates
 * of the templates. The Level is exposed through getLevelObject and freed by destroy(); init() has
 * to run before switchLevel or resetScene, because both depend on the fields it fills.
 */
package com.sylerex.snowboarding.activity;

import android.util.Log;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.opengles.BglBillboardInfo;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.util.Level;
import com.sylerex.snowboarding.util.Vector2D;
import com.sylerex.snowboarding.util.Wall2D;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;

/**
 * Owns the per-stage models, the camera and the Level that collects collision segments, items and
 * obstacles. A stage switch deletes the old models and list entries before it loads new ones, so
 * only one stage's data lives in the world at a time.
 */
public class BgtSnowBoardScene 
{
	private static final String TAG 			= "BgtSnowBoardScene";
	/**
	 * The game that supplies the world, resource manager, controller and starting level index. The
	 * constructor stores it, and init reads from it.
	 */
	private BgtSnowBoardGame mSnowboardGame 	= null;
	/**
	 * Scene model of the current stage, replaced on each switch. Its named tree, coin, star and
	 * obstacle markers are looked up, hidden and copied by the initLevelN methods.
	 */
	private BGLObject 		 mStage 			= null;
	/**
	 * Model of the current stage that carries the R_WALLn, L_WALLn, GOAL01 and GOAL02 marker
	 * objects. The initLevelN methods read its marker positions and then delete it.
	 */
	private BGLObject 		 mWall 				= null;
	/**
	 * Shared level state: wall and edge segment lists, item and obstacle lists, coin groups, goal
	 * data and the template handles loaded in init. init creates it, and destroy sets it to null.
	 */
	private Level			 mLevel				= null;
	/**
	 * World that every loaded model, billboard and duplicate is attached to. It is taken from the
	 * game in init.
	 */
	private BGLWorld		 mWorld				= null;
	/**
	 * Camera start position for the current stage, after the fixed offsets are applied in
	 * initLevelSenceAndCamera. It stays null until a stage has been loaded.
	 */
	private BglVector		 mInitCameraPos		= null;
	/**
	 * Supplies the viewport width and height for the camera and receives each newly built camera
	 * through setCamera.
	 */
	private BgtGameController mController		= null;
	/**
	 * Selects which packed resource file the following model loads read from. A selection is made
	 * before each batch of loads and cleared with null afterwards.
	 */
	private ResCombineManager mManager			= null;
	/**
	 * Camera of the current stage. It is deleted and rebuilt on every stage switch.
	 */
	private BGLCamera		 mCamera			= null;
	
	/**
	 * Archive to select before the stage's models and camera are loaded, indexed by stage 0 to 8.
	 * This array and the three below are read with the same index, so they must keep the same
	 * length and order.
	 */
	private String[]		 mStrB3Z			= new String[]
	                                             { "SB_STAGE1.B3Z",
		 	                                           "SB_STAGE2.B3Z",
		 	                                           "SB_STAGE3.B3Z",
		 	                                           "SB_STAGE4.B3Z",	
		 	                                           "SB_STAGE5.B3Z",
		 	                                           "SB_STAGE6.B3Z",	
		 	                                           "SB_STAGE7.B3Z",	
		 	                                           "SB_STAGE8.B3Z",	
		 	                                           "SB_STAGE9.B3Z"	
		 	                                         };
	/**
	 * Scene model for each stage index. The initLevelN methods find tree, coin, star and obstacle
	 * markers in it by name.
	 */
	private String[]		 mStrObject			= new String[]
	                                             { "SB_STAGE01.B3D",
												   "SB_STAGE02.B3D",
												   "SB_STAGE03.B3D",
												   "SB_STAGE04.B3D",
												   "SB_STAGE05.B3D",
												   "SB_STAGE06.B3D",
												   "SB_STAGE07.B3D",
												   "SB_STAGE08.B3D",
												   "SB_STAGE09.B3D"
                                                 };
	/**
	 * Wall model for each stage index. It holds the wall, edge and goal markers that become Wall2D
	 * segments.
	 */
	private String[]		 mStrWall			= new String[]
                                                { "SB_WALL01.B3D",
												  "SB_WALL02.B3D",
												  "SB_WALL03.B3D",
												  "SB_WALL04.B3D",
												  "SB_WALL05.B3D",
												  "SB_WALL06.B3D",
												  "SB_WALL07.B3D",
												  "SB_WALL08.B3D",
												  "SB_WALL09.B3D"
												};
	/**
	 * Camera description for each stage index, passed to the BGLCamera constructor.
	 */
	private String[]		 mStrCamera			= new String[]
                                                { "SB_STAGE01.000",
												  "SB_STAGE02.000",
												  "SB_STAGE03.000",
												  "SB_STAGE04.000",
												  "SB_STAGE05.000",
												  "SB_STAGE06.000",
												  "SB_STAGE07.000",
												  "SB_STAGE08.000",
												  "SB_STAGE09.000"
												};
	
	/**
	 * Only stores the game reference. Nothing is loaded until init() is called, so the other
	 * public methods depend on init having run first.
	 */
	public BgtSnowBoardScene(BgtSnowBoardGame game)
	{
		mSnowboardGame = game;
	}
	
	/**
	 * Creates a fresh Level, loads the shared templates that every stage copies from, then loads
	 * the game's current stage. Calling it again replaces mLevel without running disposeLevel on
	 * the previous one.
	 */
	public void init()
	{
		// A new Level is created here, so the template handles filled below belong to this
		// instance.
		mLevel = new Level();
		// Read before the templates are loaded and passed to switchLevel at the end. A value
		// outside 0 to 8 leaves the scene without a stage, because switchLevel ignores it.
		int initLevel = mSnowboardGame.getCurrentLevel();
		mWorld = mSnowboardGame.getWorld();
		mManager = mSnowboardGame.getResCombineManager();
		// These four references must be valid before the loads below, which use mWorld and
		// mManager directly, and before the stage switch, which also uses mController.
		mController = mSnowboardGame.getController();
		
		// Load Global Stage
		mManager.selectBglResourceFile("SB_STAGEGLOBAL.B3Z");
		// [Load] Tree Billboard Render Object
		MiniBgl.bglNewBillboard("sb_tree.bfm", 1, mWorld, mLevel.mTreeRenderObj);
		// The tree billboard is a template only. It stays hidden, and the initLevelN methods
		// duplicate it once per decorative tree and once per tree obstacle.
		MiniBgl.bglSetBillboardVisibility(mLevel.mTreeRenderObj, 0);
		// [Load] Money Render Object
		MiniBgl.bglLoadObject("sb_cur.B3D", mWorld, mLevel.mMoneyRenderObj);
		// The coin, star, house, snowman, rock and penguin models are loaded the same way and
		// hidden at once. The visible items come from bglDuplicateObject copies made per marker.
		// The house template is loaded and hidden here, but none of the shown initLevelN methods
		// copies it.
		MiniBgl.bglSetObjectVisibility(mLevel.mMoneyRenderObj, 0);
		// [Load] Star Render Object
		MiniBgl.bglLoadObject("sb_star.B3D", mWorld, mLevel.mStarRenderObj);
		MiniBgl.bglSetObjectVisibility(mLevel.mStarRenderObj, 0);
		// [Load] House Render Object
		MiniBgl.bglLoadObject("sb_house.B3D", mWorld, mLevel.mHouseRenderObj);
		MiniBgl.bglSetObjectVisibility(mLevel.mHouseRenderObj, 0);
		// [Load] Snowman Render Object
		MiniBgl.bglLoadObject("sb_snowm.B3D", mWorld, mLevel.mSnowmanRenderObj);
		MiniBgl.bglSetObjectVisibility(mLevel.mSnowmanRenderObj, 0);
		// [Load] Rock Render Object
		MiniBgl.bglLoadObject("sb_sd.B3D", mWorld, mLevel.mRockRenderObj);
		MiniBgl.bglSetObjectVisibility(mLevel.mRockRenderObj, 0);
		// [Load] Penguin Render Object
		MiniBgl.bglLoadObject("sb_pg.B3D", mWorld, mLevel.mPenguinRenderObj);
		MiniBgl.bglSetObjectVisibility(mLevel.mPenguinRenderObj, 0);
		
		// Clears the archive selection after the global loads, so no later load reads from
		// SB_STAGEGLOBAL.B3Z by accident. initLevelSenceAndCamera selects the stage archive
		// itself.
		mManager.selectBglResourceFile(null);
		
		// Load the current level's stage
		switchLevel(initLevel);
	}
	
	/**
	 * Replaces the stage-wide assets in a fixed order: it selects the stage archive, deletes the
	 * previous models and camera, loads the new scene, wall and optional path models, then builds
	 * and offsets the camera. The caller must pass 0 to 8. Any other value throws on the array
	 * lookups, and switchLevel filters it out.
	 */
	private void initLevelSenceAndCamera(int initLevel)
	{
		// Must come before the BGLObject and BGLCamera constructors below, because they load by
		// name from whichever archive is currently selected.
		mManager.selectBglResourceFile(mStrB3Z[initLevel]); 
		// The previous level's stage, wall model, path and camera are deleted first so they do not
		// stay in mWorld alongside the new ones.
		if(mStage != null)
		{
			mStage.delete();
			mStage = null;
		}
		
		if(mWall != null)
		{
			mWall.delete();
			mWall = null;
		}
		
		if(mCamera != null)
		{
			mCamera.delete();
			mCamera = null;
		}
		
		// The path object belongs to the Level rather than to this class. It is deleted here, and
		// the field is overwritten a few lines below with the new path or with null.
		if(mLevel.mPathObj != null)
		{
			mLevel.mPathObj.delete();
		}
		
		// New scene model for this stage. Its marker objects are read afterwards by the matching
		// initLevelN, so it must be loaded before that method runs.
		mStage = new BGLObject(mWorld, mStrObject[initLevel],true);
		// The wall model must exist before initLevelN, which builds every wall segment and the
		// goal from its markers.
		mWall = new BGLObject(mWorld, mStrWall[initLevel],true);
		mWall.setVisibility(1);
		BGLObject path = null;
		// Only stages 6, 7 and 8 load a path model, and each one is hidden as soon as it is
		// created. For stages 0 to 5, path stays null and mLevel.mPathObj is cleared.
		if(initLevel == 6) {
			path = new BGLObject(mWorld, "sb_path07.b3d", true);
			path.setVisibility(0);
		} else if(initLevel == 7) {
			path = new BGLObject(mWorld, "sb_path08.b3d", true);
			path.setVisibility(0);
		} else if(initLevel == 8) {
			path = new BGLObject(mWorld, "sb_path09.b3d", true);
			path.setVisibility(0);
		}
		
		mLevel.mPathObj = path;
		// The camera is read from the stage's camera file and sized to the controller's current
		// viewport.
		mCamera = new BGLCamera(mStrCamera[initLevel], 
				mController.getWidth(), 
				mController.getHeight());
		
		// Shifts the loaded camera position by -2.5 on z and +0.3 on y, converting both to fixed
		// point first. For example, a file position with z 10.0 and y 2.0 ends at z 7.5 and y 2.3.
		BglVector cameraPos = mCamera.getCameraPosition();
		cameraPos.addZ(MiniBgl.EGL_FixedFromFloat(-2.5f));
		cameraPos.addY(MiniBgl.EGL_FixedFromFloat(0.3f));
		mCamera.setCameraPosition(cameraPos);
		// The start position is kept in a separate BglVector built from the adjusted position.
		// getInitCameraPos returns it to callers that need the stage's starting view.
		mInitCameraPos = new BglVector(cameraPos);		
		// The controller gets the new camera only after the offset is applied, so its first view
		// already uses the adjusted position.
		mController.setCamera(mCamera);
		
		// Clears the archive selection again, so loads made elsewhere do not read from this
		// stage's archive.
		mManager.selectBglResourceFile(null);
	}
	
	/**
	 * Loads stage 0 to 8. Each case first replaces the models and camera, then fills the Level
	 * from the new wall and scene models. That order is required, because initLevelN reads mWall
	 * and mStage.
	 */
	public void switchLevel(int level)
	{
		// The nine cases differ only in which initLevelN runs. The shared call to
		// initLevelSenceAndCamera(level) keeps the archive, model and camera arrays in step with
		// the chosen method.
		switch(level)
		{
		case 0:
				initLevelSenceAndCamera(level);
				initLevel0(); 
				break;
		case 1: 
				initLevelSenceAndCamera(level);
				initLevel1();
				break;
		case 2: 
				initLevelSenceAndCamera(level);
				initLevel2();
				break;
		case 3:
				initLevelSenceAndCamera(level);
				initLevel3();
				break;
		case 4:
				initLevelSenceAndCamera(level);
				initLevel4();
				break;
		case 5:
				initLevelSenceAndCamera(level);
				initLevel5();
				break;
		case 6:
				initLevelSenceAndCamera(level);
				initLevel6();
				break;
		case 7:
				initLevelSenceAndCamera(level);
				initLevel7();
				break;
		case 8:
				initLevelSenceAndCamera(level);
				initLevel8();
				break;
		// Any other value does nothing, so the previous stage's models, camera and Level contents
		// stay as they were.
		default: break;
		}
	}
	
	/**
	 * Stage 0. Right and left walls use bands 1 to 6 (walls), 7 to 14 (edges) and 15 to 20
	 * (walls). It then sets the goal and the grid spacing, and places 22 possible trees and 31
	 * possible coins. No coin groups are built for this stage.
	 */
	private void initLevel0()
	{
		String name 	= "R_WALL";
		Wall2D rWall 	= null;
		
		// Deletes the previous stage's duplicated handles and empties every Level list first.
		// Without this, the new segments and items would be appended to the old ones.
		disposeLevel(); 
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 6; i++)
		{
			// Iteration i joins marker i to marker i+1. With i from 1 to 6, this band yields
			// R_WALL1 to R_WALL2 through R_WALL6 to R_WALL7, up to six segments in mRWalls.
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				// Only x and z are kept, converted from fixed point to float. The segments lie on
				// the ground plane, and height is dropped.
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				// A new Wall2D is made for each start marker found, so every list entry is a
				// separate segment object.
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			// The end marker is the next number. It is looked up in the same iteration, so the
			// last marker of each band is read twice: once as an end, and again as a start in the
			// next band.
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				// The segment is stored only when its end marker exists. A start without a
				// matching end adds nothing.
				mLevel.mRWalls.add(rWall);
			}
		}
		// Edge band: i from 7 to 14 joins R_WALL7 to R_WALL8 through R_WALL14 to R_WALL15 into
		// mREdges. R_WALL7 ends the last wall segment and starts the first edge segment, so the
		// two chains meet without a gap.
		for(int i = 7; i <= 14; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// Back to mRWalls for i from 15 to 20, giving R_WALL15 to R_WALL16 through R_WALL20 to
		// R_WALL21. R_WALL15 is shared with the last edge segment.
		for(int i = 15; i <= 20; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		// The left side repeats the right side's bands with L_WALL names, filling mLWalls, mLEdges
		// and mLWalls again, in the same order as the right side.
		for(int i = 1; i <= 6; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		// Left edge band, L_WALL7 to L_WALL8 through L_WALL14 to L_WALL15, stored in mLEdges.
		for(int i = 7; i <= 14; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// Final left wall band, L_WALL15 to L_WALL16 through L_WALL20 to L_WALL21, stored in
		// mLWalls.
		for(int i = 15; i <= 20; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		// The goal is a segment from GOAL01 to GOAL02 on the x/z plane, stored in mLevel.mGoalObj.
		// If a marker is missing, that end keeps whatever value mGoalObj already had.
		BGLObject obj = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
							MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		// GOAL02 sets the goal segment's end, and it is also the only source of the goal distance
		// below.
		obj = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
							MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			// The goal distance is the z coordinate of GOAL02 alone, not the length of the goal
			// segment. The grid spacing is one tenth of it. For example, a z of -250 gives
			// mGoalDistance -250 and mGridDist -25.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			mLevel.mGridDist     = mLevel.mGoalDistance/10.0f;
			
			// The wall model is deleted once every wall and goal marker has been read. This
			// happens only inside this branch, so if GOAL02 is not found the model stays loaded.
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree22 in the scene model. Missing names are skipped, so the number of
		// trees equals the number of markers actually present.
		for(int i = 1; i <= 22; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			String strObjName = Constants.mergeString(name, i);
			// Debug log of every name tried, including names that turn out to be missing.
			Log.d(TAG, "objName = " + strObjName);
			BGLObject obj1 = mStage.getObjectByName(strObjName);
			if(obj1 == null)
				continue;
			
			// Each tree gets its own handle filled by duplicating the hidden template billboard,
			// so deleting one tree later does not affect the template.
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj1.getPosition(1);
			// The scene marker is hidden, so only the billboard copy stands in its place.
			obj1.setVisibility(0);
			// Shifts the billboard by -0.5 on x and +1.0 on y, in fixed point, away from the
			// marker position. Stage 0 lifts trees by 1.0; stages 4 and 7 use 1.5; stages 1, 3, 5,
			// 6 and 8 add 0; stage 2 applies no shift at all.
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			pos.addY(MiniBgl.EGL_FixedFromFloat(1.0f));
			
			// The current billboard settings are read first, so fields not set below keep the
			// template's values when the info is written back.
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			// Width 4 and height 30, converted from float to fixed point. The same size is used
			// for every tree billboard in this class.
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			// The setup writes m_Vis as 1, and the next call hides the billboard again, so every
			// tree starts hidden.
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------
		// Add Coins
		// --------------
		name = "p_cur";
		// Tries coin markers p_cur1 to p_cur31. Each coin found becomes a hidden duplicate of the
		// money template, plus a circular pickup area on the x/z plane.
		for(int i = 1; i <= 31; i++)
		{
			String strObjName = Constants.mergeString(name, i);
			BGLObject obj2 		= mStage.getObjectByName(strObjName);
			if(obj2 == null)
				continue;
			
			Level.Item item 	= new Level.Item();
			// Duplicates the money template into the item's own handle. That handle is what
			// disposeLevel deletes on the next stage switch.
			MiniBgl.bglDuplicateObject(mLevel.mMoneyRenderObj, item.mHandle, 0);
			BglVector pos 		= obj2.getPosition(1);
			obj2.setVisibility(0);
			// The copy is placed at the marker's 3D position, including height, and left hidden,
			// so it starts invisible like the trees.
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType			= Level.ItemType.Item_GoldCoin;
			// The coin starts flagged as used, the same as every coin and star item created in
			// this class.
			item.mIsUsed		= true;
			// Collision centre of the coin, as x and z in float.
			item.mFrom 			= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			// Pickup radius of 0.8 for coins in stages 0 and 1. Stages 2, 4 and 7 use 0.5.
			item.mRadius		= 0.8f;
			mLevel.mMoneys.add(item);
		}
	}
	
	/**
	 * Stage 1. Right and left sides each get one long edge band of up to 22 segments and a single
	 * closing wall segment. It then sets the goal and grid spacing, up to 62 trees and up to 150
	 * coins, and finally 15 coin groups.
	 */
	private void initLevel1()
	{
		Wall2D rWall 	= null;
		String name 	= "R_WALL";
		String strObjName = null;
		BGLObject obj 	  = null;
		
		// Empties the Level before refilling it, exactly as in stage 0.
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 22; i++)
		{
			// i from 1 to 22 joins R_WALL1 to R_WALL2 through R_WALL22 to R_WALL23, all into
			// mREdges. This stage's right side is mostly edge.
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// One closing wall segment from R_WALL23 to R_WALL24 goes into mRWalls. R_WALL23 is also
		// the end of the last edge segment.
		strObjName = Constants.mergeString(name, 23);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos = obj.getPosition(1);
			Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
								  		  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
		// If R_WALL23 is missing but R_WALL24 exists, rWall still refers to the last segment built
		// in the loop, and that object is given this end and added here.
		strObjName = Constants.mergeString(name, 24);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			mLevel.mRWalls.add(rWall);
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		// Left edge band: L_WALL1 to L_WALL2 through L_WALL22 to L_WALL23, stored in mLEdges.
		for(int i = 1; i <= 22; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// The closing left segment runs the other way from the right one: it starts at L_WALL24
		// and ends at L_WALL23. Any code that depends on segment direction sees opposite
		// orientations on the two sides.
		strObjName = Constants.mergeString(name, 24);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos = obj.getPosition(1);
			Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
								  		  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
		strObjName = Constants.mergeString(name, 23);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			// Stored in mLWalls only when L_WALL23 is found, which completes the segment started
			// at L_WALL24.
			mLevel.mLWalls.add(rWall);
		}
		
		// Add Goal Object
		// Left
		String goalName = "GOAL01";
		// Goal segment GOAL01 to GOAL02, with distance and grid spacing taken from GOAL02's z, as
		// in stage 0.
		obj 			= mWall.getObjectByName(goalName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		goalName = "GOAL02";
		obj 	 = mWall.getObjectByName(goalName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			mLevel.mGridDist     = mLevel.mGoalDistance/10.0f;
			
			// The wall model is deleted here only when GOAL02 exists, after all wall and goal
			// markers have been read.
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree62. Found markers are hidden and replaced by duplicated billboards.
		for(int i = 1; i <= 62; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			// Adding a y of 0 leaves the height unchanged. Only the -0.5 x shift takes effect in
			// this stage.
			pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------
		// Add Coins
		// --------------
		name = "p_cur";
		// Tries p_cur1 to p_cur150 and adds each coin found to mMoneys, in marker order.
		for(int i = 1; i <= 150; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mMoneyRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldCoin;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			// Coins in this stage use the larger 0.8 pickup radius.
			item.mRadius	  = 0.8f;
			// After the loop, coin groups are built for p_cur10 through p_cur150. Each group lists
			// ten consecutive positions in mMoneys, and those positions match the marker numbers
			// only if no coin marker was missing.
			mLevel.mMoneys.add(item);
		}
		
		// k = 150
		initCoinTrick(150);
	}
	
	/**
	 * Stage 2. Walls use bands 1 to 6, 7 to 14 and 15 to 31. It then sets the goal and grid
	 * spacing, up to 45 trees placed exactly on their markers, up to 16 stars and up to 160 coins
	 * with a 0.5 radius, and finally 16 coin groups.
	 */
	private void initLevel2()
	{
		String name 	= "R_WALL";
		Wall2D rWall 	= null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		// Empties the Level first, so segments and items from the previous stage are gone before
		// this stage's are added.
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 6; i++)
		{
			// First right band: R_WALL1 to R_WALL2 through R_WALL6 to R_WALL7, stored in mRWalls.
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		// Right edge band: R_WALL7 to R_WALL8 through R_WALL14 to R_WALL15, stored in mREdges.
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// A longer final band than stage 0. i from 15 to 31 joins R_WALL15 to R_WALL16 through
		// R_WALL31 to R_WALL32, up to 17 segments in mRWalls.
		for(int i = 15; i <= 31; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		// The left side uses the same three bands with L_WALL names, ending at L_WALL31 to
		// L_WALL32.
		for(int i = 1; i <= 6; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// Last left band, L_WALL15 to L_WALL16 through L_WALL31 to L_WALL32, stored in mLWalls.
		for(int i = 15; i <= 31; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 			= mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
					MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	 = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
					MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);

			// Goal distance is GOAL02's z, and grid spacing is a tenth of it. Stages 0, 1 and 2
			// are the only ones that set mGridDist.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			mLevel.mGridDist     = mLevel.mGoalDistance/10.0f;
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree45. Unlike the other stages, no offset is added, so each billboard
		// sits exactly at its marker position.
		for(int i = 1; i <= 45; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			
			// Defaults are read before the fields below are overwritten, as in the other tree
			// loops.
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------
		// Add Stars
		// --------------		
		name = "p_star";
		// Tries p_star1 to p_star16. Each star becomes a hidden duplicate of the star template,
		// stored in mStars.
		for(int i = 1; i <= 16; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			// Stars are duplicated from the star template, not the money template, and are deleted
			// through the same mHandle in disposeLevel.
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			// Stars use a 0.5 pickup radius in every stage that has them.
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}
		
		// --------------
		// Add Coins
		// --------------
		name = "p_cur";
		// Tries p_cur1 to p_cur160. In this stage coins use the smaller 0.5 radius.
		for(int i = 1; i <= 160; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mMoneyRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldCoin;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			// After this loop, 16 coin groups are built, from p_cur10 through p_cur160.
			item.mRadius	  = 0.5f;
			mLevel.mMoneys.add(item);
		}
		
		// k = 160
		initCoinTrick(160);
	}
	
	/**
	 * Stage 3. Walls use bands 1 to 6, 7 to 14 and 15 to 30. It sets the goal, up to 22 trees, up
	 * to 34 snowman obstacles and up to 28 stars. There are no coins and no coin groups, and
	 * mGridDist is not assigned here.
	 */
	private void initLevel3()
	{
		String name 	= "R_WALL";
		Wall2D rWall 	= null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		// Empties the Level first. That also clears mCoinTrick, so no coin groups remain from an
		// earlier stage.
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 6; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// Final right band: R_WALL15 to R_WALL16 through R_WALL30 to R_WALL31, up to 16 segments
		// in mRWalls.
		for(int i = 15; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 6; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		for(int i = 15; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 			= mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
					MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	 = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
					MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			// Only the goal distance is taken from GOAL02's z here. mGridDist keeps the value it
			// already held.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree22, shifted -0.5 on x and 0 on y.
		for(int i = 1; i <= 22; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------------
		// Add Obstacle Snowman
		// --------------------
		name = "snowm";
		// Tries snowm1 to snowm34. Each snowman becomes a hidden duplicate of the snowman
		// template, stored in mO_Snowman.
		for(int i = 1; i <= 34; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle snowman = new Level.Obstacle();
			// The duplicate gets its own handle in the obstacle, and that handle is what
			// disposeLevel deletes.
			MiniBgl.bglDuplicateObject(mLevel.mSnowmanRenderObj, snowman.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			// Placed at the full 3D marker position and hidden, like the coins and stars.
			MiniBgl.bglSetObjectPosition(snowman.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(snowman.mHandle, 0);
			snowman.mType 	    = Level.ObstacleType.Obstacle_Snowman;
			// Snowmen start with mIsBack false, the same initial value used for every obstacle in
			// this class.
			snowman.mIsBack     = false;
			snowman.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			// A snowman is a circle on the x/z plane: the centre is mFrom and the radius is 2.5.
			// No mTo is set for snowmen.
			snowman.mRadius		= 2.5f;
			mLevel.mO_Snowman.add(snowman);
		}
		
		// --------------
		// Add Stars
		// --------------		
		name = "p_star";
		// Tries p_star1 to p_star28, with a 0.5 radius.
		for(int i = 1; i <= 28; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}
	}
	
	/**
	 * Stage 4. Walls alternate over four bands: 1 to 10 walls, 11 to 19 edges, 20 to 24 walls and
	 * 25 to 30 edges. It sets the goal, up to 43 trees lifted 1.5, up to 4 stars, up to 160 coins
	 * and tree obstacles from btree markers, and finally 16 coin groups.
	 */
	private void initLevel4()
	{
		String name 	  = "R_WALL";
		Wall2D rWall 	  = null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 10; i++)
		{
			// First right band: R_WALL1 to R_WALL2 through R_WALL10 to R_WALL11, stored in
			// mRWalls.
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		// Edge band: R_WALL11 to R_WALL12 through R_WALL19 to R_WALL20, stored in mREdges.
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// Wall band: R_WALL20 to R_WALL21 through R_WALL24 to R_WALL25, stored in mRWalls.
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		// Second edge band: R_WALL25 to R_WALL26 through R_WALL30 to R_WALL31, stored in mREdges.
		// Consecutive bands share their boundary marker, so the four chains form one connected
		// line.
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		// The left side mirrors the four right bands, alternating between mLWalls and mLEdges with
		// the same boundaries.
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 		  = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	      = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			// Only the goal distance is set from GOAL02's z; mGridDist is left unchanged.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// A single handle variable is reused, but a new BglHandle is made for every tree found, so
		// each list entry is distinct.
		BglHandle tree = null;
		for(int i = 1; i <= 43; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			// Trees in this stage are lifted 1.5 on y and shifted -0.5 on x, both converted to
			// fixed point.
			pos.addY(MiniBgl.EGL_FixedFromFloat(1.5f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------
		// Add Stars
		// --------------		
		name = "p_star";
		// Only p_star1 to p_star4 are tried in this stage.
		for(int i = 1; i <= 4; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}
		
		// --------------
		// Add Coins
		// --------------
		name = "p_cur";
		// Tries p_cur1 to p_cur160 with a 0.5 radius.
		for(int i = 1; i <= 160; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mMoneyRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldCoin;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mMoneys.add(item);
		}
		
		// -------------------
		// Add Obstacle Tree
		// -------------------
		name = "btree";
		// Every btree marker from 1 to 99 that is found is hidden, but only the numbers divisible
		// by 3 become obstacles. btree3, btree6 and so on up to btree99 give at most 33 tree
		// obstacles.
		for(int i = 1; i <= 99; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			if(i % 3 == 0)
			{
				Level.Obstacle treeObs = new Level.Obstacle();
				// Each obstacle tree is a billboard duplicate of the tree template. disposeLevel
				// therefore deletes these handles with bglDeleteBillboard, not bglDeleteObject.
				MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, treeObs.mHandle);
				BglVector pos  		   = obj.getPosition(1);
				treeObs.mType 		   = Level.ObstacleType.Obstacle_Tree;
				treeObs.mIsBack  	   = false;
				// The obstacle is a segment on the x/z plane, built by shifting one position
				// vector in raw fixed-point steps. If the marker is at x0, mFrom gets x0 - 35000.
				// The next shift of +100000 puts mTo at x0 + 65000, with z the same for both ends.
				pos.addX(-30000 - 5000);
				treeObs.mFrom 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
													  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(25000 + 5000 + 70000);
				treeObs.mTo 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  	  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				
				BglBillboardInfo info = new BglBillboardInfo();
				// The billboard is placed after both shifts, so it sits at x0 + 65000 plus the
				// fixed-point value of -0.5, not at the marker itself.
				pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
				pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));

				MiniBgl.bglGetBillboardInfo(treeObs.mHandle, info);
				info.m_Pos    		  = pos;
				info.m_width  		  = MiniBgl.EGL_FixedFromFloat(4.0f);
				info.m_height 		  = MiniBgl.EGL_FixedFromFloat(30.0f);
				info.m_Vis    		  = 1;
				info.m_alpha  		  = 65536;
				// As with decorative trees, setup writes m_Vis as 1 and the next call hides the
				// billboard.
				MiniBgl.bglSetupBillboard(treeObs.mHandle, info);
				MiniBgl.bglSetBillboardVisibility(treeObs.mHandle, 0);
				mLevel.mO_Tree.add(treeObs);
			}
		}
		
		// Second btree band, tried from 100 to 144, again keeping only multiples of 3. btree102 to
		// btree144 give at most 15 more obstacles, using a wider, symmetric span.
		for(int i = 100; i <= 144; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			if(i % 3 == 0)
			{
				Level.Obstacle treeObs = new Level.Obstacle();
				MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, treeObs.mHandle);
				BglVector pos  		   = obj.getPosition(1);
				treeObs.mType 		   = Level.ObstacleType.Obstacle_Tree;
				treeObs.mIsBack  	   = false;
				// Here mFrom is x0 - 65535. Adding 131070 brings mTo to x0 + 65535, so the segment
				// is centred on the marker.
				pos.addX(-65535);
				treeObs.mFrom 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
													  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(131070);
				treeObs.mTo 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  	  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				
				BglBillboardInfo info = new BglBillboardInfo();
				// The billboard ends at x0 + 65535 plus the fixed-point value of -0.5, after both
				// segment shifts.
				pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
				pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));

				MiniBgl.bglGetBillboardInfo(treeObs.mHandle, info);
				info.m_Pos    		  = pos;
				info.m_width  		  = MiniBgl.EGL_FixedFromFloat(4.0f);
				info.m_height 		  = MiniBgl.EGL_FixedFromFloat(30.0f);
				info.m_Vis    		  = 1;
				info.m_alpha  		  = 65536;
				MiniBgl.bglSetupBillboard(treeObs.mHandle, info);
				MiniBgl.bglSetBillboardVisibility(treeObs.mHandle, 0);
				mLevel.mO_Tree.add(treeObs);
			}
		}
		
		// k = 160
		initCoinTrick(160);
	}
	
	/**
	 * Stage 5. Walls use the same four bands as stage 4 plus a single closing segment on each
	 * side. It sets the goal, up to 43 trees, 37 stars, 16 snowmen, 59 penguins and rock obstacles
	 * from every third p_sd marker. There are no coins and no coin groups.
	 */
	private void initLevel5()
	{
		String name 	  = "R_WALL";
		Wall2D rWall 	  = null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// The closing right segment runs from R_WALL31 to R_WALL32 into mRWalls. R_WALL31 is also
		// the end of the last edge band.
		strObjName = Constants.mergeString(name, 31);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos   = obj.getPosition(1);
			Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   	   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
			
		// If R_WALL31 is missing, rWall still refers to the last edge segment, and that object
		// gets this end and is added to mRWalls as well.
		strObjName = Constants.mergeString(name, 32);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos   = obj.getPosition(1);
			Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			mLevel.mRWalls.add(rWall);
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// The closing left segment starts at L_WALL32 and ends at L_WALL31, the opposite direction
		// to the right side's R_WALL31 to R_WALL32.
		strObjName = Constants.mergeString(name, 32);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos = obj.getPosition(1);
			Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						  		  		  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
		// The left closing segment is stored in mLWalls only when L_WALL31 is found.
		strObjName = Constants.mergeString(name, 31);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D second 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
					 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			mLevel.mLWalls.add(rWall);
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 		  = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	      = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree43, shifted -0.5 on x with no lift.
		for(int i = 1; i <= 43; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		//------------------
		// Add Stars
		//------------------
		name = "p_star";
		// Tries p_star1 to p_star37, with a 0.5 radius.
		for(int i = 1; i <= 37; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}

		// --------------------
		// Add Obstacle Snowman
		// --------------------
		name = "snowm";
		// Tries snowm1 to snowm16, each with a 2.5 radius.
		for(int i = 1; i <= 16; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle snowman = new Level.Obstacle();
			MiniBgl.bglDuplicateObject(mLevel.mSnowmanRenderObj, snowman.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(snowman.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(snowman.mHandle, 0);
			snowman.mType 	    = Level.ObstacleType.Obstacle_Snowman;
			snowman.mIsBack     = false;
			snowman.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			snowman.mRadius		= 2.5f;
			mLevel.mO_Snowman.add(snowman);
		}
		
		// --------------
		// Add Penguins
		// --------------
		name = "p_pg";
		// Tries p_pg1 to p_pg59. Each penguin is a hidden duplicate of the penguin template, with
		// a collision segment instead of a radius.
		for(int i = 1; i <= 59; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle penguin = new Level.Obstacle();
			MiniBgl.bglDuplicateObject(mLevel.mPenguinRenderObj, penguin.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			// The model is placed at the marker before pos is shifted below, so the shifts affect
			// only the collision segment.
			MiniBgl.bglSetObjectPosition(penguin.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(penguin.mHandle, 0);
			penguin.mType 	    = Level.ObstacleType.Obstacle_Penguin;
			penguin.mIsBack     = false;

			// If the marker's x is x0, mFrom is x0 - 65535 and mTo is x0 + 65535 after the +131070
			// step, with the same z. No radius is set for penguins.
			pos.addX(-65535);
			penguin.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			pos.addX(131070);
			penguin.mTo 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mO_Penguin.add(penguin);
		}
		
		// -------------
		// Add Rock
		// ------------
		name = "p_sd";
		// Tries p_sd1 to p_sd102. Every marker found is hidden, but only the multiples of 3 (p_sd3
		// up to p_sd102) become rocks, at most 34.
		for(int i = 1; i <= 102; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			// Markers not divisible by 3 are hidden and dropped, so they add neither a model nor a
			// collision segment.
			if(i % 3 == 0)
			{
				Level.Obstacle rock = new Level.Obstacle();
				MiniBgl.bglDuplicateObject(mLevel.mRockRenderObj, rock.mHandle, 0);
				BglVector pos  		= obj.getPosition(1);
				MiniBgl.bglSetObjectPosition(rock.mHandle, pos, 1);
				MiniBgl.bglSetObjectVisibility(rock.mHandle, 0);
				rock.mType 		    = Level.ObstacleType.Obstacle_Rock;
				rock.mIsBack  	   	= false;
				// The rock model is placed first. The collision segment then spans x0 - 65535 to
				// x0 + 65535 at the marker's z, built by the same two shifts used for penguins.
				pos.addX(-65535);
				rock.mFrom 		   	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(131070);
				rock.mTo 		   	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				// Rocks are deleted in disposeLevel through mO_Rock with bglDeleteObject, matching
				// the bglDuplicateObject used here.
				mLevel.mO_Rock.add(rock);
			}
		}
	}
	
	/**
	 * Stage 6. Walls use bands 1 to 6, 7 to 14 and 15 to 30, as in stage 3. It sets the goal, up
	 * to 45 trees, up to 48 snowmen and up to 43 stars. There are no coins or coin groups. This is
	 * the first index for which initLevelSenceAndCamera also loads a hidden path model.
	 */
	private void initLevel6()
	{
		String name 	= "R_WALL";
		Wall2D rWall 	= null;
		String strObjName = null;
		BGLObject obj 	  = null;
				
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 6; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// Final right band: R_WALL15 to R_WALL16 through R_WALL30 to R_WALL31, stored in mRWalls.
		for(int i = 15; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 6; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 7; i <= 14; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// Final left band: L_WALL15 to L_WALL16 through L_WALL30 to L_WALL31, stored in mLWalls.
		for(int i = 15; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 		  = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	      = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			// Only the goal distance is taken from GOAL02's z; mGridDist is not changed here.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree45, shifted -0.5 on x with a lift of 0.
		for(int i = 1; i <= 45; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------------
		// Add Obstacle Snowman
		// --------------------
		name = "snowm";
		// Tries snowm1 to snowm48, the largest snowman range of any stage, each with a 2.5 radius.
		for(int i = 1; i <= 48; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle snowman = new Level.Obstacle();
			MiniBgl.bglDuplicateObject(mLevel.mSnowmanRenderObj, snowman.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(snowman.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(snowman.mHandle, 0);
			snowman.mType 	    = Level.ObstacleType.Obstacle_Snowman;
			snowman.mIsBack     = false;
			snowman.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			snowman.mRadius		= 2.5f;
			mLevel.mO_Snowman.add(snowman);
		}
		
		// --------------
		// Add Stars
		// --------------		
		name = "p_star";
		// Tries p_star1 to p_star43, with a 0.5 radius.
		for(int i = 1; i <= 43; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}
	}
	
	/**
	 * Stage 7 repeats stage 4's layout: the same four wall bands, 43 trees lifted 1.5, 4 stars,
	 * 160 coins, btree obstacles and 16 coin groups. It reads them from this stage's own wall and
	 * scene models, and a path model is also loaded for this index.
	 */
	private void initLevel7()
	{
		String name 	  = "R_WALL";
		Wall2D rWall 	  = null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		// Second right edge band: R_WALL25 to R_WALL26 through R_WALL30 to R_WALL31, stored in
		// mREdges.
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 		  = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	      = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// A single handle variable is reused, with a new BglHandle for every tree found, as in
		// stage 4.
		BglHandle tree = null;
		for(int i = 1; i <= 43; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			// Trees here are lifted 1.5 on y after the -0.5 x shift, matching stage 4.
			pos.addY(MiniBgl.EGL_FixedFromFloat(1.5f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		// --------------
		// Add Stars
		// --------------		
		name = "p_star";
		// Only p_star1 to p_star4 are tried.
		for(int i = 1; i <= 4; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}
		
		// --------------
		// Add Coins
		// --------------
		name = "p_cur";
		// Tries p_cur1 to p_cur160. The coin groups built after the obstacle loops assume
		// consecutive numbering up to 160.
		for(int i = 1; i <= 160; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mMoneyRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldCoin;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mMoneys.add(item);
		}
		
		// -------------------
		// Add Obstacle Tree
		// -------------------
		name = "btree";
		// Only btree markers whose number is divisible by 3 become tree obstacles, at most 33 from
		// this band; the others are just hidden.
		for(int i = 1; i <= 99; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			if(i % 3 == 0)
			{
				Level.Obstacle treeObs = new Level.Obstacle();
				MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, treeObs.mHandle);
				BglVector pos  		   = obj.getPosition(1);
				treeObs.mType 		   = Level.ObstacleType.Obstacle_Tree;
				treeObs.mIsBack  	   = false;
				// mFrom is x0 - 35000 and mTo is x0 + 65000, and the billboard then sits at x0 +
				// 65000 plus the fixed-point value of -0.5, as in stage 4.
				pos.addX(-30000 - 5000);
				treeObs.mFrom 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
													  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(25000 + 5000 + 70000);
				treeObs.mTo 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  	  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				
				BglBillboardInfo info = new BglBillboardInfo();
				pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
				pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));

				MiniBgl.bglGetBillboardInfo(treeObs.mHandle, info);
				info.m_Pos    		  = pos;
				info.m_width  		  = MiniBgl.EGL_FixedFromFloat(4.0f);
				info.m_height 		  = MiniBgl.EGL_FixedFromFloat(30.0f);
				info.m_Vis    		  = 1;
				info.m_alpha  		  = 65536;
				MiniBgl.bglSetupBillboard(treeObs.mHandle, info);
				MiniBgl.bglSetBillboardVisibility(treeObs.mHandle, 0);
				mLevel.mO_Tree.add(treeObs);
			}
		}
		
		// Second btree band, 100 to 144, keeping multiples of 3: at most 15 more obstacles.
		for(int i = 100; i <= 144; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			if(i % 3 == 0)
			{
				Level.Obstacle treeObs = new Level.Obstacle();
				MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, treeObs.mHandle);
				BglVector pos  		   = obj.getPosition(1);
				treeObs.mType 		   = Level.ObstacleType.Obstacle_Tree;
				treeObs.mIsBack  	   = false;
				// A symmetric span, from x0 - 65535 to x0 + 65535, with the billboard placed at
				// the right end minus 0.5.
				pos.addX(-65535);
				treeObs.mFrom 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
													  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(131070);
				treeObs.mTo 		   = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  	  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				
				BglBillboardInfo info = new BglBillboardInfo();
				pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
				pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));

				MiniBgl.bglGetBillboardInfo(treeObs.mHandle, info);
				info.m_Pos    		  = pos;
				info.m_width  		  = MiniBgl.EGL_FixedFromFloat(4.0f);
				info.m_height 		  = MiniBgl.EGL_FixedFromFloat(30.0f);
				info.m_Vis    		  = 1;
				info.m_alpha  		  = 65536;
				MiniBgl.bglSetupBillboard(treeObs.mHandle, info);
				MiniBgl.bglSetBillboardVisibility(treeObs.mHandle, 0);
				mLevel.mO_Tree.add(treeObs);
			}
		}
		
		// k = 160
		initCoinTrick(160);
	}
	
	
	/**
	 * Stage 8 repeats stage 5's layout: four wall bands plus the two closing segments, 43 trees,
	 * 37 stars, 16 snowmen, 59 penguins and every third p_sd marker as a rock. There are no coins
	 * or coin groups, and a path model is also loaded for this index.
	 */
	private void initLevel8()
	{
		String name 	= "R_WALL";
		Wall2D rWall 	= null;
		String strObjName = null;
		BGLObject obj 	  = null;
		
		disposeLevel();
		mLevel.id 		= 0;
		// Add Right Side Walls
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{	
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mRWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mREdges.add(rWall);
			}
		}
		// The closing right segment runs from R_WALL31 to R_WALL32 into mRWalls, continuing from
		// the end of the last edge band.
		strObjName = Constants.mergeString(name, 31);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos   = obj.getPosition(1);
			Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
									   	   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
			
		strObjName = Constants.mergeString(name, 32);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos   = obj.getPosition(1);
			Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			mLevel.mRWalls.add(rWall);
		}
		
		// ---------------------
		// Add Left Side Walls
		// ---------------------
		name = "L_WALL";
		for(int i = 1; i <= 10; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 11; i <= 19; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		for(int i = 20; i <= 24; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLWalls.add(rWall);
			}
		}
		for(int i = 25; i <= 30; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos 	= obj.getPosition(1);
				Vector2D first 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall = new Wall2D();
				rWall.setFrom(first);
			}
			
			strObjName = Constants.mergeString(name, i + 1);
			obj 	   = mWall.getObjectByName(strObjName);
			if(obj != null)
			{
				BglVector pos = obj.getPosition(1);
				Vector2D second = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				rWall.setTo(second);
				mLevel.mLEdges.add(rWall);
			}
		}
		// The closing left segment again runs backwards, from L_WALL32 to L_WALL31, mirroring
		// stage 5.
		strObjName = Constants.mergeString(name, 32);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos = obj.getPosition(1);
			Vector2D first = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
						  		  		  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall = new Wall2D();
			rWall.setFrom(first);
		}
		strObjName = Constants.mergeString(name, 31);
		obj 	   = mWall.getObjectByName(strObjName);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D second 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										       MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			rWall.setTo(second);
			mLevel.mLWalls.add(rWall);
		}
		
		// Add Goal Object
		// Left
		String goal01 = "GOAL01";
		obj 		  = mWall.getObjectByName(goal01);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setFrom(gol);
		}
		// Right
		String goal02 = "GOAL02";
		obj 	      = mWall.getObjectByName(goal02);
		if(obj != null)
		{
			BglVector pos 	= obj.getPosition(1);
			Vector2D gol 	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
										   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mGoalObj.setTo(gol);
			
			// Only mGoalDistance is set from GOAL02's z here.
			mLevel.mGoalDistance = MiniBgl.EGL_FloatFromFixed(pos.getZ());
			
			mWall.delete();
		}
		
		// ------------
		// Add Trees
		// ------------
		name = "tree";
		// Tries tree1 to tree43, shifted -0.5 on x with a lift of 0.
		for(int i = 1; i <= 43; i++)
		{
			BglBillboardInfo info = new BglBillboardInfo();
			strObjName = Constants.mergeString(name, i);
			Log.d(TAG, "objName = " + strObjName);
			obj = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			BglHandle tree = new BglHandle();
			MiniBgl.bglDuplicateBillboard(mLevel.mTreeRenderObj, tree);
			BglVector pos  = obj.getPosition(1);
			obj.setVisibility(0);
			pos.addX(MiniBgl.EGL_FixedFromFloat(-0.5f));
			pos.addY(MiniBgl.EGL_FixedFromFloat(0.0f));
			
			MiniBgl.bglGetBillboardInfo(tree, info);
			info.m_Pos = pos;
			info.m_width = MiniBgl.EGL_FixedFromFloat(4.0f);
			info.m_height = MiniBgl.EGL_FixedFromFloat(30.0f);
			info.m_Vis = 1;
			info.m_alpha = 65536;
			MiniBgl.bglSetupBillboard(tree, info);
			MiniBgl.bglSetBillboardVisibility(tree, 0);
			mLevel.mTrees.add(tree);
		}
		
		//------------------
		// Add Stars
		//------------------
		name = "p_star";
		// Tries p_star1 to p_star37.
		for(int i = 1; i <= 37; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Item item = new Level.Item();
			MiniBgl.bglDuplicateObject(mLevel.mStarRenderObj, item.mHandle, 0);
			BglVector pos 	= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(item.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(item.mHandle, 0);
			item.mType 	      = Level.ItemType.Item_GoldStar;
			item.mIsUsed      = true;
			item.mFrom 		  = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											 MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			item.mRadius	  = 0.5f;
			mLevel.mStars.add(item);
		}

		// --------------------
		// Add Obstacle Snowman
		// --------------------
		name = "snowm";
		// Tries snowm1 to snowm16, each a circle of radius 2.5.
		for(int i = 1; i <= 16; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle snowman = new Level.Obstacle();
			MiniBgl.bglDuplicateObject(mLevel.mSnowmanRenderObj, snowman.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(snowman.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(snowman.mHandle, 0);
			snowman.mType 	    = Level.ObstacleType.Obstacle_Snowman;
			snowman.mIsBack     = false;
			snowman.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			snowman.mRadius		= 2.5f;
			mLevel.mO_Snowman.add(snowman);
		}
		
		// --------------
		// Add Penguins
		// --------------
		name = "p_pg";
		// Tries p_pg1 to p_pg59. Each penguin is placed at its marker and then given a collision
		// segment from x0 - 65535 to x0 + 65535.
		for(int i = 1; i <= 59; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			Level.Obstacle penguin = new Level.Obstacle();
			MiniBgl.bglDuplicateObject(mLevel.mPenguinRenderObj, penguin.mHandle, 0);
			BglVector pos 		= obj.getPosition(1);
			obj.setVisibility(0);
			MiniBgl.bglSetObjectPosition(penguin.mHandle, pos, 1);
			MiniBgl.bglSetObjectVisibility(penguin.mHandle, 0);
			penguin.mType 	    = Level.ObstacleType.Obstacle_Penguin;
			penguin.mIsBack     = false;

			// The shifts come after bglSetObjectPosition has already been called with pos, so they
			// only change the collision segment.
			pos.addX(-65535);
			penguin.mFrom 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			pos.addX(131070);
			penguin.mTo 		= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
											   MiniBgl.EGL_FloatFromFixed(pos.getZ()));
			mLevel.mO_Penguin.add(penguin);
		}
		
		// -------------
		// Add Rock
		// ------------
		name = "p_sd";
		// Tries p_sd1 to p_sd102, hiding every one found and keeping only multiples of 3 as rocks.
		for(int i = 1; i <= 102; i++)
		{
			strObjName = Constants.mergeString(name, i);
			obj 	   = mStage.getObjectByName(strObjName);
			if(obj == null)
				continue;
			
			obj.setVisibility(0);
			// The divisible-by-3 rule keeps p_sd3, p_sd6 and so on up to p_sd102, so at most 34
			// rocks.
			if(i % 3 == 0)
			{
				Level.Obstacle rock = new Level.Obstacle();
				MiniBgl.bglDuplicateObject(mLevel.mRockRenderObj, rock.mHandle, 0);
				BglVector pos  		= obj.getPosition(1);
				MiniBgl.bglSetObjectPosition(rock.mHandle, pos, 1);
				MiniBgl.bglSetObjectVisibility(rock.mHandle, 0);
				rock.mType 		    = Level.ObstacleType.Obstacle_Rock;
				rock.mIsBack  	   	= false;
				pos.addX(-65535);
				rock.mFrom 		   	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				pos.addX(131070);
				rock.mTo 		   	= new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()),
												  MiniBgl.EGL_FloatFromFixed(pos.getZ()));
				mLevel.mO_Rock.add(rock);
			}
		}
	}
	
	/**
	 * Builds one coin group for every full ten coins up to k. k = 150 runs i = 10, 20, …, 150 and
	 * makes 15 groups; k = 160 makes 16. A k that is not a multiple of 10 drops the remainder, so
	 * k = 155 still makes 15.
	 */
	private void initCoinTrick(int k)
	{
		for(int i = 10; i <= k; i += 10)
		{
			// The group's last marker name is built by plain concatenation, giving names such as
			// p_cur10 and p_cur20, and the start index passed is i - 10.
			String name = "p_cur" + i;
			groupCur(name, i - 10);
		}
	}
	
	/**
	 * Adds one group of ten coins to mLevel.mCoinTrick: the position of its last coin marker, and
	 * the ten indices index to index + 9. For example, index 20 gives indices 20 through 29.
	 */
	private void groupCur(String name, int index)
	{
		// getPosition is called on the result without a null check, so each of p_cur10, p_cur20, …
		// up to k must exist in the scene model. The coin loops only hid these markers, so they
		// can still be found.
		BGLObject obj 		= mStage.getObjectByName(name);
		Level.CoinTrick ct 	= new Level.CoinTrick();
		ct.mLastObjPos 		= obj.getPosition(1);
		// The group size is fixed at 10 here, and it must match the step of 10 used in
		// initCoinTrick.
		ct.mNums			= 10;
		for(int i = 0; i < ct.mNums; i++)
		{
			ct.mIndex.add(i + index);
		}
		// Every group starts unchecked each time a stage is loaded.
		ct.mIsChecked 		= false;		
		mLevel.mCoinTrick.add(ct);
	}
	
	/**
	 * Frees every handle duplicated for the current stage, then empties all the Level lists.
	 * Handles are deleted first because clearing the lists would otherwise lose them. The template
	 * handles loaded in init are not touched, so later stages can keep duplicating them. On an
	 * empty Level, each loop simply does nothing.
	 */
	private void disposeLevel() 
	{		
		int i = 0;
		Log.e(TAG, "##### disposeLevel()");
		// Trees were created with bglDuplicateBillboard, so they are freed with
		// bglDeleteBillboard. Lists stored as plain handles, like mTrees, pass the entry itself,
		// while item and obstacle lists pass each entry's mHandle.
		for(i = 0; i < mLevel.mTrees.size(); i++)
		{
			MiniBgl.bglDeleteBillboard(mLevel.mTrees.get(i));
		}
		Log.e(TAG, "DeleteBillboard trees finished!!");
		
		// Coins, stars, snowmen, penguins and rocks were made with bglDuplicateObject and are
		// freed with bglDeleteObject.
		for(i = 0; i < mLevel.mMoneys.size(); i++)
		{
			MiniBgl.bglDeleteObject(mLevel.mMoneys.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject moneys finished!!");
		
		for(i = 0; i < mLevel.mStars.size(); i++)
		{
			MiniBgl.bglDeleteObject(mLevel.mStars.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject stars finished!!");
		
		for(i = 0; i < mLevel.mO_Snowman.size(); i++)
		{
			MiniBgl.bglDeleteObject(mLevel.mO_Snowman.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject snowmans finished!!");
		
		// Tree obstacles are billboards, unlike the other obstacles, so they use the billboard
		// delete.
		for(i = 0; i < mLevel.mO_Tree.size(); i++)
		{
			MiniBgl.bglDeleteBillboard(mLevel.mO_Tree.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject o_trees finished!!");
		
		for(i = 0; i < mLevel.mO_Penguin.size(); i++)
		{
			MiniBgl.bglDeleteObject(mLevel.mO_Penguin.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject o_penguins finished!!");
		
		for(i = 0; i < mLevel.mO_Rock.size(); i++)
		{
			MiniBgl.bglDeleteObject(mLevel.mO_Rock.get(i).mHandle);
		}
		Log.e(TAG, "DeleteObject o_rocks finished!!");
		
		// The wall, edge and coin-group lists have no handles to free and are only cleared.
		// mGoalObj, mGoalDistance, mGridDist and mPathObj are not reset here; the next stage
		// overwrites them.
		mLevel.mRWalls.clear();
		mLevel.mLWalls.clear();
		mLevel.mREdges.clear();
		mLevel.mLEdges.clear();
		mLevel.mTrees.clear();
		mLevel.mMoneys.clear();
		mLevel.mStars.clear();
		mLevel.mCoinTrick.clear();
		mLevel.mO_Snowman.clear();
		mLevel.mO_Tree.clear();
		mLevel.mO_Penguin.clear();
		mLevel.mO_Rock.clear();
	}
	
	/**
	 * Returns the live Level. Its lists are rebuilt on every stage switch, and it is null after
	 * destroy().
	 */
	public Level getLevelObject()
	{
		return mLevel;
	}
	
	/**
	 * Returns the adjusted start position of the current stage's camera. It is null if no stage
	 * has been loaded yet.
	 */
	public BglVector getInitCameraPos()
	{
		return mInitCameraPos;
	}
	
	/**
	 * Always reloads stage 0 through switchLevel, whatever stage is current, so all models, the
	 * camera and the Level contents are rebuilt.
	 */
	public void resetScene()
	{
		switchLevel(0);
	}
	
	/**
	 * Frees the current stage's duplicates, then the scene and wall models, then the Level.
	 * disposeLevel must run before mLevel is set to null, because it reads the Level's lists.
	 * After this, init() has to run again before switchLevel or resetScene.
	 */
	public void destroy()
	{
		Log.d(TAG, "##### destroy()");
		
		disposeLevel();
		
		// The scene model is deleted and the field cleared, so a later initLevelSenceAndCamera
		// will not delete it a second time.
		if(mStage != null)
		{
			mStage.delete();
			mStage = null;
			Log.e(TAG, "delete stage finished !!!");
		}
		
		// Deletes the wall model only if the field still refers to one. The field is then cleared.
		if(mWall != null)
		{
			mWall.delete();
			mWall = null;
			Log.e(TAG, "delete wall finished !!!");
		}
		
		// mLevel.destroy() handles whatever the Level itself owns. The reference is then dropped,
		// so getLevelObject returns null from this point on.
		if(mLevel != null)
		{
			mLevel.destroy();
			mLevel = null;
			Log.e(TAG, "destroy level finished !!!");
		}
	}
}
