/*
 * Runs the snowboarding game's main menu scene. It loads six menu button billboards and four
 * dialogs from packed resource archives, draws them over a background image and plays music while
 * the scene is active. Touch and key input go to the DialogManager first. Only when it does not
 * take the event do six pixel rectangles map a press to a highlighted button and a release to a
 * dialog or another controller. mSoundMgr is set only in onSceneResume, so onPause, onResume and
 * onSceneDestroy need that call to have happened first.
 */
package com.sylerex.snowboarding.viewcontroller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLBackgroundImage;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.opengl.renderer.BGLMessage;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.dialog.BGLDialog;
import com.sylerex.snowboarding.dialog.BillBoardDialog;
import com.sylerex.snowboarding.dialog.DialogManager;
import com.sylerex.snowboarding.dialog.GuideDialog;
import com.sylerex.snowboarding.dialog.OptionDialog;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.util.BGLBillboard;

public class BgtRootController extends BGLSceneController implements BGLDialog.DialogListener {
	private static final String TAG = "BgtRootController";
	
	
	/**
	 * Every load in this class is wrapped in selectBglResourceFile calls: an archive name first,
	 * then null, so later loads do not read from that archive.
	 */
	private ResCombineManager mManager = null;
	private BGLBillboard mNewGameImg = null;
	private BGLBillboard mOptionsImg = null;
	private BGLBillboard mBillboardImg = null;
	private BGLBillboard mGuideImg = null;
	private BGLBillboard mAboutImg = null;
	private BGLBillboard mExitImg = null;
	
	/**
	 * Hit areas are screen pixels (left, top, right, bottom) and are compared with unscaled
	 * getX/getY. Rect.contains leaves out the right and bottom edges, so new game covers x 70..181
	 * and y 264..375. The billboards are placed separately in world units in onSceneCreated, so
	 * moving a button means changing both.
	 */
	private Rect mNewGameRect = new Rect(70, 264, 182, 376);
	private Rect mOptionsRect = new Rect(196, 245, 280, 329);
	private Rect mBillboardRect = new Rect(295, 245, 379, 329);
	private Rect mAboutRect = new Rect(196, 344, 280, 428);
	private Rect mGuideRect = new Rect(295, 344, 379, 428);
	private Rect mExitRect = new Rect(712, 396, 796, 480);
	
	private GuideDialog mGuideDialog = null;
	private OptionDialog mOptionDialog = null;
	private BillBoardDialog mBillBoardDialog = null;
	private BGLDialog mExitDialog = null;
	private DialogManager mDialogManager = null;
	/**
	 * Stays null until onSceneResume calls getSoundManager.
	 */
	private SoundManager mSoundMgr = null;
	
	public BgtRootController(String name, BGLScenesConductor render) {
		super(name, render);
		// getWidth, getHeight and getActivity all read mRender, so it is set before anything else
		// uses them.
		mRender = render;
		Resources res = render.getActivity().getResources();
		mManager = ResCombineManager.initCombineInstantce(
				render.getActivity(), res, R.raw.resource_split);
		mDialogManager = new DialogManager();
	}
	
	@Override
	public BGLWorld onInitialization() {
		Log.e(TAG, "############## onInitialization()");
		mWorld = new BGLWorld(true);
		mManager.selectBglResourceFile("SB_SELECTPLAYER.B3Z");
		// Load the model once, then release it.
		BGLObject obj = new BGLObject(mWorld, "SB_MU.B3D", true);
		// The camera is sized from the renderer's width and height and is built before
		// obj.delete() releases the model.
		mActiveCamera = new BGLCamera("sb_mu.000", getWidth(), getHeight());
		obj.delete();
		mManager.selectBglResourceFile(null);
		return mWorld;
	}
	
	@Override
	public void onSceneCreated() {
		Log.e(TAG, "############## onSceneCreated()");
		mManager.selectBglResourceFile("SB_MENUMAIN.B3Z");
		BGLBackgroundImage mBackgroundImage =
			new BGLBackgroundImage("sb_mai01.JPG");
		setBackgroundImage(mBackgroundImage);

		// onTouchEvent uses only key frames 0 (normal) and 1 (pressed) on these billboards.
		mNewGameImg = new BGLBillboard(mWorld, "sb_mai02.bfm", 2);
		BGLFloatVector newGame = new BGLFloatVector(-0.75f, 0.57f, 0);
		mNewGameImg.setPosition(newGame.asBglVector());
		mNewGameImg.setSize(0.80f, 1.25f);

		mOptionsImg = new BGLBillboard(mWorld, "sb_mai03.bfm", 2);
		BGLFloatVector options = new BGLFloatVector(-0.45f, 0.69f, 0);
		mOptionsImg.setPosition(options.asBglVector());
		mOptionsImg.setSize(0.61f, 1f);

		mBillboardImg = new BGLBillboard(mWorld, "sb_mai04.bfm", 2);
		BGLFloatVector billboard = new BGLFloatVector(-0.17f, 0.69f, 0);
		mBillboardImg.setPosition(billboard.asBglVector());
		mBillboardImg.setSize(0.61f, 1f);

		mGuideImg = new BGLBillboard(mWorld, "sb_mai07.bfm", 2);
		BGLFloatVector guide = new BGLFloatVector(-0.17f, 0.44f, 0);
		mGuideImg.setPosition(guide.asBglVector());
		mGuideImg.setSize(0.61f, 1f);

		mAboutImg = new BGLBillboard(mWorld, "sb_mai05.bfm", 2);
		BGLFloatVector about = new BGLFloatVector(-0.45f, 0.44f, 0);
		mAboutImg.setPosition(about.asBglVector());
		mAboutImg.setSize(0.61f, 1f);

		mExitImg = new BGLBillboard(mWorld, "sb_mai06.bfm", 2);
		BGLFloatVector exit = new BGLFloatVector(0.96f, 0.26f, 0);
		mExitImg.setPosition(exit.asBglVector());
		mExitImg.setSize(0.61f, 1f);
		
		mManager.selectBglResourceFile(null);
		
		// Called after the billboards exist and after the main menu archive has been deselected;
		// initDialog selects its own archives.
		initDialog();
	}
	
