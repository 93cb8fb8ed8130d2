/*
 * Shows a settings overlay with two on/off choices, sound and vibrate. Each choice is a pair of
 * checkbox billboards, where key frame 1 marks the selected box. The constructor loads the saved
 * choices from the "Setting_File" shared preferences and checks the matching boxes. A touch down
 * on a box changes mIsSound or mIsVibrate and the boxes at once. The choices are applied to the
 * activity's sound mute and written back only when a touch lifts inside the exit button, which
 * also hides the dialog. moveTo lays out every billboard as an offset from one point.
 */
package com.sylerex.snowboarding.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.util.BGLBillboard;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;

/**
 * Option Dialog 
 */
public class OptionDialog extends BGLDialog {
	private static final String TAG = "OptionDialog";
	
	/**
	 * Supplies the activity used to read preferences, set sound mute and save settings.
	 */
	private BgtRootController mController = null;
	
	private BGLBillboard mBg = null;
	private BGLBillboard mExit = null;
	private BGLBillboard mSoundCB_T = null;
	private BGLBillboard mVibrateCB_T = null;
	private BGLBillboard mSoundCB_F = null;
	private BGLBillboard mVibrateCB_F = null;
	
	/**
	 * Hit areas in screen pixels. The sound and vibrate boxes meet at y 225, halfway between the
	 * two rows, so a press selects the nearer row.
	 */
	private Rect mExitRect = new Rect(147, 80, 231, 164);
	private Rect mSoundCB_Rect_T = new Rect(226, 139, 346, 225);
	private Rect mSoundCB_Rect_F = new Rect(420, 139, 540, 225);
	private Rect mVibrateCB_Rect_T = new Rect(226, 225, 346, 310);
	private Rect mVibrateCB_Rect_F = new Rect(420, 225, 540, 310);
	
	/**
	 * 1 means on and 0 means off, read from and written to the keys "Sound" and "Vibrate". Both
	 * start on so they hold a value even when no activity is available.
	 */
	private int mIsSound = 1;
	private int mIsVibrate = 1;
	
	public OptionDialog(BGLWorld world, BgtRootController controller) {
		mController = controller;
		
		mBg = new BGLBillboard(world, "sb_op01.bfm", 1);
		mBg.setVisibility(0);
		
		mExit = new BGLBillboard(world, "sb_op06.bfm", 2);
		mExit.setSize(0.4f, 0.65f);
		mExit.setVisibility(0);
		
		mSoundCB_T = new BGLBillboard(world, "sb_checkbox.bfm", 2);
		mSoundCB_T.setSize(0.33f, 0.55f);
		mSoundCB_T.setVisibility(0);
		mSoundCB_F = new BGLBillboard(world, "sb_checkbox.bfm", 2);
		mSoundCB_F.setSize(0.33f, 0.55f);
		mSoundCB_F.setVisibility(0);
		mVibrateCB_T = new BGLBillboard(world, "sb_checkbox.bfm", 2);
		mVibrateCB_T.setSize(0.33f, 0.55f);
		mVibrateCB_T.setVisibility(0);
		mVibrateCB_F = new BGLBillboard(world, "sb_checkbox.bfm", 2);
		mVibrateCB_F.setSize(0.33f, 0.55f);
		mVibrateCB_F.setVisibility(0);
		
		setInitStatus();
	}	
	
	/**
	 * If the activity is null, the error is logged and the defaults of 1 stay, so both "on" boxes
	 * are checked. Any stored value other than 1 is shown as off.
	 */
	private void setInitStatus() {
		Activity tmpActivity = mController.getActivity();
		if (tmpActivity == null) {
			Log.e(TAG, "activity is null!!!");
		} else {
			SharedPreferences settings = tmpActivity.getSharedPreferences("Setting_File",
					Activity.MODE_PRIVATE);
			mIsSound = settings.getInt("Sound", 1);
			mIsVibrate = settings.getInt("Vibrate", 1);
		}
		
		// Example: a stored Sound of 0 gives the on box frame 0 and the off box frame 1.
		if (mIsSound == 1) {
			mSoundCB_T.setKeyFrame(1);
			mSoundCB_F.setKeyFrame(0);
		}
		else {
			mSoundCB_T.setKeyFrame(0);
			mSoundCB_F.setKeyFrame(1);
		}
		
		if (mIsVibrate == 1) {
			mVibrateCB_T.setKeyFrame(1);
			mVibrateCB_F.setKeyFrame(0);
		}
		else {
			mVibrateCB_T.setKeyFrame(0);
			mVibrateCB_F.setKeyFrame(1);
		}
	}		
	
	@Override
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		super.destroy();
		
		if (mBg != null) {
			mBg.destroy();
			mBg = null;
		}
		if (mExit != null) {
			mExit.destroy();
			mExit = null;
		}
		if (mSoundCB_T != null) {
			mSoundCB_T.destroy();
			mSoundCB_T = null;
		}
		if (mSoundCB_F != null) {
			mSoundCB_F.destroy();
			mSoundCB_F = null;
		}
		if (mVibrateCB_T != null) {
			mVibrateCB_T.destroy();
			mVibrateCB_T = null;
		}
		if (mVibrateCB_F != null) {
			mVibrateCB_F.destroy();
			mVibrateCB_F = null;
		}
		
