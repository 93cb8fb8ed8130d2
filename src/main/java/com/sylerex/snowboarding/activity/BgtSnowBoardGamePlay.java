/*
 * Runs the per-frame gameplay of a snowboard run. It reveals level objects as the player nears
 * them and spins coins and stars. It tests the player against items, obstacles, walls, edges, the
 * goal and an AI rival, and draws a vertical progress strip. init() must run before control(),
 * renderImage() or resetGamePlay(), because it fetches the sound manager and builds the animation
 * controller, images and ScoreManager they use. control() dispatches on the player's integer
 * state, and checkCollision() reads and rewrites that state and the score. Index cursors and the
 * per-object flags in Level record how far each object list has been processed.
 */
package com.sylerex.snowboarding.activity;

import android.util.Log;
import android.widget.RelativeLayout;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglLocalWorld;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.animation.AnimationController;
import com.sylerex.snowboarding.animation.PenguinController;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.util.Geometry;
import com.sylerex.snowboarding.util.Level;
import com.sylerex.snowboarding.util.Level.ItemType;
import com.sylerex.snowboarding.util.Level.ObstacleType;
import com.sylerex.snowboarding.util.ScoreManager;
import com.sylerex.snowboarding.util.Vector2D;

import java.util.Random;

//处理游戏逻辑的类
public class BgtSnowBoardGamePlay {

	/**
	 * Look-ahead distance in world units beyond the player's Z inside which checkObjectVisibility
	 * turns objects on; it is converted to fixed point before it is compared with positions.
	 */
	private static final float OBJ_VISIVILITY_RANGE = 100;

	private static final String TAG = "BgtSnowBoardGamePlay";

	private BgtSnowBoardGame mGame = null;

	private SoundManager mSoundMgr = null;

	private ScoreManager mScoreManager = null;
	/**
	 * Last score computed here; checkCollision derives new values from mScoreManager.getScore()
	 * rather than from this field, and passes this value to the player on obstacle hits.
	 */
	private int mCurrentScore = 0;

	private BGLImage mDistanceImg = null;
	private BGLImage mMiniPImg = null;
	private BGLImage mMiniAIPImg = null;
	/**
	 * Goal distance of the current level in fixed point, used as the divisor that turns a Z
	 * position into the fraction of the run completed.
	 */
	private int mDistance = 0;

	private AnimationController mAnimationController = null;

	/**
	 * Latched on the first frame of wall contact so the hit sound plays once per contact; cleared
	 * only when checkCollision finds the player touching nothing in a state other than 9.
	 */
	private boolean mIsCollision = false;

	/**
	 * Cursors into the level lists: each holds the index of the first object not yet made visible,
	 * so each object is revealed once and the lists are expected in increasing Z order.
	 */
	private int mNextTreeIndex = 0;
	private int mNextMoneyIndex = 0;
	private int mNextStarIndex = 0;
	private int mNextOSnowmanIndex = 0;
	private int mNextOTreeIndex = 0;
	private int mNextOBirdIndex = 0;
	private int mNextORockIndex = 0;

	private Level mLevel = null;

	private PenguinController mPenguinController = null;
	
	/**
	 * Shared spin angle in degrees for every coin and star, advanced by 20 on each
	 * rotateMoneyAndStar call.
	 */
	private float mRotateDegree = 0;

	public BgtSnowBoardGamePlay(BgtSnowBoardGame game) {
		mGame = game;
	}

	/**
	 * Builds the per-run resources in a fixed order and always returns 0; the sound manager is
	 * fetched first because checkCollision plays sounds through it.
	 */
	public int init() {
		getSoundManager();

		// Stored in fixed point so renderImage can divide the player's fixed-point Z by it with
		// EGL_Div.
		mDistance = MiniBgl.EGL_FixedFromFloat(mGame.getCurrentScene()
				.getLevelObject().mGoalDistance);

		ResCombineManager combine = mGame.getResCombineManager();
		mAnimationController = new AnimationController(mGame.getWorld(),
				mGame.getScoreWorld(), combine);
		mAnimationController.createSplash(
				"SB_GAMEGLOBAL.B3Z",
				"SB_CT02.BFM",
				1, 10);
		mAnimationController.createScore(
				"SB_GAMEGLOBAL.B3Z",
				"SB_SCO", 4);
		mAnimationController.createGlitter(
				"SB_GAMEGLOBAL.B3Z",
				"LINE.B3D",
				15);

		// BGLImage constructors between these two selectBglResourceFile calls load from this
		// archive; the selection is cleared afterwards so later loads are not redirected.
		combine.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
		mDistanceImg = new BGLImage("sb_ga01.bfm");
		// Gender 0 gives the player sb_ga02b and the AI sb_ga02; any other value swaps them, so
		// the two markers always use different images.
		if (mGame.getPlayerGender() == 0) {
			mMiniPImg = new BGLImage("sb_ga02b.bfm");
			mMiniAIPImg = new BGLImage("sb_ga02.bfm");
		} else {
			mMiniPImg = new BGLImage("sb_ga02.bfm");
			mMiniAIPImg = new BGLImage("sb_ga02b.bfm");
		}
		mMiniPImg.setAlpha(0.7f);
		mMiniAIPImg.setAlpha(0.7f);
		combine.selectBglResourceFile(null);

		mLevel = mGame.getCurrentScene().getLevelObject();

		// Only levels 5 and 8 get a penguin controller built from the level's penguin obstacles;
		// the same rule is applied again in resetGamePlay.
		if (mGame.getCurrentLevel() == 5 || mGame.getCurrentLevel() == 8) {
			createPenguinController();
		}

		// The cast assumes the hosting activity is a BgtSnowBoardActivity; the score is written to
		// the score_text view of its main layout.
		mScoreManager = new ScoreManager(mGame.getController().getActivity());
		RelativeLayout mainLayout = ((BgtSnowBoardActivity) mGame
				.getController().getActivity()).getMainLayout();
		mScoreManager
				.setScoreTextView(mainLayout.findViewById(R.id.score_text));
		mScoreManager.setScore(mCurrentScore);

		return 0;
	}

