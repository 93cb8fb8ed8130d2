/*
 * Moves the snowboarder model through a BGL world and picks its key-frame animation. init loads
 * the model and animations, then control(fps) is called each frame and switches on an integer
 * state to move the model by a per-frame velocity, start the chosen animation and drive the camera
 * controller. Sensor and touch callbacks only set mAction and mCurAnim, so the animation change
 * takes effect on the next control call. mIsAnimEnd is the handshake between them: an animation
 * end or clear sets it, and starting the next animation consumes it. Hit, fall, goal and game-over
 * states are entered only through setPlayerState.
 */
package com.sylerex.snowboarding.activity;

import android.hardware.SensorEvent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.animation.BGLAnimation;
import com.sylerex.minibgl.util.animation.BGLKeyFrameAnimation;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglLocalWorld;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.util.CameraController;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;

public class BgtSnowBoardPlayer implements BGLAnimation.BGLAnimationListener, BgtGameInputInterface {
	private static final String TAG = "BgtSnowBoardPlayer";

	private static final int ACTION_INVALID = -1;
	private static final int ACTION_RUNNING = 0;
	private static final int ACTION_SLIDELEFT = 1;
	private static final int ACTION_SLIDERIGHT = 2;
	private static final int ACTION_JUMP = 3;
	private static final int MSG_ARC_CAMERA_LEFT = 256;
	private static final int MSG_ARC_CAMERA_RIGHT = 257;
	/**
	 * Tilt on event.values[1] between -1.0 and 1.0 counts as riding straight.
	 */
	private static final float INPUT_SENSOR_BOUND = 1.0f;
	/**
	 * Divides the tilt into the yaw step, e.g. a tilt of 3.0 gives 3.0 / 1.4 - 0.5 ≈ 1.64 degrees
	 * per update.
	 */
	private static final float INPUT_SENSOR_SENSIBILITY_SPEED_RECIPROCAL = 1.4f;
	/**
	 * Forward speed per second of frame time: levels 6, 7 and 8 use ACCELERATE_Z_2, every other
	 * level uses this one.
	 */
	private static final float ACCELERATE_Z_1 = 28.0f;
	private static final float ACCELERATE_Z_2 = 30.0f;
	private static final float INIT_Z = 1;
	/**
	 * A filtered shake above SHAKE_THRESHOLD triggers a jump only if at least SHAKE_INTERVAL has
	 * passed; event timestamps are in nanoseconds, so this is 0.3 s.
	 */
	private static double SHAKE_THRESHOLD = 5;
	private static long SHAKE_INTERVAL = 300000000L;

	public static final float MAX_DEGREE = 90;
	private static final float CAMERA_START_TRACE = 5.0f;

	private BgtSnowBoardGame mGame = null;
	/**
	 * In control, 1 moves the player, 3 and 4 only animate, 5 is the goal, 6 and 7 are falls, 8 is
	 * stopped, 9 and 10 are hits and 11 is game over; init and reset use 0.
	 */
	private int mState = -1;
	private int mAction = ACTION_INVALID;
	private BGLObject mPlayer = null;

	private BGLAnimation mRunAnim = null;
	private BGLAnimation mRightAnim = null;
	private BGLAnimation mLeftAnim = null;
	private BGLAnimation mJumpAnim = null;
	private BGLAnimation mFirstGoalAnim = null;
	private BGLAnimation mGoalAnim = null;
	private BGLAnimation mFallAnim = null;
	private BGLAnimation mTumbleAnim = null;
	private BGLAnimation mGameOverAnim = null;
	private BGLAnimation mCurAnim = null;

	/**
	 * True once the current animation has ended or been cleared, meaning updatePlayerAction may
	 * start mCurAnim.
	 */
	private boolean mIsAnimEnd = false;
	/**
	 * Added to the model's position on every updatePlayerPosition call.
	 */
	private BGLFloatVector mVelocityVector = new BGLFloatVector(0, 0, INIT_Z);

	private BgtGameController mController = null;
	private BGLCamera mCamera = null;
	/**
	 * Accumulated yaw in degrees, kept within ±MAX_DEGREE; sliding left raises it, sliding right
	 * lowers it.
	 */
	private float mTotalDegree = 0.0f;
	/**
	 * Base transform whose origin is overwritten each move and reapplied before rotating.
	 */
	private BglLocalWorld mPlayerTransform = null;
	private CameraController mCamController = null;
	private int mScores = 0;
	private BglVector mPlayerLastPos = new BglVector();
	private int mCurLevel = 0;

