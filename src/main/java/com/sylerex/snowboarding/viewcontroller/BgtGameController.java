/*
 * Runs the gameplay scene, which reads the map and gender settings, starts a BgtSnowBoardGame and
 * forwards render, touch, key, control and sensor input to it. onInitialization builds the stage
 * world plus a separate score world whose camera copies the stage camera's view. onSceneCreated
 * creates the game and starts the accelerometer, and onSceneDestroy stops the sensor and destroys
 * the game. Sensor events are reposted through the BGL handler as MSG_SENSOR so the game receives
 * them in handleMessage, alongside menu codes 0 and 1. Each control tick feeds the measured fps to
 * the game and lets FPSTimer decide whether the game's 3D pass runs.
 */
package com.sylerex.snowboarding.viewcontroller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorEvent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLBackgroundImage;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.opengl.renderer.BGLHandler;
import com.sylerex.opengl.renderer.BGLMessage;
import com.sylerex.opengles.BglCamera;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.BgtSnowBoardGame;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.sensor.BGTAcceleroSensor;
import com.sylerex.snowboarding.sensor.BGTSensor;
import com.sylerex.snowboarding.util.FPSTimer;
import com.sylerex.snowboarding.util.FrameCounter;

public class BgtGameController extends BGLSceneController implements BGTSensor.BGTSensorListener {
	private final static String TAG = "BgtGameController";
	/**
	 * Kept apart from the menu codes 0 and 1 that handleMessage also receives.
	 */
	private final static int MSG_SENSOR = 0x10;
	
	
	private ResCombineManager mManager = null;
	private BgtSnowBoardGame mGame = null;
	private BGTSensor mSensor = null;
	private FPSTimer mFPSTimer = null;
	/**
	 * Recomputed in every control tick from mFPSTimer; render3D skips the game's 3D pass while
	 * false.
	 */
	private boolean mIsNeedRender = true;
	
	/**
	 * Drawn after the main world with its own camera, and only while the scene has focus; handed
	 * out through getScoreWorld/getScoreCamera.
	 */
	private BGLWorld mScoreWorld = null;
	private BGLCamera mScoreCamera = null;
	
	private TextView mFpsTextView = null;
	private FrameCounter mFrameCounter = null;
	
	private RelativeLayout mAdView = null;
	private BGLHandler mHandler = null;
	private ImageView mDefaultImage = null;
	
	public BgtGameController(String id, BGLScenesConductor renderer) {
		super(id, renderer);
		mRender = renderer;
		Resources r = renderer.getActivity().getResources();
		mManager = ResCombineManager.initCombineInstantce(renderer.getActivity(), r, R.raw.resource_split);
		mFrameCounter = new FrameCounter();
		mFPSTimer = new FPSTimer(30);
		
		// onSensorChanged posts through this handler, so sensor data reaches the game in
		// handleMessage rather than in the sensor callback.
		mHandler = getHandler();
		
		RelativeLayout mainlayout = ((BgtSnowBoardActivity)getActivity()).getMainLayout();
		mFpsTextView = mainlayout.findViewById(R.id.fps_text);
		mDefaultImage = mainlayout.findViewById(R.id.default_image_view);
		mAdView = mainlayout.findViewById(R.id.adview);
	}
	
	@Override
	public BGLWorld onInitialization() {
		Log.e(TAG, "############## onInitialization()");
		mWorld = new BGLWorld(true);
		mScoreWorld = new BGLWorld(true);
		mManager.selectBglResourceFile("SB_STAGE1.B3Z");
		BGLObject object = new BGLObject(mWorld, "SB_STAGE01.b3d", true);
		
		BGLCamera camera = new BGLCamera("SB_STAGE01.000", mRender.getWidth(), mRender.getHeight());
		BGLCameraInfo cameraInfo = camera.getCameraInfo();
		
		// Copies look-at, eye, field of view and clip planes from the stage camera, converting the
		// floats to fixed point, so the score camera starts with the same view but is a separate
		// object.
		BglCamera glCamera = new BglCamera();
		glCamera.m_At = cameraInfo.getAt().asBglVector();
		glCamera.m_Fov = MiniBgl.EGL_FixedFromFloat(cameraInfo.getFov());
		glCamera.m_From = cameraInfo.getFrom().asBglVector();
		glCamera.m_Near_Clip = MiniBgl.EGL_FixedFromFloat(cameraInfo.getNearClip());
		glCamera.m_Far_Clip = MiniBgl.EGL_FixedFromFloat(cameraInfo.getFarClip());
		mScoreCamera = new BGLCamera(glCamera, mRender.getWidth(), mRender.getHeight());
		mScoreCamera.setCameraInfo(cameraInfo);
		// The stage object is deleted once its camera data has been copied.
		object.delete();
		mManager.selectBglResourceFile(null);
		return mWorld;
	}

	
	@Override
	public void onSceneCreated() {
		Log.e(TAG, "############## onSceneCreated()");
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		
		BGLBackgroundImage bgImage = new BGLBackgroundImage("SB_BG01.JPG");
		setBackgroundImage(bgImage);
		
		mManager.selectBglResourceFile(null);
		SharedPreferences preferences = getActivity().getSharedPreferences("Setting_File", Activity.MODE_PRIVATE);
		// Map setting to level index: 2 gives 3, 3 gives 6, and 1, a missing key or any other
		// value gives 0; for example Map=2 passes 3 to init.
		int level = preferences.getInt("Map", 1);
		int gender = preferences.getInt("Player_Sexual", 0);
		int map_level = 0;
		if(level==2){
			map_level = 3;
		}else if(level==3){
			map_level = 6;
		}
		// The game is created and initialized before the sensor starts, so the first MSG_SENSOR
		// finds mGame set.
		mGame = new BgtSnowBoardGame(mManager, this);
		mGame.init(map_level, gender);
		initSensorAndViews();
		mSensor.start();
	}
	