	/**
	 * Destroys any existing controller first, so calling this again on a level restart replaces
	 * the old controller instead of keeping two.
	 */
	private void createPenguinController() {
		destroyPenguinController();

		mPenguinController = new PenguinController();
		mPenguinController.init(mLevel.mO_Penguin);
	}

	private void destroyPenguinController() {
		if (mPenguinController != null) {
			mPenguinController.destroy();
			mPenguinController = null;
		}
	}

	/**
	 * Releases each resource and nulls its field, so a second call finds only nulls and does
	 * nothing further.
	 */
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		if (mAnimationController != null) {
			mAnimationController.destroy();
			mAnimationController = null;
		}

		if (mScoreManager != null) {
			mScoreManager.destroy();
			mScoreManager = null;
		}

		destroyPenguinController();

		if (mDistanceImg != null) {
			mDistanceImg.delete();
			mDistanceImg = null;
		}
		if (mMiniPImg != null) {
			mMiniPImg.delete();
			mMiniPImg = null;
		}
		if (mMiniAIPImg != null) {
			mMiniAIPImg.delete();
			mMiniAIPImg = null;
		}
	}

	/**
	 * Per-frame update driven by the player's state: states 0 and 1 reveal objects ahead, every
	 * state except 0 and 8 spins coins and stars, and states 1, 3, 4 and 9 run collision tests.
	 * For example, state 9 spins and tests but does not reveal.
	 */
	public void control() {
		int playerState = mGame.getCurrentPlayer().getCurrentState();
		if (playerState == 0 || 
				playerState == 1) {
			checkObjectVisibility();
		}
		
		if (mPenguinController != null) {
			mPenguinController.control();
		}

		if (playerState != 0
				&& playerState != 8) {
			rotateMoneyAndStar();
		}

		if (playerState == 1
				|| playerState == 4
				|| playerState == 3
				|| playerState == 9) {
			// On penguin levels startWalk is called on every frame spent in these states, not only
			// once.
			if (mGame.getCurrentLevel() == 5 || mGame.getCurrentLevel() == 8) {
				if (mPenguinController != null) {
					mPenguinController.startWalk();
				}
			}
			checkCollision();
		}

		// Animations advance after collision tests so splashes and scores started this frame are
		// updated in the same frame.
		if (mAnimationController != null) {
			mAnimationController.control();
		}
	}

	public void render3D() {
		if (mAnimationController != null) {
			mAnimationController.render();
		}
	}

	/**
	 * Draws the distance strip at y 40 and places each marker at y = 385 - 340 * (Z / goal
	 * distance). At the start y is 385; halfway (per 0.5) num is 170 and y is 215; at the goal y
	 * is 45.
	 */
	public void renderImage() {
		if (mDistanceImg != null) {
			mDistanceImg.setPosition(new BGLFloatVector(0, 40, 0), 1);
			mDistanceImg.draw();
		}

		if (mMiniPImg != null && mGame != null
				&& mGame.getCurrentPlayer() != null) {
			float per = 0;
			BglVector pos = mGame.getCurrentPlayer().getPosition();
			per = MiniBgl.EGL_FloatFromFixed(MiniBgl.EGL_Div(pos.getZ(),
					mDistance));
			int num = (int) (340 * per);
			mMiniPImg.setPosition(
					new BGLFloatVector(15, (385 - num), 0), 1);
			mMiniPImg.draw();
		}

		// The AI marker appears only on level 6 and above, drawn 15 pixels to the right of the
		// player's marker.
		if (mGame.getCurrentLevel() >= 6 && mMiniAIPImg != null && mGame != null
				&& mGame.getCurrentAIPlayer() != null) {
			float per = 0;
			BglVector pos = mGame.getCurrentAIPlayer().getPosition();
			per = MiniBgl.EGL_FloatFromFixed(MiniBgl.EGL_Div(pos.getZ(),
					mDistance));
			int num = (int) (340 * per);
			mMiniAIPImg.setPosition(new BGLFloatVector((30), (385 - num), 0), 1);
			mMiniAIPImg.draw();
		}
	}

	/**
	 * Rewinds the run for a restart or a new level; the score survives unless isResetScore is
	 * true. It needs mScoreManager from init when the score is reset.
	 */
	public void resetGamePlay(boolean isResetScore) {
		if (isResetScore) {
			mCurrentScore = 0;
			mScoreManager.setScore(mCurrentScore);
		}

		mLevel = mGame.getCurrentScene().getLevelObject();

		if (mGame.getCurrentLevel() == 5 || mGame.getCurrentLevel() == 8) {
			createPenguinController();
		} else {
			destroyPenguinController();
		}

		// Every reveal cursor goes back to 0 so the new or restarted level's lists are scanned
		// from their first object.
		mNextTreeIndex = 0;
		mNextMoneyIndex = 0;
		mNextStarIndex = 0;
		mNextOSnowmanIndex = 0;
		mNextOTreeIndex = 0;
		mNextOBirdIndex = 0;
		mNextORockIndex = 0;

		mDistance = MiniBgl.EGL_FixedFromFloat(mGame.getCurrentScene()
				.getLevelObject().mGoalDistance);
	}

	/**
	 * Reads the transform of the shared coin render object, then gives each coin that transform
	 * based at the coin's own position before rotating it by mRotateDegree. Resetting to the
	 * template each frame makes the angle absolute, so rotations do not accumulate. Stars follow
	 * the same steps with their own render object.
	 */
	private void rotateMoneyAndStar() {
		if (mLevel != null) {
		    BglVector tempPos = new BglVector();
		    BglLocalWorld transform = new BglLocalWorld();
		    
		    MiniBgl.bglGetObjectTransform(mLevel.mMoneyRenderObj, transform, 0);
		    
		    // Wraps to 20 rather than 0, so the angle runs 20, 40, ..., 340, then 20 again.
		    mRotateDegree += 20;
		    if (mRotateDegree >= 360) {
		    	mRotateDegree = 20;
		    }
			for (int i = 0; i < mLevel.mMoneys.size(); i++) {
				MiniBgl.bglGetObjectPosition(mLevel.mMoneys.get(i).mHandle, tempPos, 0);
			    transform.m_Base = tempPos;
			    
			    MiniBgl.bglSetObjectTransform(mLevel.mMoneys.get(i).mHandle, transform, 1);
			    MiniBgl.bglRotateObject(mLevel.mMoneys.get(i).mHandle, 0, 0,
			    		MiniBgl.EGL_FixedFromFloat(mRotateDegree), 1);
			}

			MiniBgl.bglGetObjectTransform(mLevel.mStarRenderObj, transform, 0);
			for (int i = 0; i < mLevel.mStars.size(); i++) {
				MiniBgl.bglGetObjectPosition(mLevel.mStars.get(i).mHandle, tempPos, 0);
			    transform.m_Base = tempPos;
			    
			    MiniBgl.bglSetObjectTransform(mLevel.mStars.get(i).mHandle, transform, 1);
			    MiniBgl.bglRotateObject(mLevel.mStars.get(i).mHandle, 0, 0,
			    		MiniBgl.EGL_FixedFromFloat(mRotateDegree), 1);
			}
		}
	}

	/**
	 * Reveals objects whose Z is at most the player's Z plus 100 units. Each loop starts at its
	 * cursor, stops at the first object beyond range and advances the cursor past every object it
	 * shows. For example, with the player at Z 50, a tree at Z 140 is shown and one at Z 160 stops
	 * the tree loop.
	 */
	private void checkObjectVisibility() {
		BglVector pos = mGame.getCurrentPlayer().getPosition();

		int visibleZ = pos.getZ() + MiniBgl.EGL_FixedFromFloat(OBJ_VISIVILITY_RANGE);
		BglVector tempPos = new BglVector();

		for (int i = mNextTreeIndex; i < mLevel.mTrees.size(); i++) {
			MiniBgl.bglGetBillboardPosition(mLevel.mTrees.get(i), tempPos);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetBillboardVisibility(mLevel.mTrees.get(i), 1);

				mNextTreeIndex = i + 1;
			}
		}

		for (int i = mNextMoneyIndex; i < mLevel.mMoneys.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mMoneys.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetObjectVisibility(mLevel.mMoneys.get(i).mHandle, 1);

				mNextMoneyIndex = i + 1;
			}
		}

		for (int i = mNextStarIndex; i < mLevel.mStars.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mStars.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetObjectVisibility(mLevel.mStars.get(i).mHandle, 1);

				mNextStarIndex = i + 1;
			}
		}

		for (int i = mNextOSnowmanIndex; i < mLevel.mO_Snowman.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mO_Snowman.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetObjectVisibility(mLevel.mO_Snowman.get(i).mHandle, 1);

				mNextOSnowmanIndex = i + 1;
			}
		}

		// Obstacle trees are located with the object call but shown with the billboard call.
		for (int i = mNextOTreeIndex; i < mLevel.mO_Tree.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mO_Tree.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetBillboardVisibility(mLevel.mO_Tree.get(i).mHandle, 1);

				mNextOTreeIndex = i + 1;
			}
		}

		// The penguin obstacle list is walked with mNextOBirdIndex as its cursor.
		for (int i = mNextOBirdIndex; i < mLevel.mO_Penguin.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mO_Penguin.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetObjectVisibility(mLevel.mO_Penguin.get(i).mHandle, 1);

				mNextOBirdIndex = i + 1;
			}
		}

		for (int i = mNextORockIndex; i < mLevel.mO_Rock.size(); i++) {
			MiniBgl.bglGetObjectPosition(mLevel.mO_Rock.get(i).mHandle, tempPos, 0);
			if (tempPos.getZ() > visibleZ) {
				break;
			} else {
				MiniBgl.bglSetObjectVisibility(mLevel.mO_Rock.get(i).mHandle, 1);

				mNextORockIndex = i + 1;
			}
		}
	}

	// check player's collision with level items, obstacles, or walls.
	// return result.
	private boolean checkCollision() {
		// Tests in a fixed order: items, the coin trick, then obstacles. If no obstacle was hit,
		// it goes on to the AI rival, the goal, right walls, left walls, right edges and left
		// edges, and finally the free-riding case. It returns true when one of these cases was
		// handled; control() ignores the result.
		BglVector pos = mGame.getCurrentPlayer().getPosition();
		BglVector lastPos = mGame.getCurrentPlayer().getLastPosition();

		Level level = mGame.getCurrentScene().getLevelObject();

		ItemType itemType = level_isIntersectionItem(level, pos, 0.8f);
		switch (itemType) {
		case Item_GoldCoin:

			Log.e(TAG, "Item_GoldCoin");

			mSoundMgr.startPlay(R.raw.sound04);

			mAnimationController.startSplash(pos);
			mAnimationController.startScore(2);
			// A coin adds 50 and a star 500; the argument to startScore selects the score
			// animation (2 coin, 1 star or trick, 0 penalty).
			mCurrentScore = mScoreManager.getScore() + 50;
			mScoreManager.setScore(mCurrentScore);

			Constants.Vibrate(mGame.getController().getActivity());

			break;
		case Item_GoldStar:

			Log.e(TAG, "Item_GoldStar");

			mSoundMgr.startPlay(R.raw.sound05);

			mAnimationController.startSplash(pos);
			mAnimationController.startScore(1);
			mCurrentScore = mScoreManager.getScore() + 500;
			mScoreManager.setScore(mCurrentScore);

			Constants.Vibrate(mGame.getController().getActivity());

			break;
		default:
			break;
		}

		// level_trickTrigger is not called on a frame where a coin was collected, so a completed
		// trick is detected on the next frame instead.
		if ((itemType != ItemType.Item_GoldCoin)
				&& (level_trickTrigger(level, pos))) {
			mAnimationController.startScore(1);
			mCurrentScore = mScoreManager.getScore() + 500;
			mScoreManager.setScore(mCurrentScore);
		}

		boolean isJump = mGame.getCurrentPlayer().getJumpStatus();
		Log.e(TAG, "isJump = " + isJump);
		// The jump flag is passed so rocks can be skipped while the player is in the air.
		ObstacleType obstacleType = level_isIntersectionObstacle(level, pos,
				lastPos, 0.8f, isJump);
		if ((obstacleType == ObstacleType.Obstacle_Snowman)
				|| (obstacleType == ObstacleType.Obstacle_Tree)
				|| (obstacleType == ObstacleType.Obstacle_Penguin)
				|| (obstacleType == ObstacleType.Obstacle_Rock)) {
			mSoundMgr.startPlay(R.raw.sound06);

			mAnimationController.startSplash(pos);
			mAnimationController.startScore(0);
			// Each obstacle hit costs 500 and the shown score is clamped at 0; for example 300
			// becomes -200 and 0 is displayed.
			mCurrentScore = mScoreManager.getScore() - 500;
			if (mCurrentScore >= 0) {
				mScoreManager.setScore(mCurrentScore);
			} else {
				mScoreManager.setScore(0);
			}

			Constants.Vibrate(mGame.getController().getActivity());
		}

		boolean result = false;

		// Any obstacle hit forces state 9 and skips the rival, goal, wall and edge tests for this
		// frame.
		if (obstacleType != ObstacleType.Obstacle_None) {
			Log.e(TAG, "PLAYER_HIT_OBSTACLE");

			mGame.getCurrentPlayer().setPlayerScores(mCurrentScore);

			mGame.getCurrentPlayer().setPlayerState(9);

			result = true;
		} else {
			// The rival is tested only from level 6 on and only while visible; contact sets state
			// 10 and returns at once, skipping the goal and wall tests.
			if (mGame.getCurrentLevel() >= 6 && 
					mGame.getCurrentAIPlayer().getVisibility()){
				BglHandle handle_player = mGame.getCurrentPlayer().getPlayerHandle();
				BglHandle handle_AI = mGame.getCurrentAIPlayer().getAIPlayerHandle();
				
				int ret = MiniBgl.bglDetectCollisionBetweenObjects(handle_player,
					handle_AI, 1);
				if (ret != 0) {
					mAnimationController.startSplash(pos);
					Constants.Vibrate(mGame.getController().getActivity());
					mGame.getCurrentPlayer().setPlayerState(10);
					return true;
				}
			}
		// Only the coin and tree cursors are rewound here. Levels 2, 5 and 8 end in state 5, while
		// every other level moves straight on to the next level and restarts the player, and the
		// rival from level 6 on.
		if (level_isIntersectionGoal(level, pos, 0.8f)) {
			mNextMoneyIndex = 0;
			mNextTreeIndex = 0;

			mAnimationController.stopGlitter();

			if (mGame.getCurrentLevel() == 2 || 
					mGame.getCurrentLevel() == 5 ||
					mGame.getCurrentLevel() == 8) {
				mGame.getCurrentPlayer().setPlayerState(5);
			} else{
				mGame.startNextLevel();
				mGame.getCurrentPlayer().startPlay();
				if (mGame.getCurrentLevel() >= 6){
					mGame.getCurrentAIPlayer().startPlay();
				}
			}

			result = true;
		} else {
			// Walls use a 1.8 radius, wider than the 0.8 used for items, edges and the goal.
			int wallIndex = level_isIntersectionRWall(level, pos, 1.8f);
			if (wallIndex != -1) {
				mAnimationController.stopGlitter();

				if (mIsCollision == false) {
					mSoundMgr.startPlay(R.raw.sound06);
					mIsCollision = true;
				}

				// The push length is 1.8 minus the distance to the wall segment, along the wall
				// normal in the X-Z plane. For example, at distance 1.2 the push is 0.6, giving
				// velocity (0.6 * nx, 0, 0.6 * ny).
				Vector2D normal = level.mRWalls.get(wallIndex).getNormal();

				float x = MiniBgl.EGL_FloatFromFixed(pos.getX());
				float y = MiniBgl.EGL_FloatFromFixed(pos.getZ());
				Vector2D pos2D = new Vector2D(x, y);
				float dis = (float) Geometry.DistToLineSegment(level.mRWalls
						.get(wallIndex).getFrom(), level.mRWalls.get(wallIndex)
						.getTo(), pos2D);
				dis = 1.8f - dis;

				float slideX = dis * (float) normal.x;
				float slideY = dis * (float) normal.y;
				BGLFloatVector velocity = new BGLFloatVector(slideX, 0, slideY);

				mGame.getCurrentPlayer().setVelocityVector(velocity);

				// Re-reads the position and, if it is still within 1.8 of a right wall, computes
				// the push once more from that wall; there is no further retry.
				BglVector newPos = mGame.getCurrentPlayer().getPosition();
				wallIndex = level_isIntersectionRWall(level, newPos, 1.8f);
				if (wallIndex != -1) {
					normal = level.mRWalls.get(wallIndex).getNormal();

					x = MiniBgl.EGL_FloatFromFixed(newPos.getX());
					y = MiniBgl.EGL_FloatFromFixed(newPos.getZ());
					pos2D = new Vector2D(x, y);
					dis = (float) Geometry.DistToLineSegment(
							level.mRWalls.get(wallIndex).getFrom(),
							level.mRWalls.get(wallIndex).getTo(), pos2D);
					dis = 1.8f - dis;

					slideX = dis * (float) normal.x;
					slideY = dis * (float) normal.y;
					velocity = new BGLFloatVector(slideX, 0, slideY);

					mGame.getCurrentPlayer().setVelocityVector(velocity);
				}

				// State 9 from an obstacle hit is kept; otherwise right-wall contact sets state 3.
				if (mGame.getCurrentPlayer().getCurrentState() != 9) {
					mGame.getCurrentPlayer().setPlayerState(3);
				}

				result = true;
			} else {
				wallIndex = level_isIntersectionLWall(level, pos, 1.8f);

				if (wallIndex != -1) {
					mAnimationController.stopGlitter();

					if (mIsCollision == false) {
						mSoundMgr.startPlay(R.raw.sound06);
						mIsCollision = true;
					}

					Vector2D normal = level.mLWalls.get(wallIndex).getNormal();

					float x = MiniBgl.EGL_FloatFromFixed(pos.getX());
					float y = MiniBgl.EGL_FloatFromFixed(pos.getZ());
					Vector2D pos2D = new Vector2D(x, y);
					float dis = (float) Geometry.DistToLineSegment(level.mLWalls
							.get(wallIndex).getFrom(), level.mLWalls.get(
							wallIndex).getTo(), pos2D);
					dis = 1.8f - dis;

					float slideX = dis * (float) normal.x;
					float slideY = dis * (float) normal.y;
					// Left walls use the same push but negate its X component.
					BGLFloatVector velocity = new BGLFloatVector(-slideX, 0,
							slideY);

					mGame.getCurrentPlayer().setVelocityVector(velocity);

					BglVector newPos = mGame.getCurrentPlayer().getPosition();
					wallIndex = level_isIntersectionLWall(level, newPos, 1.8f);
					if (wallIndex != -1) {
						normal = level.mLWalls.get(wallIndex).getNormal();

						x = MiniBgl.EGL_FloatFromFixed(newPos.getX());
						y = MiniBgl.EGL_FloatFromFixed(newPos.getZ());
						pos2D = new Vector2D(x, y);
						dis = (float) Geometry.DistToLineSegment(
								level.mLWalls.get(wallIndex).getFrom(),
								level.mLWalls.get(wallIndex).getTo(), pos2D);
						dis = 1.8f - dis;

						slideX = dis * (float) normal.x;
						slideY = dis * (float) normal.y;
						velocity = new BGLFloatVector(-slideX, 0, slideY);

						mGame.getCurrentPlayer().setVelocityVector(velocity);
					}

					// State 9 is kept; otherwise left-wall contact sets state 4.
					if (mGame.getCurrentPlayer().getCurrentState() != 9) {
						mGame.getCurrentPlayer().setPlayerState(4);
					}

					result = true;
				} else if (level_isIntersectionREdge(level, pos, 0.8f)) {
					mAnimationController.stopGlitter();

					mSoundMgr.startPlay(R.raw.sound09);

					mGame.getCurrentPlayer().setPlayerState(6);

					result = true;
				} else if (level_isIntersectionLEdge(level, pos, 0.8f)) {
					mAnimationController.stopGlitter();

					mSoundMgr.startPlay(R.raw.sound09);

					mGame.getCurrentPlayer().setPlayerState(7);

					result = true;
				} else {
					// Nothing was touched, so the wall latch clears, the state returns to 1 and a
					// glitter spawns at the position offset by twice the X velocity, 0.5 to 1.5 up
					// and 5 to 6 forward in Z.
					if ((mGame.getCurrentPlayer().getCurrentState() != 9)) {
						mIsCollision = false;

						mGame.getCurrentPlayer().setPlayerState(1);

						BGLFloatVector vel = mGame.getCurrentPlayer()
								.getVelocityVector();
						BGLFloatVector vec = new BGLFloatVector(pos);

						Random rand = new Random();
						float x = vel.getX() * 2;
						float y = 0.5f + rand.nextFloat();
						float z = 5 + rand.nextFloat();
						vec.add(x, y, z);

						mAnimationController
								.startGlitter(vec.asBglVector());
					} else {
						result = true;
					}
				}
			}
		}
		}
		return result;
	}

	/**
	 * Treats the player as a circle of the given radius in the X-Z plane and tests it against the
	 * goal segment.
	 */
	private boolean level_isIntersectionGoal(Level level, BglVector pos,
			float radius) {
		Vector2D vec = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));
		boolean isCollision = false;

		if (Geometry.lineSegmentCircleIntersection(
				level.mGoalObj.getFrom(), level.mGoalObj.getTo(), vec, radius)) {
			Log.i(TAG, "Goal intersection!!!");
			isCollision = true;
		}

		return isCollision;
	}

	/**
	 * Returns the index of the first right wall the player circle touches, or -1 when none do or
	 * the list is empty.
	 */
	private int level_isIntersectionRWall(Level level, BglVector pos,
			float radius) {
		Vector2D vec = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));

		for (int i = 0; i < level.mRWalls.size(); i++) {
			if (Geometry.lineSegmentCircleIntersection(
					level.mRWalls.get(i).getFrom(),
					level.mRWalls.get(i).getTo(), vec, radius)) {
				Log.d(TAG, "R wall intersection!!!");
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first left wall the player circle touches, or -1 when none do or
	 * the list is empty.
	 */
	private int level_isIntersectionLWall(Level level, BglVector pos,
			float radius) {
		Vector2D vec = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));

		for (int i = 0; i < level.mLWalls.size(); i++) {
			if (Geometry.lineSegmentCircleIntersection(
					level.mLWalls.get(i).getFrom(),
					level.mLWalls.get(i).getTo(), vec, radius)) {
				Log.e(TAG, "L wall intersection!!!");
				return i;
			}
		}
		return -1;
	}

	/**
	 * True as soon as any right edge segment touches the player circle; an empty list gives false.
	 */
	private boolean level_isIntersectionREdge(Level level, BglVector pos,
			float radius) {
		Vector2D vec = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));
		boolean isCollision = false;

		for (int i = 0; i < level.mREdges.size(); i++) {
			if (Geometry.lineSegmentCircleIntersection(
					level.mREdges.get(i).getFrom(),
					level.mREdges.get(i).getTo(), vec, radius)) {
				Log.d(TAG, "R edge intersection!!!");
				isCollision = true;
				break;
			}
		}
		return isCollision;
	}

	/**
	 * True as soon as any left edge segment touches the player circle; an empty list gives false.
	 */
	private boolean level_isIntersectionLEdge(Level level, BglVector pos,
			float radius) {
		Vector2D vec = new Vector2D(MiniBgl.EGL_FloatFromFixed(pos.getX()), MiniBgl.EGL_FloatFromFixed(pos.getZ()));
		boolean isCollision = false;

		for (int i = 0; i < level.mLEdges.size(); i++) {
			if (Geometry.lineSegmentCircleIntersection(
					level.mLEdges.get(i).getFrom(),
					level.mLEdges.get(i).getTo(), vec, radius)) {
				Log.e(TAG, "L edge intersection!!!");
				isCollision = true;
				break;
			}
		}
		return isCollision;
	}

	/**
	 * Scans coins still in play until one lies more than 20 units ahead. A touched coin is marked
	 * eaten, hidden and returned at once, so stars are not tested on that frame. A coin the player
	 * has passed is taken out of play without being eaten. Stars follow the same steps with a
	 * 100-unit look-ahead. For example, at Z 30 a coin at Z 25 that was not touched is dropped,
	 * and one at Z 60 ends the coin scan.
	 */
	private ItemType level_isIntersectionItem(Level level, BglVector pos,
			float radius) {
		ItemType ret = ItemType.Item_None;

		float xPos = MiniBgl.EGL_FloatFromFixed(pos.getX());
		float zPos = MiniBgl.EGL_FloatFromFixed(pos.getZ());

		for (int i = 0; i < level.mMoneys.size(); i++) {
			if (level.mMoneys.get(i).mIsUsed) {
				if (level.mMoneys.get(i).mFrom.y > (zPos + 20)) {
					break;
				} else if (Geometry.twoCirclesOverlapped(xPos, zPos, radius,
						level.mMoneys.get(i).mFrom.x,
						level.mMoneys.get(i).mFrom.y, level.mMoneys.get(i).mRadius)) {
					level.mMoneys.get(i).mIsUsed = false;
					level.mMoneys.get(i).mIsEated = true;

					MiniBgl.bglSetObjectVisibility(level.mMoneys.get(i).mHandle, 0);

					ret = level.mMoneys.get(i).mType;
					return ret;
				} else {
					if (zPos > level.mMoneys.get(i).mFrom.y) {
						level.mMoneys.get(i).mIsUsed = false;
					}
				}
			}
		}

		for (int i = 0; i < level.mStars.size(); i++) {
			if (level.mStars.get(i).mIsUsed) {
				if (level.mStars.get(i).mFrom.y > (zPos + 100)) {
					ret = ItemType.Item_None;
					break;
				} else if (Geometry.twoCirclesOverlapped(xPos, zPos, radius,
						level.mStars.get(i).mFrom.x,
						level.mStars.get(i).mFrom.y, level.mStars.get(i).mRadius)) {
					level.mStars.get(i).mIsUsed = false;
					level.mStars.get(i).mIsEated = true;

					MiniBgl.bglSetObjectVisibility(level.mStars.get(i).mHandle, 0);

					ret = level.mStars.get(i).mType;
					break;
				} else {
					if (zPos > level.mStars.get(i).mFrom.y) {
						level.mStars.get(i).mIsUsed = false;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Snowmen use circle overlap, while penguins, rocks and trees test the segment swept from the
	 * last position to the current one against the obstacle segment, so a fast move through them
	 * still counts. Passed or hit obstacles are flagged mIsBack and never tested again. Snowmen
	 * and rocks are scanned 100 units ahead, penguins and trees 200.
	 */
	private ObstacleType level_isIntersectionObstacle(Level level,
			BglVector pos, BglVector lastPos, float radius, boolean isJump) {
		ObstacleType ret = ObstacleType.Obstacle_None;

		float xPos = MiniBgl.EGL_FloatFromFixed(pos.getX());
		float zPos = MiniBgl.EGL_FloatFromFixed(pos.getZ());

		Vector2D start = new Vector2D(xPos, zPos);
		Vector2D end = new Vector2D(MiniBgl.EGL_FloatFromFixed(lastPos.getX()),
				MiniBgl.EGL_FloatFromFixed(lastPos.getZ()));

		for (int i = 0; i < level.mO_Snowman.size(); i++) {
			if (level.mO_Snowman.get(i).mIsBack == false) {
				if (level.mO_Snowman.get(i).mFrom.y > (zPos + 100)) {
					ret = ObstacleType.Obstacle_None;
					break;
				} else if (Geometry.twoCirclesOverlapped(xPos, zPos, radius,
						level.mO_Snowman.get(i).mFrom.x,
						level.mO_Snowman.get(i).mFrom.y,
						level.mO_Snowman.get(i).mRadius)) {
					level.mO_Snowman.get(i).mIsBack = true;

					MiniBgl.bglSetObjectVisibility(level.mO_Snowman.get(i).mHandle,
							0);

					ret = level.mO_Snowman.get(i).mType;
					return ret;
				} else {
					if (zPos > level.mO_Snowman.get(i).mFrom.y) {
						level.mO_Snowman.get(i).mIsBack = true;
					}
				}
			}
		}

		for (int i = 0; i < level.mO_Penguin.size(); i++) {
			if (level.mO_Penguin.get(i).mIsBack == false) {
				if (level.mO_Penguin.get(i).mFrom.y > (zPos + 200)) {
					ret = ObstacleType.Obstacle_None;
					break;
				} else if (Geometry.lineIntersection2D(start, end,
						level.mO_Penguin.get(i).mFrom,
						level.mO_Penguin.get(i).mTo)) {
					level.mO_Penguin.get(i).mIsBack = true;

					// Penguin hits are forwarded to the penguin controller by list index, so the
					// controller's order matches mO_Penguin.
					mPenguinController.fellDown(i);

					ret = level.mO_Penguin.get(i).mType;
					return ret;
				} else {
					if (zPos > level.mO_Penguin.get(i).mFrom.y) {
						level.mO_Penguin.get(i).mIsBack = true;
					}
				}
			}
		}

		// if player NOT jump
		if (isJump == false) {
			for (int i = 0; i < level.mO_Rock.size(); i++) {
				if (level.mO_Rock.get(i).mIsBack == false) {
					if (level.mO_Rock.get(i).mFrom.y > (zPos + 100)) {
						ret = ObstacleType.Obstacle_None;
						break;
					} else if (Geometry.lineIntersection2D(start, end,
							level.mO_Rock.get(i).mFrom,
							level.mO_Rock.get(i).mTo)) {
						level.mO_Rock.get(i).mIsBack = true;
						MiniBgl.bglSetObjectVisibility(level.mO_Rock.get(i).mHandle,
								0);

						ret = level.mO_Rock.get(i).mType;
						return ret;
					} else {
						if (zPos > level.mO_Rock.get(i).mFrom.y) {
							level.mO_Rock.get(i).mIsBack = true;
						}
					}
				}
			}
		}

		for (int i = 0; i < level.mO_Tree.size(); i++) {
			if (level.mO_Tree.get(i).mIsBack == false) {
				// An out-of-range tree returns at once instead of breaking, since it is the last
				// list tested.
				if (level.mO_Tree.get(i).mFrom.y > (zPos + 200)) {
					ret = ObstacleType.Obstacle_None;
					return ret;
				} else if (Geometry.lineIntersection2D(start, end,
						level.mO_Tree.get(i).mFrom, level.mO_Tree.get(i).mTo)) {
					level.mO_Tree.get(i).mIsBack = true;
					MiniBgl.bglSetBillboardVisibility(level.mO_Tree.get(i).mHandle, 0);

					ret = level.mO_Tree.get(i).mType;
					return ret;
				} else {
					if (zPos > level.mO_Tree.get(i).mFrom.y) {
						level.mO_Tree.get(i).mIsBack = true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Each coin trick is decided once, when the player's Z first passes its last coin. It is true
	 * only if every coin listed in mIndex was eaten; for example, with three coins and one missed
	 * it is false. It returns on the first group decided, so later groups wait for the next frame.
	 */
	private boolean level_trickTrigger(Level level, BglVector pos) {
		boolean ret = false;

		for (int k = 0; k < level.mCoinTrick.size(); k++) {
			if (level.mCoinTrick.get(k).mIsChecked == false) {
				if (pos.getZ() > level.mCoinTrick.get(k).mLastObjPos.getZ()) {
					level.mCoinTrick.get(k).mIsChecked = true;

					for (int i = 0; i < level.mCoinTrick.get(k).mNums; i++) {
						int j = level.mCoinTrick.get(k).mIndex.get(i);
						if (level.mMoneys.get(j).mIsEated == false) {
							return false;
						}
					}

					return true;
				}
			}
		}

		return ret;
	}

	/**
	 * Borrows the activity's sound manager; the cast assumes a BgtSnowBoardActivity host.
	 */
	private void getSoundManager() {
		mSoundMgr = ((BgtSnowBoardActivity) mGame.getController()
				.getActivity()).getSoundManager();
	}
}