	private float mDegreeStep = 0.1f;
	/**
	 * Low-pass filter state for shake detection; a zero mLastUpdate means the next sample only
	 * seeds it.
	 */
	private float mLastX = 0;
	private float mLastY = 0;
	private float mLastZ = 0;
	private long mLastUpdate = 0;
	private long mLastShake = 0;

	public BgtSnowBoardPlayer(BgtSnowBoardGame game) {
		mGame = game;
		mController = game.getController();
	}

	/**
	 * Selects the shared resource file, loads the gender-specific model, hides its "bump" child,
	 * puts it at height 1 and registers it with the game controller before the resource selection
	 * is cleared.
	 */
	public void init() {
		mState = 0;

		final int gender = mGame.getPlayerGender();
		final BGLWorld world = mGame.getWorld();
		mCamera = mGame.getCamera();
		mCamController = new CameraController(mCamera);

		ResCombineManager rcm = mGame.getResCombineManager();
		rcm.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");

		if (gender == 0) {
			mPlayer = new BGLObject(world, "SB_PLY1.B3D", true);
		} else {
			mPlayer = new BGLObject(world, "SB_PLY2.B3D", true);
		}
		final BGLObject bump = mPlayer.getObjectByName("bump");
		bump.setVisibility(0);
		BGLFloatVector bfv = new BGLFloatVector(0, 1.0f, 0);
		mPlayer.setPosition(bfv, 1);
		mCamController.init(bfv);
		mController.addControlObject(mPlayer);
		mPlayerTransform = mPlayer.getInitialTransformMatrix();

		rcm.selectBglResourceFile(null);
		initAnim();
		mCurAnim = mRunAnim;
		mCurLevel = mGame.getCurrentLevel();
	}

	/**
	 * Each animation covers a frame range; the right and left ranges run backward, and the
	 * first-goal range 66–82 ends in the goal range 74–82 so the goal loop follows it. All report
	 * their end back here.
	 */
	private void initAnim() {
		mRunAnim = new BGLKeyFrameAnimation(0, 20);
		mRunAnim.setDuration(1000L);
		mRunAnim.setAnimationListener(this);

		mRightAnim = new BGLKeyFrameAnimation(41, 36);
		mRightAnim.setDuration(500L);
		mRightAnim.setAnimationListener(this);

		mLeftAnim = new BGLKeyFrameAnimation(26, 21);
		mLeftAnim.setDuration(500L);
		mLeftAnim.setAnimationListener(this);

		mJumpAnim = new BGLKeyFrameAnimation(55, 66);
		mJumpAnim.setDuration(800L);
		mJumpAnim.setAnimationListener(this);

		mTumbleAnim = new BGLKeyFrameAnimation(42, 48);
		mTumbleAnim.setDuration(250L);
		mTumbleAnim.setAnimationListener(this);

		mFirstGoalAnim = new BGLKeyFrameAnimation(66, 82);
		mFirstGoalAnim.setDuration(1000L);
		mFirstGoalAnim.setAnimationListener(this);

		mGoalAnim = new BGLKeyFrameAnimation(74, 82);
		mGoalAnim.setDuration(800L);
		mGoalAnim.setAnimationListener(this);

		mFallAnim = new BGLKeyFrameAnimation(83, 88);
		mFallAnim.setDuration(300L);
		mFallAnim.setAnimationListener(this);

		mGameOverAnim = new BGLKeyFrameAnimation(92, 94);
		mGameOverAnim.setDuration(500L);
		mGameOverAnim.setAnimationListener(this);
	}

	/**
	 * Running state: the next control calls steer and move the player.
	 */
	public void startPlay() {
		mState = 1;
		mAction = ACTION_RUNNING;
		mCurAnim = mRunAnim;
	}

	public void stopPlay() {
		mState = 8;
		mAction = ACTION_INVALID;
		mCamController.stop();
	}

