/*
 * Runs the About screen as a scene whose billboard buttons open the root menu, a web page, a
 * market search or an email chooser. onInitialization loads only a camera from the player-select
 * pack. onSceneCreated then builds the background and four two-state billboards from the info
 * pack. Touches are tested against fixed pixel rectangles: a press highlights a button and a
 * release inside it acts. The version-name TextView is changed only through a main-looper Handler,
 * which the constructor asks to fill, onSceneCreated to show and onSceneDestroy to hide.
 */
package com.sylerex.snowboarding.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLBackgroundImage;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.util.BGLBillboard;

public class BgtAboutController extends BGLSceneController{
	private final static String TAG = "BgtAboutController";
	private ResCombineManager mManager = null;
	private BGLBillboard mOkImg = null;
	private BGLBillboard mFacebookImg = null;
	private BGLBillboard mMarketImg = null;
	private BGLBillboard mEmailImg = null;
	/**
	 * Hit areas are fixed screen pixels, independent of the billboards' world positions and of
	 * getWidth/getHeight, so moving a button means updating its rectangle as well.
	 */
	private Rect mOkRect = new Rect(297, 350, 498, 400);
	private Rect mFacebookRect = new Rect(234, 213, 300, 293);
	private Rect mMarketRect = new Rect(367, 213, 433, 293);
	private Rect mEmailRect = new Rect(500, 213, 566, 293);
	
	private Handler mHandler = null;
	private TextView mVersionNameView = null;
	private static String mSubject = null;
	
	private static final String SYLEREX_EMAIL = "support@mail.example";
	
	/**
	 * Message codes handled by mCallback; any other code is ignored there.
	 */
	private static final int VERSION_GONE = 1;
	private static final int VERSION_VISIBLE = 2;
	private static final int VERSION_UPDATE = 3;
	
	
	public BgtAboutController(String id, BGLScenesConductor renderer) {
		super(id, renderer);
		mRender = renderer;
		Resources r = renderer.getActivity().getResources();
		mManager = ResCombineManager.initCombineInstantce(renderer.getActivity(), r, R.raw.resource_split);
		mVersionNameView = ((BgtSnowBoardActivity)getActivity()).getMainLayout().findViewById(R.id.text_version_name);
		// Field initializers run before this constructor body, so mCallback is already set when
		// the Handler is built.
		mHandler = new Handler(Looper.getMainLooper(), mCallback);
		// The version text is filled once, at construction; the scene callbacks below only change
		// its visibility.
		mHandler.sendEmptyMessage(VERSION_UPDATE);
	}
	
	@Override
	public BGLWorld onInitialization() {
		Log.e(TAG, "############## onInitialization()");
		mWorld = new BGLWorld(true);
		// Every load is bracketed by selecting a resource pack and resetting the selection to null
		// afterwards.
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		// The object is created before the camera and deleted right after, so the world keeps no
		// geometry from it and only the camera survives as mActiveCamera.
		BGLObject object = new BGLObject(mWorld, "SB_MU.B3D", true);
		BGLCamera camera = new BGLCamera("SB_MU.000", getWidth(), getHeight());
		mActiveCamera = camera;
		object.delete();
		mManager.selectBglResourceFile(null);
		return mWorld;
	}

	@Override
	public void onSceneCreated() {
		Log.e(TAG, "############## onSceneCreated()");
		mManager.selectBglResourceFile("SB_INFO.B3Z");
		
		BGLBackgroundImage bgImage = new BGLBackgroundImage("SB_INFO.JPG");
		setBackgroundImage(bgImage);
		
		// Each button is a billboard that onTouchEvent switches between key frame 1 on press and 0
		// on release.
		mOkImg = new BGLBillboard(mWorld, "button.bfm", 2);
		BGLFloatVector pos = new BGLFloatVector(0.0f, 0.43f, 0.0f);
		mOkImg.setPosition(pos.asBglVector());
		mOkImg.setSize(1.35f, 0.5f);
		
		// The three icons share one size and differ only in x position.
		float x = 0.45f;
		float y = 1.0f;
		
		mFacebookImg = new BGLBillboard(mWorld, "icon1.bfm", 2);
		BGLFloatVector facebookPos = new BGLFloatVector(-0.36f, 0.76f, 0.0f);
		mFacebookImg.setPosition(facebookPos.asBglVector());
		mFacebookImg.setSize(x, y);
		
		mMarketImg = new BGLBillboard(mWorld, "icon2.bfm", 2);
		BGLFloatVector marketPos = new BGLFloatVector(0.0f, 0.76f, 0.0f);
		mMarketImg.setPosition(marketPos.asBglVector());
		mMarketImg.setSize(x, y);
		
		mEmailImg = new BGLBillboard(mWorld, "icon3.bfm", 2);
		BGLFloatVector emailPos = new BGLFloatVector(0.365f, 0.76f, 0.0f);
		mEmailImg.setPosition(emailPos.asBglVector());
		mEmailImg.setSize(x, y);
		
		mManager.selectBglResourceFile(null);
		
		// The label is shown only once the scene's images exist.
		mHandler.sendEmptyMessage(VERSION_VISIBLE);
	}