	private void initDialog(){
		Log.e(TAG, "######## initDialog()");
		mManager.selectBglResourceFile("SB_MENUGUIDE.B3Z");
		mGuideDialog = new GuideDialog(mWorld);
		// One vector is reused: first as the common spot for three dialogs, then rewritten with
		// setXYZ for the exit dialog's board and buttons, each time just before the matching
		// setter.
		BGLFloatVector position = new BGLFloatVector(0.0f, 0.8f, -0.66f);
		mGuideDialog.moveTo(position);
		mDialogManager.addControlDialog(mGuideDialog);
		
		mManager.selectBglResourceFile("SB_MENUOPTION.B3Z");
		mOptionDialog = new OptionDialog(mWorld, this);
		mOptionDialog.moveTo(position);
		mDialogManager.addControlDialog(mOptionDialog);
		
		mManager.selectBglResourceFile("SB_MENUBILLBOARD.B3Z");
		mBillBoardDialog = new BillBoardDialog(mWorld, this);
		mBillBoardDialog.moveTo(position);
		mDialogManager.addControlDialog(mBillBoardDialog);
		
		mManager.selectBglResourceFile("SB_MENUEXIT.B3Z");
		mExitDialog = new BGLDialog("sb_exit.bfm",
				"sb_icon_o_1.bfm", "sb_icon_x_1.bfm");
		position.setXYZ(0, 0, 0);
		mExitDialog.setBoardPosition(position);
		// The exit dialog's button positions use values such as 294, 243, on a different scale
		// from the moveTo coordinates above.
		position.setXYZ(294, 243, 0);
		mExitDialog.setBtnOkPosition(position);
		position.setXYZ(446, 243, 0);
		mExitDialog.setBtnCancelPosition(position);
		mExitDialog.registerListener(this);
		// Only the exit dialog is added with addControlDialogToFirst; the other three use
		// addControlDialog.
		mDialogManager.addControlDialogToFirst(mExitDialog);
		
		mManager.selectBglResourceFile(null);
	}
	
	@Override
	public void onSceneDestroy() {
		Log.e(TAG, "############## onSceneDestroy()");
		// Each billboard is destroyed and nulled behind a null check, so a second call skips them.
		if (mNewGameImg != null) {
			mNewGameImg.destroy();
			mNewGameImg = null;
		}
		if (mOptionsImg != null) {
			mOptionsImg.destroy();
			mOptionsImg = null;
		}
		if (mBillboardImg != null) {
			mBillboardImg.destroy();
			mBillboardImg = null;
		}
		if (mGuideImg != null) {
			mGuideImg.destroy();
			mGuideImg = null;
		}
		if (mAboutImg != null) {
			mAboutImg.destroy();
			mAboutImg = null;
		}
		if (mExitImg != null) {
			mExitImg.destroy();
			mExitImg = null;
		}
		if (mDialogManager != null) {
			mDialogManager.destroy();
		}
		// Throws if onSceneResume never ran, because mSoundMgr is still null.
		mSoundMgr.stop(R.raw.music01);
	}
	
	@Override
	public void onPause() {
		Log.e(TAG, "############## onPause()");
		super.onPause();
		mSoundMgr.stop(R.raw.music01);
	}
	
	@Override
	public void onResume() {
		Log.e(TAG, "############## onResume()");
		super.onResume();
		mSoundMgr.startPlay(R.raw.music01);
	}
	
	@Override
	public void onSceneResume() {
		super.onSceneResume();
		Log.e(TAG, "############## onSceneResume()");
		// The camera is reset and the sound manager fetched again on every resume, before the
		// music starts.
		mActiveCamera.reset();
		getSoundManager();
		mSoundMgr.startPlay(R.raw.music01);
	}
	
	@Override
	public void onFinalization() {
		Log.e(TAG, "############## onFinalization()");
		// onTouchEvent reads the rectangles nulled below, so touch handling must not run after
		// finalization.
		if (mManager != null) {
			mManager.destroy();
			mManager = null;
		}
		
		mNewGameRect = null;
		mOptionsRect = null;
		mBillboardRect = null;
		mGuideRect = null;
		mAboutRect = null;
		mExitRect = null;
	}
	