	/**
	 * Puts the model back at height 1 with its stored transform, drops the yaw and reinitialises
	 * velocity. The camera controller is rebuilt from the game's current camera. Always returns
	 * true.
	 */
	public boolean resetPlayer() {
		mState = 0;
		mAction = ACTION_INVALID;
		mPlayer.clearAnimation();
		mPlayer.setKeyFrame(0);

		// BglVector takes 16.16 fixed-point values, hence the conversion of 1.0.
		BglVector bv = new BglVector(0, MiniBgl.EGL_FixedFromFloat(1.0f), 0);
		mPlayer.setTransformMatrix(mPlayerTransform);
		mPlayer.setPosition(bv, 1);
		mPlayer.setVisibility(1);

		mCamera = mGame.getCamera();
		if (mCamController != null) {
			mCamController.destroy();
			mCamController = null;
		}
		mCamController = new CameraController(mCamera);

		mTotalDegree = 0;
		mVelocityVector.setXYZ(0, 0, INIT_Z);
		mCurAnim = mRunAnim;
		mCurLevel = mGame.getCurrentLevel();
		return true;
	}

	/**
	 * Called each frame; whatever the state, the camera controller runs afterwards.
	 */
	public void control(float fps) {
		switch (mState) {
			// hit an AI player
			case 10: {
				updatePlayerAction();
				if (mVelocityVector.getX() == 0) {
					mVelocityVector.setX(1);
					Log.d(TAG, "PLAYER_HIT_AIPLAYER x = " + mVelocityVector.getX());
				} else {
					mVelocityVector.setX(-mVelocityVector.getX());
					mVelocityVector.setZ(-mVelocityVector.getZ() / 2);
					Log.e(TAG, "PLAYER_HIT_AIPLAYER x = " + mVelocityVector.getX());
				}

				updatePlayerPosition(true);
				mState = 1;
				break;
			}

			// running
			case 1: {
				updatePlayerAction();
				calculateVelocity(fps);
				updatePlayerPosition(true);
				break;
			}

			// hit an obstacle
			case 9: {
				// Runs once per hit: clears any animation, starts the tumble and reverses the
				// velocity. The player keeps moving backward until the tumble ends, then runs
				// again from velocity (0, 0, 1) or goes to game over when the score is negative.
				if (mCurAnim != mTumbleAnim) {
					mCurAnim = mTumbleAnim;
					if (!mIsAnimEnd) {
						mPlayer.clearAnimation();
						mIsAnimEnd = true;
					}
					updatePlayerAction();
					mVelocityVector.negate();
				}

				Log.i(TAG, "PLAYER_HIT_OBSTACLE mVelocityVector = " + mVelocityVector);
				updatePlayerPosition(true);
				if (mIsAnimEnd) {
					mAction = ACTION_RUNNING;
					if (mScores >= 0) {
						mCurAnim = mRunAnim;
						mVelocityVector.setXYZ(0, 0, INIT_Z);
						mState = 1;
					} else {
						mState = 11;
					}
				}
				break;
			}

			case 4: {
				updatePlayerAction();
				break;
			}

			case 3: {
				updatePlayerAction();
				break;
			}

			// game over
			case 11: {
				// The animation and the camera's orbit are each started once; later frames only
				// restart the animation when it ends.
				if (mCurAnim != mGameOverAnim) {
					if (!mIsAnimEnd) {
						mPlayer.clearAnimation();
						mIsAnimEnd = true;
					}
					mCurAnim = mGameOverAnim;
				}
				if (!mCamController.checkAnimStart())
					mCamController.startSurround();
				updatePlayerAction();
				Log.d(TAG, "PLAYER_GAMEOVER");
				break;
			}

			// falling off to the right
			case 6: {
				// Sets the sideways speed to at least 0.2 rightward, e.g. x -0.3 becomes 0.5 and x
				// 0.1 becomes 0.3, and sinks with y -0.1. Speed then grows by 10% each frame
				// without moving the camera, and state 2 follows once the fall animation ends and
				// hides the model.
				if (mCurAnim != mFallAnim) {
					if (mVelocityVector.getX() < 0) {
						mVelocityVector.setX(-(mVelocityVector.getX() - 0.2f));
					} else {
						mVelocityVector.add(0.2f, 0, 0);
					}
					mVelocityVector.setY(-0.1f);
					if (!mIsAnimEnd) {
						mPlayer.clearAnimation();
						mIsAnimEnd = true;
					}

					mCurAnim = mFallAnim;
					updatePlayerAction();
				}

				mVelocityVector.scale(1.1f);
				updatePlayerPosition(false);
				if (mIsAnimEnd) {
					mState = 2;
				}
				Log.d(TAG, "PLAYER_FALL_R");
				break;
			}

			// falling off to the left
			case 7: {
				// Mirror of the right fall: x 0.3 becomes -0.5 and x -0.1 becomes -0.3.
				if (mCurAnim != mFallAnim) {
					if (mVelocityVector.getX() > 0) {
						mVelocityVector.setX(-(mVelocityVector.getX() + 0.2f));
					} else {
						mVelocityVector.add(-0.2f, 0, 0);
					}
					mVelocityVector.setY(-0.1f);
					if (!mIsAnimEnd) {
						mPlayer.clearAnimation();
						mIsAnimEnd = true;
					}
					mCurAnim = mFallAnim;
					updatePlayerAction();
				}
				mVelocityVector.scale(1.1f);
				updatePlayerPosition(false);
				if (mIsAnimEnd) {
					mState = 2;
				}
				Log.d(TAG, "PLAYER_FALL_L");
				break;
			}

			// arrived at the goal
			case 5: {
				// On the first frame the player is pushed 6 extra units forward once and the
				// first-goal animation starts; mCurAnim is then left as the goal animation, so
				// later frames skip this block and loop the goal animation.
				if (mCurAnim != mGoalAnim) {
					mVelocityVector.add(0, 0, 6);
					updatePlayerPosition(true);
					if (!mIsAnimEnd) {
						mPlayer.clearAnimation();
						mIsAnimEnd = true;
					}
					mCurAnim = mFirstGoalAnim;
				}
				if (!mCamController.checkAnimStart())
					mCamController.startSurround();
				updatePlayerAction();
				mCurAnim = mGoalAnim;
				Log.d(TAG, "PLAYER_ARRIVAL_GOAL");
				break;
			}

			// game stopped
			case 8: {
				if (!mIsAnimEnd) {
					mPlayer.clearAnimation();
					mIsAnimEnd = true;
				}
				break;
			}

			default: {
				break;
			}
		}

		if (mCamController != null) {
			mCamController.control();
		}
	}

