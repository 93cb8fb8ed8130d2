package com.sylerex.snowboarding.util;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.MiniBgl;

/**
 * Camera Controller
 */
public class CameraController {

	private static final String TAG = "CameraController";
	// Camera animation states
	public static final int ANIM_NONE = -1;
	public static final int ANIM_ZOOM_IN = 0;
	public static final int ANIM_ZOOM_OUT = 1;
	public static final int ANIM_ZOOM_TRACE = 2;
	public static final int ANIM_SURROUND = 3;
	
	/**
	 * At zero, zoom-out switches to tracing as soon as the Z distance is back to its initial
	 * value.
	 */
	private static final float CAMERA_PLAYER_INC_DIS = 0.f;
	/**
	 * The zoom-in target is the player position shifted by -3 on Z.
	 */
	private static final float CAMERA_PLAYER_DEC_DIS = -3.0f;
	private static final float INIT_Z = 1.8f;
	// Degrees rotated per frame while surrounding
	private static final float SURROUND_DEGREE = 2.0f;
	
	// Zoom durations (milliseconds)
	private static final int ZOOM_IN_DURATION = 500;
	private static final int ZOOM_OUT_DURATION = 1000;

	private long mStartTime = 0;
	private boolean mIsStart = false;
	private BGLCamera mCamera = null;
	private DecelerateInterpolator mDecInterpolator = new DecelerateInterpolator();
	private AccelerateInterpolator mAccInterpolator = new AccelerateInterpolator();
	private AccelerateDecelerateInterpolator mAccDecInterpolator = new AccelerateDecelerateInterpolator(); 

	private BGLFloatVector mPlayerPos = null;
	private BGLFloatVector mVelocity = null;
	// Initial distance between camera and player
	private BGLFloatVector mInitDistance = new BGLFloatVector();
	// Distance to cover while zooming in
	private BGLFloatVector mZoomInDistance = new BGLFloatVector();
	// Distance to cover while tracing the player after zooming out
	private BGLFloatVector mZoomOutDistance = null;
	// Current camera animation state
	private int mState = ANIM_NONE;
	
	private BGLFloatVector mCameraZoomVector = new BGLFloatVector();
	private BGLFloatVector mStartZoomCamPos = null;
	private BGLFloatVector mLastCamPos = null;
	private int mDuration = ZOOM_IN_DURATION;
	
	// Camera info restored after a full surround
	private BGLCameraInfo mCamInfo = null;
	private float mTotalDegree = 0;
	
	public CameraController(BGLCamera camera) {
		
		mCamera = camera;
		BGLCameraInfo info = mCamera.getCameraInfo();
		mLastCamPos = new BGLFloatVector(info.getFrom());
		
	}

	/**
	 * Must run before startZoomIn. Both distances are taken from the camera position at this
	 * moment.
	 */
	public void init(BGLFloatVector playerPos) {
		mPlayerPos = playerPos;
		calculateDistance();
	}

	public void startZoomIn() {
		mStartTime = System.currentTimeMillis();
		mIsStart = true;
		mState = ANIM_ZOOM_IN;
		mDuration = ZOOM_IN_DURATION;
		mStartZoomCamPos = new BGLFloatVector(mCamera.getCameraPosition());
		mCameraZoomVector.setXYZ(0, 0, 0);
		
	}

	public void startZoomOut() {
		mStartTime = System.currentTimeMillis();
		mIsStart = true;
		mState = ANIM_ZOOM_OUT;
		mDuration = ZOOM_OUT_DURATION;
		mStartZoomCamPos = new BGLFloatVector(mCamera.getCameraPosition());
		mCameraZoomVector.setXYZ(0,0,INIT_Z);
	}
	
	public void startSurround(){
		
		mCamInfo = mCamera.getCameraInfo();
		mIsStart = true;
		mState = ANIM_SURROUND;
	}

	public void stop() {
		mIsStart = false;
	}

	public void destroy(){
		stop();
		mDecInterpolator = null;
		mAccInterpolator = null;
		mCamInfo = null;
		mState = ANIM_NONE;
	}
	
	public boolean checkAnimStart() {
		return mIsStart;
	}
	
	public int getCurState(){
		return mState;
	}

	/**
	 * Follows the player only while no animation state is set: the camera moves by the velocity,
	 * looks at the player, then arcs by an eased angle.
	 */
	public void updateCamera(BGLFloatVector velocity,
			BGLFloatVector playerPos,float degree) {
			mVelocity = velocity;
			mPlayerPos = playerPos;
			if(mState == ANIM_NONE){
				BGLCameraInfo info = mCamera.getCameraInfo();
				
				// Move the camera along with the player
				mLastCamPos.add(mVelocity);
				info.setFrom(mLastCamPos);
				info.setAt(mPlayerPos);
				mCamera.setCameraInfo(info);
				// For degree 45: 45 × 0.5 (eased value at 0.5) = 22.5, scaled by 0.85 to about
				// 19.1.
				float delta = degree/90;
				delta = degree*mAccDecInterpolator.getInterpolation(delta);
				
				MiniBgl.bglArcCamera(mCamera, MiniBgl.EGL_FixedFromFloat(delta*0.85f), 0);
			}
	}