	@Override
	public void restoreResources() {
		
	}

	@Override
	public void onSceneDestroy() {
		Log.e(TAG, "############## onSceneDestroy()");
		// Each image is destroyed and nulled, so a repeated call skips what is already gone.
		if(mOkImg != null) {
			mOkImg.destroy();
			mOkImg = null;
		}
		if(mFacebookImg!=null){
			mFacebookImg.destroy();
			mFacebookImg=null;
		}
		if(mMarketImg!=null){
			mMarketImg.destroy();
			mMarketImg=null;
		}
		if(mEmailImg!=null){
			mEmailImg.destroy();
			mEmailImg=null;
		}
		mHandler.sendEmptyMessage(VERSION_GONE);
	}
	
	@Override
	public void onFinalization() {
		if(mManager != null) {
			mManager.destroy();
			mManager = null;
		}
		if(mOkRect!=null){
			mOkRect = null;
		}
		if(mFacebookRect!=null){
			mFacebookRect = null;
		}
		if(mMarketRect!=null){
			mMarketRect = null;
		}
		if(mEmailRect!=null){
			mEmailRect = null;
		}
		mHandler = null;
		mCallback = null;
	}

	@Override
	public void render3D() {
		super.render3D();
	}

	@Override
	public void renderImage() {
		super.renderImage();
	}

	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		// Coordinates are truncated to ints to match the Rect hit tests.
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The rectangles do not overlap, so at most one button is highlighted per press.
			if (mOkRect.contains(x, y)) {
				mOkImg.setKeyFrame(1);
			}else if (mFacebookRect.contains(x, y)) {
				mFacebookImg.setKeyFrame(1);
				
			} else if (mMarketRect.contains(x, y)) {
				mMarketImg.setKeyFrame(1);
				
			} else if (mEmailRect.contains(x, y)) {
				mEmailImg.setKeyFrame(1);
				
			}
			break;
		case MotionEvent.ACTION_UP:
			// All buttons reset on any release, so dragging off a button cancels it: press OK at
			// (300,360) and release at (100,100), and OK returns to frame 0 with no action.
			mOkImg.setKeyFrame(0);
			mFacebookImg.setKeyFrame(0);
			mMarketImg.setKeyFrame(0);
			mEmailImg.setKeyFrame(0);
			if (mOkRect.contains(x, y)) {
				finishBackToController(BgtRootController.class);
			}else if (mFacebookRect.contains(x, y)) {

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://social.example/pages/sample-page"));
				startActivity(i);
			}else if (mMarketRect.contains(x, y)) {
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				Uri uri = Uri.parse("market://search?q=samplestudio"); 
				intent.setData(uri); 
				startActivity(intent);
			}else if (mEmailRect.contains(x, y)) {
				// Any exception from building or starting the chooser is printed, and the screen
				// stays as it is.
				try{
					Intent i = new Intent(android.content.Intent.ACTION_SEND);    
					i.setType("plain/text"); 
					i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{SYLEREX_EMAIL}); 
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, mSubject);    
					startActivity(Intent.createChooser(i,"Email us")); 

				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		}
		// The event is always passed on to the base controller after local handling.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		boolean result;
		// Back acts on its down edge and returns false instead of the base result.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finishBackToController(BgtRootController.class);
			result = false;
		} else {
			result = super.onKeyEvent(keyCode, event);
		}
		return result;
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
	}
	
	public Activity getActivity() {
		return mRender.getActivity();
	}
	
	/**
	 * Runs on the main thread, the only place mVersionNameView is touched.
	 */
	private Handler.Callback mCallback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			
	    	if (msg.what == VERSION_GONE) {
	            mVersionNameView.setVisibility(View.GONE);
			}else if (msg.what == VERSION_VISIBLE){
				mVersionNameView.setVisibility(View.VISIBLE);
			}else if (msg.what == VERSION_UPDATE){
				try {
					// getPackageInfo throws if the package name is not installed; the catch then
					// leaves the label text unchanged.
					String versionNameStr = "Ver " + ((BgtSnowBoardActivity)getActivity()).getPackageManager().getPackageInfo("com.sylerex.snowboarding.activity", 0).versionName;
					mVersionNameView.setText(versionNameStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Every message, including unknown codes, is reported as handled.
			return true;
		}
    	
    };
}