	/**
	 * Starts mCurAnim only when the previous animation is done, so callers clear the running
	 * animation first to switch at once.
	 */
	private void updatePlayerAction() {
		if (mIsAnimEnd) {
			mPlayer.startAnimation(mCurAnim);
			mIsAnimEnd = false;
		}
	}

	/**
	 * Deletes the engine model; animations are only dereferenced.
	 */
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		if (mPlayer != null) {
			mPlayer.clearAnimation();
			mPlayer.delete();
			mPlayer = null;
		}

		if (mRunAnim != null) {
			mRunAnim = null;
		}

		if (mRunAnim != null) {
			mRunAnim = null;
		}

		if (mRightAnim != null) {
			mRightAnim = null;
		}

		if (mLeftAnim != null) {
			mLeftAnim = null;
		}

		if (mJumpAnim != null) {
			mJumpAnim = null;
		}

		if (mTumbleAnim != null) {
			mTumbleAnim = null;
		}

		if (mFirstGoalAnim != null) {
			mFirstGoalAnim = null;
		}

		if (mGoalAnim != null) {
			mGoalAnim = null;
		}

		if (mFallAnim != null) {
			mFallAnim = null;
		}

		if (mGameOverAnim != null) {
			mGameOverAnim = null;
		}
	}

	public int getCurrentState() {
		return mState;
	}

	public boolean getJumpStatus() {
		return mAction == ACTION_JUMP;
	}

	public BglVector getPosition() {
		return mPlayer.getPosition(1);
	}

	public void setPosition(BGLFloatVector bfv) {
		mPlayer.setPosition(bfv, 1);
	}

	public BglVector getLastPosition() {
		return mPlayerLastPos;
	}

	public BGLFloatVector getVelocityVector() {
		return mVelocityVector;
	}

	/**
	 * Replaces the velocity with a new vector built from newVec and moves the player by it at
	 * once, camera included.
	 */
	public void setVelocityVector(BGLFloatVector newVec) {
		mVelocityVector = new BGLFloatVector(newVec);
		updatePlayerPosition(true);
	}

	public void setPlayerState(int playerState) {
		this.mState = playerState;
	}

	public void setPlayerScores(int num) {
		mScores = num;
	}

	public BglHandle getPlayerHandle() {
		BglHandle bh = new BglHandle(mPlayer.getHandle());
		return bh;
	}

	/**
	 * Reads the model's current transform, records its old origin and adds the velocity to it.
	 * While sliding, the stored base transform gets the new origin and is rotated about Y by the
	 * full accumulated yaw; otherwise the current orientation is kept and only the origin moves.
	 */
	private void updatePlayerPosition(boolean isUpdateCam) {
		final BglLocalWorld blw = new BglLocalWorld();
		MiniBgl.bglGetObjectTransform(mPlayer, blw, 0);
		final BGLFloatVector pos = new BGLFloatVector(blw.m_Base);
		final BGLFloatVector velocityZ = new BGLFloatVector(mVelocityVector);

		mPlayerLastPos.setAs(pos.asBglVector());
		pos.add(velocityZ);
		mPlayerTransform.m_Base = pos.asBglVector();

		if (mAction == ACTION_SLIDELEFT) {
			// E.g. a step of 1.64 from 89 gives 90.64, clamped to 90.
			mTotalDegree += mDegreeStep;
			if (mTotalDegree > MAX_DEGREE) {
				mTotalDegree = MAX_DEGREE;
			}
		} else if (mAction == ACTION_SLIDERIGHT) {
			mTotalDegree -= mDegreeStep;
			if (mTotalDegree < -MAX_DEGREE) {
				mTotalDegree = -MAX_DEGREE;
			}
		}

		if (mAction == ACTION_SLIDELEFT || mAction == ACTION_SLIDERIGHT) {
			// rotate around the Y axis (1.0 in 16.16 fixed point)
			BglVector rotV = new BglVector(0, 65536, 0);
			mPlayer.setTransformMatrix(mPlayerTransform);
			MiniBgl.bglRotateObjectQuat(mPlayer, rotV, MiniBgl.EGL_FixedFromFloat(mTotalDegree), 0);
		} else {
			blw.m_Base = pos.asBglVector();
			mPlayer.setTransformMatrix(blw);
		}

		if (isUpdateCam) {
			mCamController.updateCamera(velocityZ, pos, mTotalDegree);
		}
	}

	/**
	 * Sideways speed comes from the yaw, forward speed from frame time minus the sideways
	 * magnitude. At 45 degrees and 30 fps on level 1: x = -0.45, z = 28 / 30 - 0.45 ≈ 0.48.
	 */
	private void calculateVelocity(float fps) {
		float tempX = -mTotalDegree / 100;

		float accelerateZ;
		if (mCurLevel == 6 || mCurLevel == 7 || mCurLevel == 8) {
			accelerateZ = ACCELERATE_Z_2;
		} else {
			accelerateZ = ACCELERATE_Z_1;
		}

		float tempZ = accelerateZ * (1 / fps) - Math.abs(tempX);
		// below 23 fps the forward step is capped as if running at 23 fps
		if (fps < 23.0f) {
			tempZ = accelerateZ * (1 / 23.0f) - Math.abs(tempX);
		}

		mVelocityVector.setX(tempX);
		mVelocityVector.setZ(tempZ);
	}

	/**
	 * Ignored outside states 1, 3 and 4 or during a jump. Each axis is filtered as 0.6 of the new
	 * reading plus 0.4 of the last.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if ((mState != 1 && mState != 4 && mState != 3) || mAction == ACTION_JUMP)
			return;

		synchronized (this) {
			// low-pass filtered acceleration, used to detect a shake as a jump
			final float factor = 0.6f;
			long curTime = event.timestamp;
			float x = factor * event.values[0] + (1 - factor) * mLastX;
			float y = factor * event.values[1] + (1 - factor) * mLastY;
			float z = factor * event.values[2] + (1 - factor) * mLastZ;
			if (mLastUpdate == 0) {
				mLastUpdate = curTime;
				mLastShake = curTime;
				mLastX = x;
				mLastY = y;
				mLastZ = z;
			} else {
				long diffTime = curTime - mLastUpdate;
				if (diffTime > 0) {
					// Only the z term is divided by the elapsed nanoseconds; the x term counts
					// fully and the y term by half.
					double speed = Math.sqrt(Math.abs(x * x - mLastX * mLastX))
							+ Math.sqrt(Math.abs(y * y - mLastY * mLastY)) / 2
							+ 3 * Math.sqrt(Math.abs(z * z - mLastZ * mLastZ)) / diffTime;
					if (speed > SHAKE_THRESHOLD) {
						if ((curTime - mLastShake) >= SHAKE_INTERVAL) {
							if (mState == 1 || mState == 4 || mState == 3) {
								if (!mIsAnimEnd) {
									mPlayer.clearAnimation();
									mIsAnimEnd = true;
								}

								mAction = ACTION_JUMP;
								mCurAnim = mJumpAnim;
							}
						}
						// Updated on every sample over the threshold, so continuous shaking keeps
						// pushing the next allowed jump back.
						mLastShake = curTime;
					}

					mLastX = x;
					mLastY = y;
					mLastZ = z;
					mLastUpdate = curTime;
				}
			}
		}

		if (mAction == ACTION_JUMP) {
			return;
		}

		// Straight riding resets forward speed to 1 when leaving a slide. Steering right leaves
		// state 4 and steering left leaves state 3.
		if (event.values[1] >= -INPUT_SENSOR_BOUND && event.values[1] <= INPUT_SENSOR_BOUND) {
			if (mAction != ACTION_RUNNING) {
				if (!mIsAnimEnd) {
					mPlayer.clearAnimation();
					mIsAnimEnd = true;
				}
				mVelocityVector.setZ(1);
			}
			mAction = ACTION_RUNNING;
			mCurAnim = mRunAnim;
		} else if (event.values[1] > INPUT_SENSOR_BOUND) {
			mDegreeStep = event.values[1] / INPUT_SENSOR_SENSIBILITY_SPEED_RECIPROCAL - 0.5f;
			if (mAction != ACTION_SLIDERIGHT) {
				if (!mIsAnimEnd) {
					mPlayer.clearAnimation();
					mIsAnimEnd = true;
				}
			}

			if (mState == 4) {
				mState = 1;
			}
			mAction = ACTION_SLIDERIGHT;
			mCurAnim = mRightAnim;
		} else if (event.values[1] < -INPUT_SENSOR_BOUND) {
			// E.g. a tilt of -2.4 gives 2.4 / 1.4 - 0.5 ≈ 1.21 degrees per update.
			mDegreeStep = -event.values[1] / INPUT_SENSOR_SENSIBILITY_SPEED_RECIPROCAL - 0.5f;
			if (mAction != ACTION_SLIDELEFT) {
				if (!mIsAnimEnd) {
					mPlayer.clearAnimation();
					mIsAnimEnd = true;
				}
			}

			if (mState == 3) {
				mState = 1;
			}
			mAction = ACTION_SLIDELEFT;
			mCurAnim = mLeftAnim;
		}
	}

	@Override
	public void onAnimationStart(BGLAnimation<?> animation) {
	}

	@Override
	public void onAnimationRepeat(BGLAnimation<?> animation) {
	}

	/**
	 * A finished fall hides the model; a finished jump returns to running and zeroes the filter so
	 * the next sample reseeds it.
	 */
	@Override
	public void onAnimationEnd(BGLAnimation<?> animation) {
		if (animation == mFallAnim) {
			mPlayer.setVisibility(0);
		} else if (animation == mJumpAnim) {
			mAction = ACTION_RUNNING;
			mCurAnim = mRunAnim;

			mLastX = 0;
			mLastY = 0;
			mLastZ = 0;
			mLastUpdate = 0;
			mLastShake = 0;
		}
		mIsAnimEnd = true;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * A touch down jumps under the same conditions as a shake; the event is never reported as
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
    			Log.e(TAG, "onTouchEvent ACTION_DOWN");
    			if (mAction == ACTION_JUMP) {
    				return false;
    			}

    			if (mState != 1 && mState != 4 && mState != 3) {
    				return false;
    			}

    			if (!mIsAnimEnd) {
    				mPlayer.clearAnimation();
    				mIsAnimEnd = true;
    			}
    			mAction = ACTION_JUMP;
    			mCurAnim = mJumpAnim;
                break;
            }
        }
		return false;
	}
}