	private void initSensorAndViews() {
		// onSceneDestroy nulls the sensor, so each scene creation builds a fresh one and registers
		// this listener again.
		if(mSensor == null ) {
			mSensor = new BGTAcceleroSensor(getActivity());
			mSensor.addListener(this);
		}
		// View visibility is changed on the UI thread.
		getActivity().runOnUiThread(new Runnable(){
			public void run() {
				mFpsTextView.setVisibility(View.VISIBLE);
				mAdView.setVisibility(View.GONE);
				mDefaultImage.setVisibility(View.GONE);
			}
			
		});
	}

	@Override
	public void restoreResources() {
	}

	@Override
	public void onSceneDestroy() {
		Log.e(TAG, "############## onSceneDestroy()");
		// The sensor is stopped before the game is destroyed; a MSG_SENSOR still queued is dropped
		// by the null check in handleMessage.
		if(mSensor != null) {
			mSensor.stop();
			mSensor = null;
		}
		if(mGame != null) {
			mGame.destroy();
			mGame = null;
		}
		// Restores the ad and hides the fps counter shown during play.
		getActivity().runOnUiThread(new Runnable(){
			public void run() {
				mFpsTextView.setVisibility(View.GONE);
				mAdView.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	@Override
	public void onPause() {
		Log.e(TAG, "############## onPause()");
		super.onPause();
		if(mGame != null) {
			mGame.onPause();
		}
	}
	
	@Override
	public void onResume() {
		Log.e(TAG, "############## onResume()");
		super.onResume();
		// The default image and ad may have been shown while paused, so they are hidden again on
		// resume.
		getActivity().runOnUiThread(new Runnable(){
			public void run() {
				mDefaultImage.setVisibility(View.GONE);
				mAdView.setVisibility(View.GONE);
			}
			
		});
		if(mGame != null) {
			mGame.onResume();
		}
	}
	
	@Override
	public void onFinalization() {
		// The score world and camera were made in onInitialization, so they are freed here rather
		// than in onSceneDestroy.
		if(mScoreWorld != null) {
			mScoreWorld.delete();
			mScoreWorld = null;
		}
		if(mScoreCamera != null) {
			mScoreCamera.delete();
			mScoreCamera = null;
		}
		if(mFPSTimer != null) {
			mFPSTimer = null;
		}
		if(mFrameCounter != null) {
			mFrameCounter = null;
		}
		if(mManager != null) {
			mManager.destroy();
			mManager = null;
		}
	}
	
	@Override
	public void handleMessage(BGLMessage msg) {
		switch (msg.what) {
		// 0 starts the next level and its counter; 1 returns to the main menu.
		case 0:
			Log.e("BgtGameController", "MANU_NEXT_LEVEL");
			mGame.startNextLevel();
			mGame.startCounter();
			break;
		case 1:
			Log.e("BgtGameController", "MANU_MAIN_MENU");
			mGame.backToMainMenu();
			break;
		case MSG_SENSOR:
			if(mGame !=null){
				mGame.onSensorChanged((SensorEvent)msg.obj);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void render3D() {
		super.render3D();
		// Focus gates only the score world; the game's pass below depends on mIsNeedRender
		// instead.
		if(hasFocus()) {
			if((mScoreWorld != null) && (mScoreCamera != null)) {
				mScoreWorld.render(mScoreCamera);
			}
		}
		if(mIsNeedRender && mGame != null) {
			mGame.render3D();
		}
	}

	@Override
	public void renderImage() {
		super.renderImage();
		if(mGame != null) {
			mGame.renderImage();
		}
	}
	
	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		
		if(mGame != null) {
			mGame.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		
		if(mGame != null) {
			mGame.onKeyEvent(keyCode, event);
		}
		return super.onKeyEvent(keyCode, event);
	}

	@Override
	public void onSensorChanged(BGTSensor sensor, SensorEvent event) {
		// The SensorEvent is passed unchanged as msg.obj and cast back in handleMessage.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SENSOR, event));
	}
	
	public int getWidth() {
		return mRender.getWidth();
	}
	
	public int getHeight() {
		return mRender.getHeight();
	}
	
	@Override
	public void control() {
		super.control();
		
		// Updates the fps text view every tick.
		mFrameCounter.showFPS(false);
		mFrameCounter.count(mFpsTextView);
		float fps = mFrameCounter.getFPS();
		
		if(mGame != null) {
			mGame.control(fps);
		}
		
		// Any frame where the timer has not elapsed skips the game's 3D render in render3D.
		if(mFPSTimer.elapsed()) {
			mIsNeedRender = true;
		} else {
			mIsNeedRender = false;
		}
	}
	
	public Activity getActivity() {
		return mRender.getActivity();
	}
	
	/**
	 * Replaces the camera the base controller renders the main world with.
	 */
	public void setCamera(BGLCamera camera) {
		mActiveCamera = camera;
		Log.d(TAG, "mActiveCamera = " + mActiveCamera.getHandle());
	}
	
	public BGLWorld getScoreWorld() {
		return mScoreWorld;
	}
	
	public BGLCamera getScoreCamera() {
		return mScoreCamera;
	}
}