	@Override
	public void restoreResources() {
		
	}
	
	@Override
	public void render3D() {
		super.render3D();
	}
	
	@Override
	public void renderImage() {
		// Dialogs are drawn after the scene's own images.
		super.renderImage();
		if (mDialogManager != null) {
			mDialogManager.renderImage();
		}
	}
	
	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		// When the dialog manager takes the event, the method returns false at once, skipping
		// button handling and super.onTouchEvent.
		if (mDialogManager != null) {
			boolean ret = mDialogManager.onTouchEvent(event);
			if (ret) {
				return false;
			}
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// A press highlights at most one button. A release clears all highlights and acts on where
		// it lands, not where the press began. For example, pressing at (100, 300) inside new game
		// and releasing at (250, 300) inside options opens the option dialog.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mNewGameRect.contains(x, y)) {
					mNewGameImg.setKeyFrame(1);
				} else if (mOptionsRect.contains(x, y)) {
					mOptionsImg.setKeyFrame(1);
				} else if (mBillboardRect.contains(x, y)) {
					mBillboardImg.setKeyFrame(1);
				} else if (mGuideRect.contains(x, y)) {
					mGuideImg.setKeyFrame(1);
				} else if (mAboutRect.contains(x, y)) {
					mAboutImg.setKeyFrame(1);
				} else if (mExitRect.contains(x, y)) {
					mExitImg.setKeyFrame(1);
				}
			break;
			case MotionEvent.ACTION_UP:
				mNewGameImg.setKeyFrame(0);
				mOptionsImg.setKeyFrame(0);
				mBillboardImg.setKeyFrame(0);
				mGuideImg.setKeyFrame(0);
				mAboutImg.setKeyFrame(0);
				mExitImg.setKeyFrame(0);
				if (mNewGameRect.contains(x, y)) {
					// Music stops before the next controller starts; onSceneResume starts it again
					// when this scene comes back.
					mSoundMgr.stop(R.raw.music01);
					startControllerForResult(
							BgtSelectPlayerController.class, null, 0, null);
				} else if (mOptionsRect.contains(x, y)) {
					mOptionDialog.show();
				} else if (mBillboardRect.contains(x, y)) {
					// Ranks are reloaded each time, before the billboard dialog is shown.
					mBillBoardDialog.loadRank();
					mBillBoardDialog.show();
				} else if (mGuideRect.contains(x, y)) {
					mGuideDialog.show();
				} else if (mAboutRect.contains(x, y)) {
					mSoundMgr.stop(R.raw.music01);
					startControllerForResult(BgtAboutController.class,
							null, 0, null);
				} else if (mExitRect.contains(x, y)) {
					mExitDialog.show();
				}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Back closes the first visible dialog in the order billboard, guide, option. If none is
		// visible it shows the exit dialog, and the event is handled with a false return. Every
		// other key or action goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mBillBoardDialog.isVisible()) {
					mBillBoardDialog.hide();
				} else if (mGuideDialog.isVisible()) {
					mGuideDialog.hide();
				} else if (mOptionDialog.isVisible()) {
					mOptionDialog.hide();
				} else {
					mExitDialog.show();
				}
			} else {
				return super.onKeyEvent(keyCode, event);
			}
		} else {
			return super.onKeyEvent(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Read from the renderer; onInitialization uses them to size the camera.
	 */
	public int getWidth() {
		return mRender.getWidth();
	}
	
	public int getHeight() {
		return mRender.getHeight();
	}
	
	@Override
	public void control() {
		super.control();
		if (mDialogManager != null) {
			mDialogManager.control();
		}
	}
	
	@Override
	public void handleMessage(BGLMessage msg) {}
	
	public Activity getActivity() {
		return mRender.getActivity();
	}

	/**
	 * The cast requires the hosting activity to be a BgtSnowBoardActivity.
	 */
	private void getSoundManager() {
		mSoundMgr = ((BgtSnowBoardActivity) getActivity())
			.getSoundManager();
	}
	
	@Override
	public void onDialogBtnOk(BGLDialog dialog) {
		Log.e(TAG, "onDialogBtnOk");
		// The option and billboard dialogs also get this controller in their constructors, but
		// only the exit dialog gets a response here: OK hides it and finishes the activity.
		if (dialog == mExitDialog) {
			mExitDialog.hide();
			getActivity().finish();
		}
	}

	@Override
	public void onDialogBtnCancel(BGLDialog dialog) {
		Log.e(TAG, "onDialogBtnCancel");
		// Cancel only hides the exit dialog, leaving the menu in place.
		if (dialog == mExitDialog) {
			mExitDialog.hide();
		}
	}

	@Override
	public void onDialogShow(BGLDialog dialog) {
		Log.e(TAG, "onDialogShow");
	}

	@Override
	public void onDialogHide(BGLDialog dialog) {
		Log.e(TAG, "onDialogHide");
	}
	
}
