/*
 * Runs the player-selection scene: it loads a male and a female player model plus a scene model,
 * and keeps each player standing on a marker node of that scene. A horizontal fling swaps the
 * selected player and steps the scene's key frames until the scene rests again. onFling and
 * onAnimationEnd only set flags; render3D reads them on frames allowed by control's timer, moving
 * the scene and starting the idle animation. SnowyController is built on the activity's main
 * layout, so its create, start and stop calls are posted to a main-looper handler. Releasing a
 * touch inside the OK rectangle saves the gender and opens map selection; the back key returns to
 * the root controller.
 */
package com.sylerex.snowboarding.viewcontroller;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLBackgroundImage;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.animation.BGLAnimation;
import com.sylerex.minibgl.util.animation.BGLKeyFrameAnimation;
import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.opengl.renderer.BGLMessage;
import com.sylerex.opengles.BglVector;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.animation.SnowyController;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.util.BGLBillboard;
import com.sylerex.snowboarding.util.BGLGestureDetector;
import com.sylerex.snowboarding.util.FPSTimer;
import com.sylerex.snowboarding.util.FrameCounter;

public class BgtSelectPlayerController extends BGLSceneController implements BGLAnimation.BGLAnimationListener,
		BGLGestureDetector.OnGestureListener {
	/** The class name for Log */
	private static final String TAG = "BgtSelectPlayerController";
	/**
	 * Message codes handled by mCallback on the main thread.
	 */
	private static final int SNOW_START = 1;
	private static final int SNOW_STOP = 2;
	private static final int SNOW_CREATE = 3;
	private ResCombineManager mManager = null;
	private BGLObject mPlayer_M = null;
	private BGLObject mPlayer_F = null;
	/**
	 * Always one of the two players and kept in step with mGender; onFling swaps both together.
	 */
	private BGLObject mCurrentPlayer = null;
	private BGLObject mScene = null;
	private BGLObject mMaleHelp = null;
	private BGLObject mFemaleHelp = null;
	private BGLImage mMaleImg = null;
	private BGLImage mFemaleImg = null;
	/**
	 * When true, render3D starts the idle animation on mCurrentPlayer at its next FLING_NONE frame
	 * and clears the flag.
	 */
	private boolean mIsAnimEnd = false;
	private static final int FLING_NONE = 0;
	private static final int FLING_RIGHT = 1;
	private static final int FLING_LEFT = 2;
	/**
	 * While not FLING_NONE, render3D moves the scene one key frame per allowed frame, and onFling
	 * ignores new flings.
	 */
	private int mFlingState = FLING_NONE;
	private BGLGestureDetector mGesture = null;
	/**
	 * 0 : Male
	 * 1 : Female
	 */
	private int mGender = 0;
	private BGLAnimation mIdelAnim = null;
	private FPSTimer mFPSTimer = null;
	private FrameCounter mFrameCounter = null;
	/**
	 * Set by control() from mFPSTimer; render3D does nothing on frames where it is false.
	 */
	private boolean mIsNeedRender = true;
	private TextView mFpsTextView = null;
	
	private BGLBillboard mOkImg = null;
	/**
	 * Screen-pixel hit box for the OK billboard, tested against raw touch coordinates: a touch at
	 * (700, 80) hits, (800, 80) misses, and Rect.contains also excludes the right and bottom
	 * edges.
	 */
	private Rect mOkRect = new Rect(670, 40, 780, 120);
	private SoundManager mSoundMgr = null;
	private SnowyController mSnowyController = null;
	private RelativeLayout mMainLayout = null;
	private Handler mHandler = null;
	/**
	 * The handler queues messages in order, and SNOW_CREATE is sent from the constructor, so it is
	 * normally handled before any start or stop; the null checks cover a start or stop that still
	 * arrives without a controller.
	 */
	private Handler.Callback mCallback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				if (msg.what == SNOW_CREATE) {
					mSnowyController = new SnowyController(mMainLayout);
				} else if (msg.what == SNOW_START) {
					if (mSnowyController != null) {
						mSnowyController.start();
					}
				} else if (msg.what == SNOW_STOP) {
					if (mSnowyController != null) {
						mSnowyController.stop();
					}
				}
			}
			return true;
		}
	};
	
	public BgtSelectPlayerController(String controllerName, BGLScenesConductor widget) {
		super(controllerName, widget);
		mRender = widget;
		
		final Resources res = widget.getActivity().getResources();
		// Resource archive manager: later code selects an archive by name before building objects
		// from it, then passes null.
		mManager = ResCombineManager.initCombineInstantce(widget.getActivity(), res, R.raw.resource_split);

		mFrameCounter = new FrameCounter();
		mFPSTimer = new FPSTimer(30);
		mMainLayout = ((BgtSnowBoardActivity) mRender.getActivity()).getMainLayout();
		mFpsTextView = mMainLayout.findViewById(R.id.fps_text);
		
		mHandler = new Handler(Looper.getMainLooper(), mCallback);
		mHandler.sendEmptyMessage(SNOW_CREATE);
	}
	
	@Override
	public BGLWorld onInitialization() {
		mWorld = new BGLWorld(true);
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		// The scene model exists only while the camera is built and is deleted right after;
		// onSceneCreated loads it again for use.
		BGLObject loading = new BGLObject(mWorld, "SB_MU.B3D", true);
		BGLCamera camera = new BGLCamera("sb_mu.000", getWidth(), getHeight());
		
		mActiveCamera = camera;
		loading.delete();
		mManager.selectBglResourceFile(null);
		return mWorld;
	}
	
	@Override
	public void onSceneCreated() {
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		mPlayer_M = new BGLObject(mWorld, "SB_PLY1M.B3D", true);
		mPlayer_F = new BGLObject(mWorld, "SB_PLY2M.B3D", true);
		mScene = new BGLObject(mWorld, "SB_MU.B3D", true);
		addControlObject(mPlayer_M);
		addControlObject(mPlayer_F);
		
		BGLBackgroundImage objBGImage = new BGLBackgroundImage("SB_BG01.JPG");
		setBackgroundImage(objBGImage);
		
		mMaleImg = new BGLImage("sb_pboy.bfm");
		mFemaleImg = new BGLImage("sb_pgirl.bfm");

		// Both labels share one position; render3D shows exactly one of them by visibility.
		mMaleImg.setPosition(new BGLFloatVector(0, 355, 0), 1);
		mFemaleImg.setPosition(new BGLFloatVector(0, 355, 0), 1);

		addImage(mMaleImg);
		addImage(mFemaleImg);
		// Scene node mu01 gives the female player's spot and mu02 the male's; render3D copies
		// these positions again while the scene moves.
		mFemaleHelp = mScene.getObjectByName("mu01");
		BglVector pos = mFemaleHelp.getPosition(1);
		mPlayer_F.setPosition(pos, 1);
		mMaleHelp = mScene.getObjectByName("mu02");
		pos = mMaleHelp.getPosition(1);
		mPlayer_M.setPosition(pos, 1);
		mManager.selectBglResourceFile(null);
		// The OK billboard comes from a different archive, so the player archive is deselected
		// first.
		mManager.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
		mOkImg = new BGLBillboard(mWorld, "sb_icon_ok.bfm", 2);
		BGLFloatVector vec = new BGLFloatVector(1.6f, 1.7f, 0f);
		mOkImg.setPosition(vec.asBglVector());
		mOkImg.setSize(1.8f, 2.0f);
		mManager.selectBglResourceFile(null);
		// The screen starts on the male player, matching mGender 0.
		mCurrentPlayer = mPlayer_M;
		mGender = 0;
		// With mIsAnimEnd true, the first FLING_NONE frame starts the male idle animation.
		initAnim();
		mIsAnimEnd = true;
	}
	
	private void initAnim() {
		// Key frames 0 to 20 over 1500 ms; onAnimationEnd sets mIsAnimEnd and render3D restarts
		// it, so the idle motion repeats.
		mIdelAnim = new BGLKeyFrameAnimation(0, 20);
		mIdelAnim.setDuration(1500);
		mIdelAnim.setAnimationListener(this);
	}
	
	@Override
	public void onSceneDestroy() {
		Log.e(TAG, "############## onSceneDestroy()");
		if (mPlayer_M != null) {
			mPlayer_M.clearAnimation();
			mPlayer_M.delete();
			mPlayer_M = null;
		}
		
		if (mPlayer_F != null) {
			mPlayer_F.clearAnimation();
			mPlayer_F.delete();
			mPlayer_F = null;
		}
		
		if (mFemaleHelp != null) {
			mFemaleHelp.delete();
			mFemaleHelp = null;
		}

		if (mMaleHelp != null) {
			mMaleHelp.delete();
			mMaleHelp = null;
		}
		
		if (mMaleImg != null) {
			mMaleImg.delete();
			mMaleImg = null;
		}

		if (mFemaleImg != null) {
			mFemaleImg.delete();
			mFemaleImg = null;
		}		
		
		if (mOkImg != null) {
			mOkImg.destroy();
			mOkImg = null;
		}
		
		if (mScene != null) {
			mScene.delete();
			mScene = null;
		}
		
		if (mIdelAnim != null) {
			mIdelAnim = null;
		}
		
		// mSoundMgr is only assigned in onSceneResume, so this call and the one in onPause rely on
		// that having run first.
		mHandler.sendEmptyMessage(SNOW_STOP);
		mSoundMgr.stop(R.raw.music03);
	}
	
	@Override
	public void onPause() {
		Log.e(TAG, "############## onPause()");
		super.onPause();
		mSoundMgr.stop(R.raw.music03);
	}
	
	@Override
	public void onResume() {
		Log.e(TAG, "############## onResume()");
		super.onResume();
		mSoundMgr.startPlay(R.raw.music03);
	}
	
	@Override
	public void onSceneResume() {
		super.onSceneResume();
		Log.e(TAG, "############## onSceneResume()");
		
		// Reset before offsetting so repeated resumes don't stack the shift; the offsets are
		// converted to the engine's fixed-point form.
		mActiveCamera.reset();
		BglVector pos = mActiveCamera.getCameraPosition();
		pos.addZ(MiniBgl.EGL_FixedFromFloat(-2.7f));
		pos.addX(MiniBgl.EGL_FixedFromFloat(-0.2f));
		mActiveCamera.setCameraPosition(pos);
		// Must come before the mSoundMgr call below.
		getSoundManager();
		mHandler.sendEmptyMessage(SNOW_START);
		mSoundMgr.startPlay(R.raw.music03);
	}
	
	@Override
	public void restoreResources() {
	}
	
	@Override
	public void onFinalization() {
		Log.e(TAG, "############## onFinalization()");
		
		if (mGesture != null) {
			mGesture = null;
		}
		
		if (mFPSTimer != null) {
			mFPSTimer = null;
		}
		
		if (mFrameCounter != null) {
			mFrameCounter = null;
		}
		
		if (mFpsTextView != null) {
			mFpsTextView = null;
		}
		
		if (mOkRect != null) {
			mOkRect = null;
		}
		if (mManager != null) {
			mManager.destroy();
			mManager = null;
		}
		
		if (mSnowyController != null) {
			mSnowyController.destroy();
			mSnowyController = null;
		}
		
		mHandler = null;
		mCallback = null;
	}
	
	@Override
	public void render3D() {
		super.render3D();
		// Frames where the timer has not elapsed skip both the idle start and the scene step.
		if (mIsNeedRender) {
			switch (mFlingState) {
				case FLING_NONE:
					// The idle animation starts only when the scene is at rest, so a newly
					// selected player waits for the scene to stop.
					if (mIsAnimEnd) {
						mCurrentPlayer.startAnimation(mIdelAnim);
						mIsAnimEnd = false;
					}
					if (mGender == 0) {
						mMaleImg.setVisibility(true);
						mFemaleImg.setVisibility(false);
					} else {
						mMaleImg.setVisibility(false);
						mFemaleImg.setVisibility(true);
					}
					break;
					
				case FLING_RIGHT:
					// A right fling steps the scene forward and a left fling steps it back, one
					// key frame per allowed frame.
					mScene.nextKeyFrame();
					break;
					
				case FLING_LEFT:
					mScene.backKeyFrame();
					break;
					
				default:
					break;
			}
			
			if (mFlingState != FLING_NONE) {
				// Players follow their moving marker nodes on every step.
				BglVector pos = mFemaleHelp.getPosition(1);
				mPlayer_F.setPosition(pos, 1);
				pos = mMaleHelp.getPosition(1);
				mPlayer_M.setPosition(pos, 1);
				int keyFrame = mScene.getKeyFrame();
				// The scene stops at every multiple of 10: starting at frame 0, a right fling
				// steps through 1 to 10 and ends at 10; a left fling from 10 runs 9 down to 0.
				if (keyFrame % 10 == 0) {
					mFlingState = FLING_NONE;
				}
			}
		}
		
	}

	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing inside the button shows its pressed frame 1.
				if (mOkRect.contains(x, y)) {
					mOkImg.setKeyFrame(1);
				}
				break;
				
				
			case MotionEvent.ACTION_UP:
				// Any release restores frame 0, even outside the button.
				mOkImg.setKeyFrame(0);
				if (mOkRect.contains(x, y)) {
					mHandler.sendEmptyMessage(SNOW_STOP);
					mSoundMgr.stop(R.raw.music03);
					// Stored as 0 for male and 1 for female under this setting key.
					Constants.saveSettingValue(mRender.getActivity(), "Player_Sexual", mGender);
					// Snow and music are stopped before the next controller starts.
					startControllerForResult(BgtSelectMapController.class, null, 0, null);
				}
				break;
				
			default:
				break;
		}
		
		// The detector is made on the first touch; every event reaches it after the OK handling
		// above.
		if (mGesture == null) {
			mGesture = new BGLGestureDetector(this);
		}
		
		mGesture.onTouchEvent(event, getCamera());
        return super.onTouchEvent(event);
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		boolean dealt = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key returns false even though it navigated, so it is not reported as
				// handled.
				finishBackToController(BgtRootController.class);
				return dealt;
			}
		}
		
		dealt = super.onKeyEvent(keyCode, event);
		return dealt;
	}
	
	@Override
	public void control() {
		super.control();
		if (mFrameCounter != null) {
			// The counter writes its FPS into mFpsTextView, passing false to showFPS first.
			mFrameCounter.showFPS(false);
			mFrameCounter.count(mFpsTextView);
		}
		
		if (mFPSTimer != null) {
			// This decides mIsNeedRender for the render3D that follows.
			if (mFPSTimer.elapsed()) {
				mIsNeedRender = true;
			} else {
				mIsNeedRender = false;
			}
		}
	}
	
	@Override
	public void handleMessage(BGLMessage arg0) {
	}

	private int getWidth() {
		return mRender.getWidth();
    }
	
	private int getHeight() {
		return mRender.getHeight();
	}

	@Override
	public boolean onDown(MotionEvent e, BGLCamera camera) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e, BGLCamera camera) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e, BGLCamera camera) {
		return false;
	}

	@Override
	public boolean onScroll(BGLCamera camera, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e, BGLCamera camera) {
	}

	/**
	 * A fling counts only when the horizontal travel is over 100 pixels and no earlier fling is
	 * still moving the scene. The selection flips at once: the current player's animation is
	 * cleared and reset to frame 0, mGender and mCurrentPlayer swap, and the new player's idle
	 * animation waits until the scene stops.
	 */
	@Override
	public boolean onFling(BGLCamera camera, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int deltaX = (int) (e2.getX() - e1.getX());
		int deltaY = (int) (e2.getY() - e1.getY());
		// Only travel over 100 pixels counts: 150 to the right is a fling, 80 is ignored. The
		// direction comes from the sign of velocityX, not deltaX.
		if (Math.abs(deltaX) > 100) {
			if (mFlingState == FLING_NONE) {
				if (velocityX > 0) {
					Log.e(TAG, "onFling right!");
					mFlingState = FLING_RIGHT;
				} else {
					Log.d(TAG, "onFling left!");
					mFlingState = FLING_LEFT;
				}
				// The player being left is reset to frame 0 so it stands in its first pose.
				mCurrentPlayer.clearAnimation();
				mCurrentPlayer.setKeyFrame(0);
				if (mGender == 0) {
					mCurrentPlayer = mPlayer_F;
					mGender = 1;
				} else {
					mCurrentPlayer = mPlayer_M;
					mGender = 0;
				}
				// Queues the idle animation for the newly selected player.
				mIsAnimEnd = true;
			}
		}
		return false;
	}

	@Override
	public void onAnimationStart(BGLAnimation<?> animation) {
	}

	@Override
	public void onAnimationEnd(BGLAnimation<?> animation) {
		// Lets render3D restart the idle animation on its next FLING_NONE frame.
		mIsAnimEnd = true;
	}

	@Override
	public void onAnimationRepeat(BGLAnimation<?> animation) {
	}

	private void getSoundManager() {
		// Caches the activity's sound manager for the music calls.
		mSoundMgr = ((BgtSnowBoardActivity) mRender.getActivity()).getSoundManager();
	}
}