	private void updateCamera(float ratio) {
		
		BGLCameraInfo info = mCamera.getCameraInfo();
		// Current camera position
		BGLFloatVector camPos = new BGLFloatVector(mCamera.getCameraPosition());
		// Current distance between camera and player
		BGLFloatVector dis = new BGLFloatVector(mPlayerPos);
		dis.substract(camPos);
		
		// On the last frame, tracing snaps the camera to mCameraZoomVector and clears the state, and
		// a zoom-out that never reached tracing clears it too. Zoom-in still runs the switch below
		// once with ratio 1.
		if (ratio >= 1) {
			
			if(mState == ANIM_ZOOM_TRACE){
				BGLFloatVector vec = new BGLFloatVector(dis);
				vec.substract(mInitDistance);
				camPos.add(dis);
				Log.i(TAG, "vec.z = "+vec.getZ());
				
				info.setAt(mPlayerPos);
				mCamera.setCameraInfo(info);
				
				mCamera.setCameraPosition(mCameraZoomVector.asBglVector());
				mState = ANIM_NONE;
			} else if (mState == ANIM_ZOOM_OUT) {
				mState = ANIM_NONE;
			}
			stop();
		}

		switch (mState) {
		
		case ANIM_ZOOM_IN:
			BGLFloatVector vec = new BGLFloatVector(mZoomInDistance);
			// Only the Z part of the zoom distance is interpolated; X is pinned to the player's X.
			vec.setXYZ(0, 0, vec.getZ());
			mCameraZoomVector.setAs(mStartZoomCamPos);
			mCameraZoomVector.addScaleVector(vec, ratio);
			mCameraZoomVector.setX(mPlayerPos.getX());
			//LookAt
			info.setFrom(mCameraZoomVector);
			info.setAt(mPlayerPos);
			mCamera.setCameraInfo(info);
			break;
			
		case ANIM_ZOOM_OUT:
			info.setAt(mPlayerPos);
			mCamera.setCameraInfo(info);
			
			// Zoom-out does not move the camera itself; it waits until the player's Z distance
			// grows back to the initial distance.
			if (dis.getZ() >= mInitDistance.getZ() + CAMERA_PLAYER_INC_DIS) {
				// Once back at the initial distance, switch to tracing the player
				mZoomOutDistance = new BGLFloatVector(dis);
				mZoomOutDistance.substract(mInitDistance);
				mState = ANIM_ZOOM_TRACE;
			}
			break;
			
		case ANIM_ZOOM_TRACE:
			vec = new BGLFloatVector(mZoomOutDistance);
			vec.setXYZ(0, 0, vec.getZ());
			// The start point advances by the player's velocity every frame, so tracing keeps pace
			// with a moving player.
			mStartZoomCamPos.add(mVelocity);
			mCameraZoomVector.setAs(mStartZoomCamPos);
			mCameraZoomVector.addScaleVector(vec, ratio);
			camPos.setX(mPlayerPos.getX());
			Log.e(TAG,"ANIM_ZOOM_TRACE ratio = " + ratio + " camPos = " + camPos);
			//LookAt
			info.setAt(mPlayerPos);
			mCamera.setCameraInfo(info);
			mCamera.setCameraPosition(mCameraZoomVector.asBglVector());
			break;
		}
		
		
		
	}

	// Computes the initial and zoom-in distances from the camera to the player
	private void calculateDistance() {
		BGLFloatVector camPos = new BGLFloatVector(mCamera.getCameraPosition());
		BGLFloatVector pos = new BGLFloatVector(mPlayerPos);
		pos.add(0, 0, CAMERA_PLAYER_DEC_DIS);
		mInitDistance.setAs(mPlayerPos);
		mInitDistance.substract(camPos);
		mZoomInDistance.setAs(pos);
		mZoomInDistance.substract(camPos);
		
	}

	// Advances the running camera animation by one frame
	public void control() {
		if (mIsStart) {
			
			if(mState == ANIM_SURROUND){
				// After a full turn, restore the original camera
				mTotalDegree += SURROUND_DEGREE;
				if(mTotalDegree >= 360){
					mTotalDegree = 0;
					mCamera.setCameraInfo(mCamInfo);
				}else{
					MiniBgl.bglArcCamera(mCamera, MiniBgl.EGL_FixedFromFloat(SURROUND_DEGREE), 0);
				}
			}else{
				
				// Example: 250 ms of 500 gives 0.5, which decelerates to 1 − 0.5² = 0.75.
				long elapseTime = System.currentTimeMillis() - mStartTime;
				float ratio = (float) elapseTime / (float) mDuration;
				// 1.0 skips the interpolator so the final frame lands exactly on the end position.
				if (ratio >= 1.0f) { 
					ratio = 1.0f;
					
				}else{
					ratio = mDecInterpolator.getInterpolation(ratio);
				}
				updateCamera(ratio);
			}
		}
	}

	
}