		mExitRect = null;
		mSoundCB_Rect_T = null;
		mSoundCB_Rect_F = null;
		mVibrateCB_Rect_T = null;
		mVibrateCB_Rect_F = null;
	}	
	
	@Override
	public boolean isVisible() {
		// Visibility is read from the background alone; show and hide set all six billboards
		// together.
		return (mBg.isVisible() == 1);
	}	
	
	@Override
	public void moveTo(BGLFloatVector pos) {
		mBg.setPosition(pos.asBglVector());
		
		BGLFloatVector eyeValue = new BGLFloatVector(pos);
		eyeValue.add(-0.45f, 0.25f, -0.001f);
		mExit.setPosition(eyeValue.asBglVector());
		
		// The shared vector is reset to pos before each offset, or the offsets would add up. The
		// "on" boxes sit at x -0.28 and the "off" boxes at 0.09. The sound row sits at y +0.11 and
		// the vibrate row at -0.11.
		eyeValue.setAs(pos);
		eyeValue.add(-0.28f, 0.11f, -0.001f);
		mSoundCB_T.setPosition(eyeValue.asBglVector());
		
		eyeValue.setAs(pos);
		eyeValue.add(0.09f, 0.11f, -0.001f);
		mSoundCB_F.setPosition(eyeValue.asBglVector());
		
		eyeValue.setAs(pos);
		eyeValue.add(-0.28f, -0.11f, -0.001f);
		mVibrateCB_T.setPosition(eyeValue.asBglVector());
		
		eyeValue.setAs(pos);
		eyeValue.add(0.09f, -0.11f, -0.001f);
		mVibrateCB_F.setPosition(eyeValue.asBglVector());
	}	
	
	@Override
	public void show() {
		mBg.setVisibility(1);
		mExit.setVisibility(1);
		mVibrateCB_T.setVisibility(1);
		mVibrateCB_F.setVisibility(1);
		mSoundCB_T.setVisibility(1);
		mSoundCB_F.setVisibility(1);
		
		super.show();
	}	
	
	@Override
	public void hide() {
		mBg.setVisibility(0);
		mExit.setVisibility(0);
		mVibrateCB_T.setVisibility(0);
		mVibrateCB_F.setVisibility(0);
		mSoundCB_T.setVisibility(0);
		mSoundCB_F.setVisibility(0);
		
		super.hide();
	}	
	
	@Override
	public void onTouchEvent(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The tests run in order and the first match wins. The exit rectangle overlaps the
				// sound "on" box at x 226–230 and y 139–163; for example, (228, 150) presses exit,
				// not the checkbox. Rect.contains excludes the right and bottom edges, so a y of
				// exactly 225 falls in the vibrate row.
				if (mExitRect.contains(x, y) == true) {
					mExit.setKeyFrame(1);
				}
				else if (mSoundCB_Rect_T.contains(x, y) == true) {
					// The choice takes effect on touch down; a release elsewhere does not undo it.
					mSoundCB_T.setKeyFrame(1);
					mSoundCB_F.setKeyFrame(0);
					mIsSound = 1;
				}
				else if (mSoundCB_Rect_F.contains(x, y) == true) {
					mSoundCB_T.setKeyFrame(0);
					mSoundCB_F.setKeyFrame(1);
					mIsSound = 0;
				}
				else if (mVibrateCB_Rect_T.contains(x, y) == true) {
					mVibrateCB_T.setKeyFrame(1);
					mVibrateCB_F.setKeyFrame(0);
					mIsVibrate = 1;
				}
				else if (mVibrateCB_Rect_F.contains(x, y) == true) {
					mVibrateCB_T.setKeyFrame(0);
					mVibrateCB_F.setKeyFrame(1);
					mIsVibrate = 0;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Any release un-presses the exit button, whether or not it lifts inside it.
				mExit.setKeyFrame(0);
				
				// This is the only path that applies and saves the choices. hide() alone keeps
				// them in the fields and checkboxes but saves nothing.
				if (mExitRect.contains(x, y) == true) {
					// The activity is cast to BgtSnowBoardActivity, so this path assumes the
					// controller's activity is that class.
					hide();
					
					//Set sound play to mute or not.
					if (mIsSound == 1) {
						((BgtSnowBoardActivity)mController.getActivity()).setSoundMute(false);
					}
					else {
						((BgtSnowBoardActivity)mController.getActivity()).setSoundMute(true);
					}
					
					//Save setting value to SharedPreferences
					Constants.saveSettingValue(mController.getActivity(), "Sound", mIsSound);
					// These keys match the ones read in setInitStatus, so the saved values are
					// reloaded the next time the dialog is built.
					Constants.saveSettingValue(mController.getActivity(), "Vibrate", mIsVibrate);
				}
				break;
		}
	}	
}
