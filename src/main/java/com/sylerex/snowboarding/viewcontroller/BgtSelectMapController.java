/*
 * Runs the snowboarding game's map selection scene. Three level models, each with its own camera
 * and caption image, share one world, and only one of them at a time is shown, animated and drawn.
 * onInitialization builds the cameras, onSceneCreated loads the lasting objects, and onSceneResume
 * reads the saved map and unlock flags to pick the current map. Horizontal flings then cycle
 * through the maps. A separate world holds the OK billboard, whose screen rectangle starts the
 * game with the chosen map when that map is unlocked.
 */
package com.sylerex.snowboarding.viewcontroller;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.animation.BGLAnimation;
import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.opengl.renderer.BGLMessage;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.util.BGLBillboard;
import com.sylerex.snowboarding.util.BGLGestureDetector;
import com.sylerex.snowboarding.util.FPSTimer;
import com.sylerex.snowboarding.util.FrameCounter;

/**
 * Acts both as scene controller and as gesture listener, since the detector created in
 * onTouchEvent reports back to this object; among the gesture callbacks only onFling does any
 * work.
 */
public class BgtSelectMapController extends BGLSceneController implements 
		BGLAnimation.BGLAnimationListener, BGLGestureDetector.OnGestureListener {
	private static final String TAG = "BgtSelectMapController";

	private static final int MSG_START_VIEW_CONTROLLER = 257;
	
	private ResCombineManager mManager = null;
	
	private BGLObject mMapObj1 = null; 
	private BGLObject mMapObj2 = null;
	private BGLObject mMapObj3 = null;
	/**
	 * mMapObj, mMapImg and mActiveCamera point at whichever of the three objects, images and
	 * cameras is selected; onSceneResume and onFling move all three together.
	 */
	private BGLObject mMapObj = null;
	
	private BGLImage mMapImg1 = null;
	private BGLImage mMapImg2 = null;
	private BGLImage mMapImg3 = null;
	private BGLImage mMapImg = null;
	
	private BGLCamera mCamera1 = null;
	private BGLCamera mCamera2 = null;
	private BGLCamera mCamera3 = null;
	
	private boolean mIsAnimEnd = false;
	
	private BGLGestureDetector mGesture = null;
	
	/**
	 * Selected map number, kept within 1 to 3 by onFling's wrap-around; onSceneResume overwrites
	 * it with the saved value.
	 */
	private int mMap = 1;
	
	private FPSTimer mFPSTimer = null;
	private FrameCounter mFrameCounter = null;
	/**
	 * Set by control from the FPS timer; render3D advances keyframes only while it is true.
	 */
	private boolean mIsNeedRender = true;
	private TextView mFpsTextView = null;
	
	private BGLBillboard mOkImg = null;
	
	/**
	 * OK touch area in screen pixels; Rect.contains counts the left and top edges but not the
	 * right and bottom, so (670, 40) hits and (780, 40) misses.
	 */
	private Rect mOkRect = new Rect(670, 40, 780, 120);
	
	/**
	 * The OK billboard has its own world and camera, so switching the map camera does not move it.
	 */
	private BGLWorld mOkWorld = null;
	private BGLCamera mOkCamera = null;
	
	/**
	 * Assigned only by getSoundManager at the end of onSceneResume, so onPause, onResume,
	 * onSceneDestroy and a release on OK expect that call to have happened first.
	 */
	private SoundManager mSoundMgr = null;
	
	private boolean mIsMap2Unlock = false;
	private boolean mIsMap3Unlock = false;
	
	public BgtSelectMapController(String name, BGLScenesConductor widget) {
		super(name, widget);
		
		mRender = widget;
		
		Resources res = widget.getActivity().getResources();
		mManager = ResCombineManager.initCombineInstantce(widget.getActivity(), res, R.raw.resource_split);
		
		mFrameCounter = new FrameCounter();
		mFPSTimer = new FPSTimer(30);
		
		mFpsTextView = ((BgtSnowBoardActivity)mRender.getActivity()).getMainLayout().
		findViewById(R.id.fps_text);
	}
	
	@Override
	public BGLWorld onInitialization() {
		mWorld = new BGLWorld(true);
		mOkWorld = new BGLWorld(true);
		
		// Load the models once so the cameras can be built, then release them
		mManager.selectBglResourceFile("SB_SELECTMAP.B3Z");
		BGLObject mapStage1Obj = new BGLObject(mWorld, "SB_LEV01.B3D", true);
		BGLObject mapStage2Obj = new BGLObject(mWorld, "SB_LEV02.B3D", true);
		BGLObject mapStage3Obj = new BGLObject(mWorld, "SB_LEV03.B3D", true);
		
		// Each camera is built from a node name and the surface size while the matching archive is
		// still selected.
		mCamera1 = new BGLCamera("sb_lev01.000", getWidth(), getHeight());
		mCamera2 = new BGLCamera("sb_lev02.000", getWidth(), getHeight());
		mCamera3 = new BGLCamera("sb_lev03.000", getWidth(), getHeight());
		mManager.selectBglResourceFile(null);
		
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		BGLObject selectOkObj = new BGLObject(mOkWorld, "SB_MU.B3D", true);
		mOkCamera = new BGLCamera("sb_mu.000", getWidth(), getHeight());
		
		// Only the cameras are kept; these temporary objects are deleted, and onSceneCreated loads
		// the models again.
		mapStage1Obj.delete();
		
		mapStage2Obj.delete();
		
		mapStage3Obj.delete();
		
		selectOkObj.delete();
		
		mManager.selectBglResourceFile(null);
		
		return mWorld;
	}

	@Override
	public void onSceneCreated() {
		Log.e(TAG, "############## onSceneCreated()");
		
		mManager.selectBglResourceFile("SB_SELECTMAP.B3Z");
		// These are the lasting copies; later map changes toggle their visibility instead of
		// reloading them.
		mMapObj1 = new BGLObject(mWorld, "SB_LEV01.B3D", true);
		mMapObj2 = new BGLObject(mWorld, "SB_LEV02.B3D", true);
		mMapObj3 = new BGLObject(mWorld, "SB_LEV03.B3D", true);
		addControlObject(mMapObj1);
		addControlObject(mMapObj2);
		addControlObject(mMapObj3);

		mMapImg1 = new BGLImage("sb_lev01.bfm");
		mMapImg2 = new BGLImage("sb_lev02.bfm");
		mMapImg3 = new BGLImage("sb_lev03.bfm");
		// All three captions share the screen position (0, 360), and renderImage draws only the
		// selected one.
		mMapImg1.setPosition(new BGLFloatVector(0.0F, 360F, 0.0F), 1);
		mMapImg2.setPosition(new BGLFloatVector(0.0F, 360F, 0.0F), 1);
		mMapImg3.setPosition(new BGLFloatVector(0.0F, 360F, 0.0F), 1);
		addImage(mMapImg1);
		addImage(mMapImg2);
		addImage(mMapImg3);
		
		
		mManager.selectBglResourceFile(null);
		mManager.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
		// onTouchEvent switches this billboard to keyframe 1 on a press inside the OK area and
		// back to 0 on release.
		mOkImg = new BGLBillboard(mOkWorld, "sb_icon_ok.bfm", 2);
		BGLFloatVector pos = new BGLFloatVector(1.6F, 1.7F, 0F);
		mOkImg.setPosition(pos.asBglVector());
		mOkImg.setSize(1.8F, 2.0F);
		mManager.selectBglResourceFile(null);
		
		mIsAnimEnd = true;
	}
	
	@Override
    public void onSceneDestroy() {
        Log.e(TAG, "############## onSceneDestroy()");
        
        // Each animation is cleared before its object is deleted, and each field is set to null so
        // a second call skips the work.
        if (mMapObj1 != null) {
        	mMapObj1.clearAnimation();
        	mMapObj1.delete();
        	mMapObj1 = null;
        }
        
        if (mMapObj2 != null) {
        	mMapObj2.clearAnimation();
        	mMapObj2.delete();
        	mMapObj2 = null;
        }
        
        if (mMapObj3 != null) {
        	mMapObj3.clearAnimation();
        	mMapObj3.delete();
        	mMapObj3 = null;
        }
        
        if (mMapImg1 != null) {
        	mMapImg1.delete();
        	mMapImg1 = null;
        }
        
        if (mMapImg2 != null) {
        	mMapImg2.delete();
        	mMapImg2 = null;
        }
        
        if (mMapImg3 != null) {
        	mMapImg3.delete();
        	mMapImg3 = null;
        }
        
        if (mOkImg != null) {
        	mOkImg.destroy();
        	mOkImg = null;
        }
        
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
		
		// Resets all three cameras; the chosen one is also set to keyframe 0 below.
		mCamera1.reset();
		mCamera2.reset();
		mCamera3.reset();
		
		// Mode 0 is Context.MODE_PRIVATE. Missing keys give map 1 and both unlock flags false, so
		// a first run opens on map 1 with maps 2 and 3 locked.
		SharedPreferences setting = mRender.getActivity().getSharedPreferences("Setting_File", 0);
        mMap = setting.getInt("Map", 1);
        mIsMap2Unlock = setting.getBoolean("Map2_Unlock", false);
        mIsMap3Unlock = setting.getBoolean("Map3_Unlock", false);
        
        // All three maps get visibility 0 first, so only the one picked by the switch ends with
        // visibility 1.
        mMapObj1.setVisibility(0);
        mMapObj2.setVisibility(0);
        mMapObj3.setVisibility(0);
        
        // The sub-object named no2 in maps 2 and 3 is set to 0 here; the one the unlock helpers
        // toggle is named no.
        BGLObject no2 = mMapObj2.getObjectByName("no2");
        no2.setVisibility(0);
        
        no2 = mMapObj3.getObjectByName("no2");
        no2.setVisibility(0);
        
        // Map 1 has no lock and always shows OK, while for maps 2 and 3 the unlock helpers set
        // both the lock mark and OK. A stored value outside 1 to 3 matches no case and leaves the
        // selection fields as they were.
        switch (mMap) {
		case 1:
			mMapObj = mMapObj1;
			mMapImg = mMapImg1;
			mActiveCamera = mCamera1;
			mOkImg.setVisibility(1);
			break;
			
		case 2:
			mMapObj = mMapObj2;
			unLockMap2(mIsMap2Unlock);
			mMapImg = mMapImg2;
			mActiveCamera = mCamera2;
			break;
			
		case 3:
			mMapObj = mMapObj3;
			unLockMap3(mIsMap3Unlock);
			mMapImg = mMapImg3;
			mActiveCamera = mCamera3;
			break;

		default:
			break;
		}
        
        mMapObj.setVisibility(1);
        
        mMapObj.setKeyFrame(0);
        mActiveCamera.setKeyFrame(0);
        
        getSoundManager();
        mSoundMgr.startPlay(R.raw.music03);
    }
	
	@Override
	public void restoreResources() {
		
	}

	@Override
	public void onFinalization() {
		if (mManager != null) {
			mManager.destroy();
			mManager = null;
		}
		
		if (mFPSTimer != null){
			mFPSTimer = null;
		}
		
		if (mFrameCounter != null){
			mFrameCounter = null;
		}

		if (mGesture != null){
			mGesture = null;
		}
		
		if (mOkRect != null) {
			mOkRect = null;
		}
	}

	@Override
	public void render3D() {
		super.render3D();
		
		// The OK world is drawn only while the scene has focus, after super's render.
		if (hasFocus()) {
			if(mOkWorld != null && mOkCamera != null) 
				mOkWorld.render(mOkCamera);
		}
		
		// Keyframes advance only on calls where control found the timer elapsed, so animation
		// speed follows the FPSTimer rather than the render rate. The field of view is set again
		// to 80 after every step.
		if (mIsNeedRender ) { 
			mMapObj.nextKeyFrame();
			mActiveCamera.nextKeyframe();
			BGLCameraInfo info = mActiveCamera.getCameraInfo();
			info.setFov(80.0F);
			mActiveCamera.setCameraInfo(info);
		}
	}

	@Override
	public void renderImage() {
		super.renderImage();
		mMapImg.draw();
	}
	
	@Override
	protected boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		// Created on the first touch, the detector gets every event with the current camera before
		// the OK handling, so a fling is recognised wherever it starts.
		if (mGesture == null) {
			mGesture = new BGLGestureDetector(this);
		}

		mGesture.onTouchEvent(e, getCamera());
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mOkRect.contains(x, y)) {
				mOkImg.setKeyFrame(1);
			}
			
			break;
			
		case MotionEvent.ACTION_UP:
			// Release always returns the billboard to keyframe 0, even outside the OK area, so a
			// press dragged off the button does not leave it at keyframe 1.
			mOkImg.setKeyFrame(0);
			if (mOkRect.contains(x, y)) {
				
				// Locked maps cannot be started
				if (((mMap == 2) && (!mIsMap2Unlock)) || ((mMap == 3) && (!mIsMap3Unlock))) {
					// Consumes nothing and skips super, so a locked map never starts the game.
					return false;
				}
				
				mSoundMgr.stop(R.raw.music03);
				
				// Stores the selection under the same Map key that onSceneResume reads, then
				// starts the game controller.
				Constants.saveSettingValue(mRender.getActivity(), "Map", mMap);
				startControllerForResult(BgtGameController.class, null, 0, null);
			}
			
			break;

		default:
			break;
		}
		
		return super.onTouchEvent(e);
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on key down returns to the player selection controller and reports false; every
		// other key and every key-up goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishBackToController(BgtSelectPlayerController.class);
				break;

			default:
				result = super.onKeyEvent(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyEvent(keyCode, event);
		}

		return result;
	}

	@Override
	public void control() {
		super.control();
		
		if (mFrameCounter != null) {
			mFrameCounter.showFPS(false);
			mFrameCounter.count(this.mFpsTextView);
		}
		
		if (mFPSTimer != null) {
			// Polled once per control call, elapsed decides whether the next render3D steps the
			// animation.
			if (mFPSTimer.elapsed()) {
				mIsNeedRender = true;
			} else {
				mIsNeedRender = false;
			}
		}
	}
	
	@Override
	public void handleMessage(BGLMessage message) {
		int id = message.what;

		switch (id) {
		// No message id changes any state.
		case MSG_START_VIEW_CONTROLLER:
			break;

		default:
			break;
		}
		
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
	public boolean onScroll(BGLCamera camera, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e, BGLCamera camera) {
		
	}

	@Override
	public boolean onFling(BGLCamera camera, MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		// Only horizontal travel counts: more than 100 pixels either way switches map, and the
		// sign of velocityX picks the direction. On map 1 a rightward fling gives 0, which wraps
		// to 3; on map 3 a leftward fling gives 4, which wraps to 1.
		int distance = (int) (e2.getX() - e1.getX());
		int distanceY = (int) (e2.getY() - e1.getY());
		if (Math.abs(distance) > 100) {
			if (velocityX > 0) {// right
				mMap--;
				if (mMap < 1)
					mMap = 3;
				
				Log.e(TAG, "onFling right! mMap = " + mMap);
			} else {// left
				mMap++;
				if (mMap > 3)
					mMap = 1;
				
				Log.d(TAG, "onFling left! mMap = " + mMap);
			}
			
			// The outgoing map object and camera are rewound to keyframe 0 before the fields move,
			// so returning to that map replays from its start.
			mMapObj.setKeyFrame(0);
	        mActiveCamera.setKeyFrame(0);
	        if (mMap == 1) {
	        	mMapObj1.setVisibility(1);
	        	mMapObj2.setVisibility(0);
	        	mMapObj3.setVisibility(0);
	        	
	        	mMapObj = mMapObj1;
				mActiveCamera = mCamera1;
				mMapImg = mMapImg1;
				
				mOkImg.setVisibility(1);
	        }
	        else if (mMap == 2) {
	        	mMapObj1.setVisibility(0);
	        	mMapObj2.setVisibility(1);
	        	mMapObj3.setVisibility(0);
	        	
	        	mMapObj = mMapObj2;
				mActiveCamera = mCamera2;
				mMapImg = mMapImg2;
				unLockMap2(mIsMap2Unlock);
	        }
	        else {
	        	mMapObj1.setVisibility(0);
	        	mMapObj2.setVisibility(0);
	        	mMapObj3.setVisibility(1);
	        	
	        	mMapObj = mMapObj3;
				mActiveCamera = mCamera3;
				mMapImg = mMapImg3;
				unLockMap3(mIsMap3Unlock);
	        }
	        // The new camera gets the 80 field of view at once, before render3D next steps it.
	        BGLCameraInfo info = mActiveCamera.getCameraInfo();
			info.setFov(80.0F);
			mActiveCamera.setCameraInfo(info);
		}
		
		return false;
	}

	@Override
	public void onAnimationStart(BGLAnimation<?> a) {
		
	}

	@Override
	public void onAnimationEnd(BGLAnimation<?> a) {
		mIsAnimEnd = true;
	}

	@Override
	public void onAnimationRepeat(BGLAnimation<?> a) {
		
	}
	
	// Hides the lock mark and shows the OK button when the map is unlocked
	private void unLockMap2(boolean isUnLock) {
		BGLObject no2 = mMapObj2.getObjectByName("no");
		
		if (isUnLock) {
			no2.setVisibility(0);
			mOkImg.setVisibility(1);
		} else {
			no2.setVisibility(1);
			mOkImg.setVisibility(0);
		}
	}
	
	/**
	 * Works like unLockMap2 for map 3: unlocked gives the no sub-object 0 and OK 1, locked gives
	 * the reverse.
	 */
	private void unLockMap3(boolean isUnLock) {
		BGLObject no3 = mMapObj3.getObjectByName("no");
		
		if (isUnLock) {
			no3.setVisibility(0);
			mOkImg.setVisibility(1);
		} else {
			no3.setVisibility(1);
			mOkImg.setVisibility(0);
		}	
	}
	
	/**
	 * Fetches the activity's shared sound manager; onSceneResume calls it just before starting the
	 * music.
	 */
	private void getSoundManager () {
		mSoundMgr = ((BgtSnowBoardActivity)mRender.getActivity()).getSoundManager();
	}
}
