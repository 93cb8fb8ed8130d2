/*
 * Runs one snowboarding session. It owns the player, the AI rival (used only on levels 6 and up),
 * the scene and the game-play logic, and it forwards frame, render and input calls to them. A
 * round starts with an image countdown, and only after it ends are the players started and the
 * pause/play icons made usable. Overlay dialogs chain into each other: game over leads to
 * continue, and score leads to a score check, then congratulations or a return to a menu. Callers
 * must run the constructor, then init, before per-frame calls do anything. The mIsInitFinish flag
 * gates every frame and render call.
 */
package com.sylerex.snowboarding.activity;

import android.graphics.Point;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.snowboarding.database.DatabaseStore;
import com.sylerex.snowboarding.database.EntryData;
import com.sylerex.snowboarding.dialog.BGLDialog;
import com.sylerex.snowboarding.dialog.CongratulationsDialog;
import com.sylerex.snowboarding.dialog.DialogManager;
import com.sylerex.snowboarding.dialog.ScoreDialog;
import com.sylerex.snowboarding.finalcount.FinalCountController;
import com.sylerex.snowboarding.finalcount.FinalCountListener;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;
import com.sylerex.snowboarding.viewcontroller.BgtSelectMapController;

/**
 * Gets input through BgtGameInputInterface and button and visibility callbacks from the dialogs it
 * registers itself on in initDialog.
 */
public class BgtSnowBoardGame implements BgtGameInputInterface,
		BGLDialog.DialogListener {
	private static final String TAG = "BgtSnowBoardGame";

	private BgtSnowBoardPlayer mCurrentPlayer = null;

	private BgtSnowBoardAIPlayer mCurrentAIPlayer = null;

	private BgtSnowBoardScene mCurrentScene = null;

	/**
	 * Level number passed to the scene. Levels 2, 5 and 8 are scored as map results in checkScore,
	 * and levels of 6 or more bring in the AI player.
	 */
	private int mCurrentLevel = 1;
	
	private int mCurrentGender = 0;
 
    private ResCombineManager mManager = null;
    
    private BgtGameController mController = null;
    
    /**
     * Set true only at the end of init and false at the start of destroy. It keeps control,
     * rendering, and key, sensor and touch forwarding away from objects that are half built or
     * released.
     */
    private boolean mIsInitFinish = false;
    
    /**
     * The four countdown frames in display order, built once by startCounter and then reused.
     */
    private int[] mResStrId = null;
    
    /**
     * Static, so every instance shares it. It is false while a countdown is pending or running and
     * true once onTimeUp fires. Icon touches are only handled when it is true.
     */
    private static boolean mIsCounterFinish = false;
    
    private FinalCountController mFinalCounter = null;

    private ImageView mImageView = null;
    
    private BgtSnowBoardGamePlay mGamePlay = null;
    
    private SoundManager mSoundMgr = null;
    
    /**
     * Counts countdown ticks down from 3 (frames length minus one). onNextTick uses its sign to
     * pick the tick sound.
     */
    private int mCountDown = 0;
    
    private BGLDialog mGameOverDialog = null;
    
    private ScoreDialog mScoreDialog = null;
    
    private BGLDialog mExitDialog = null;
    
    private BGLDialog mContinueDialog = null;
    
    private CongratulationsDialog mCongratulationsDialog = null;
    
    /**
     * Dialog that was hidden when the exit dialog opened. It is reshown if the exit dialog is
     * cancelled.
     */
    private BGLDialog mLastDialog = null;
    
    private DialogManager mDialogManager = null;
    
	private BGLImage mBtnPlay = null;
	
    private BGLImage mBtnPause = null;
    /**
     * Resting positions of the icons, restored on ACTION_UP after the press effect has moved them.
     */
    private BGLFloatVector mBtnPlayPos = null;
    private BGLFloatVector mBtnPausePos = null;
    
    /**
     * Static copy of the player's state, taken at the end of each control call. onPause and
     * onResume read it to decide whether to stop the players or rerun the countdown.
     */
    private static int mLastPlayerState = -1;
    
    /**
     * Android score view. It must be changed on the UI thread, so every visibility change goes
     * through runOnUiThread.
     */
    private TextView mScoreTextView = null;
    
    /**
     * Sub-objects get this instance as their owner. The casts require the controller's activity to
     * be a BgtSnowBoardActivity.
     */
    public BgtSnowBoardGame(ResCombineManager manager, BgtGameController controller) {
        mManager = manager;
        mController = controller;
        
        mCurrentPlayer = new BgtSnowBoardPlayer(this);
        mCurrentAIPlayer = new BgtSnowBoardAIPlayer(this);
        mCurrentScene = new BgtSnowBoardScene(this);
        mGamePlay = new BgtSnowBoardGamePlay(this);
        mDialogManager = new DialogManager();
        mScoreTextView = 
        		((BgtSnowBoardActivity) mController.getActivity()).getMainLayout().findViewById(R.id.score_text);
        
    }
    
    /**
     * Order matters. mSoundMgr must be fetched before startCounter, which calls it at once. The
     * icons and dialogs must exist before the countdown's onTimeUp or any frame touches them. The
     * flag is set last so frames skip until all of this is done.
     */
    public void init(int level, int gender) {
        mCurrentLevel = level;
        mCurrentGender = gender;
        
        mCurrentScene.init();
        mCurrentPlayer.init();
        if ( level >= 6 ) {
        	mCurrentAIPlayer.init();
        }
        mGamePlay.init();
        
        getSoundManager();
        
        initPauseIcon();
        initDialog();
        startCounter();
        
        mIsInitFinish = true;
    }
    
    /**
     * Both icons share one spot and both start hidden at scale 1.2. The archive is selected while
     * the images load, then the selection is reset to null.
     */
    private void initPauseIcon() {
    	mManager.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
        mBtnPlay = new BGLImage("sb_icon_play_1.bfm");
        BGLFloatVector vec = new BGLFloatVector(700, 385, 0);
        mBtnPlay.setPosition(vec, 1);
        mBtnPlayPos= new BGLFloatVector(vec);
        mBtnPlay.setVisibility(false);
        mBtnPlay.setScale(1.2f, 1.2f);
        
        mBtnPause = new BGLImage("sb_icon_pause_1.bfm");
        mBtnPause.setPosition(vec, 1);
        mBtnPausePos = new BGLFloatVector(vec);
        mBtnPause.setVisibility(false);
        mBtnPause.setScale(1.2f, 1.2f);
        
        mManager.selectBglResourceFile(null);
	}
    
    /**
     * Each icon is null-checked and cleared, so a second call does nothing.
     */
    private void destroyPauseIcon() {
    	if ( mBtnPause != null ) {
    		mBtnPause.delete();
    		mBtnPause = null;
    	}
    	
    	if ( mBtnPlay != null ) {
    		mBtnPlay.delete();
    		mBtnPlay = null;
    	}
    }
    
    /**
     * One vector is reused and reset before every position setter. The game-over dialog gets a
     * duration and no buttons. Its disappearance is picked up in onDialogHide.
     */
    private void initDialog() {
    	mManager.selectBglResourceFile("SB_GAMEGLOBAL.B3Z");
        mGameOverDialog = new BGLDialog("sb_gor.bfm");
        BGLFloatVector vec = new BGLFloatVector(144, 113, 0);
        mGameOverDialog.moveTo(vec);
        mGameOverDialog.setDuration(5000);
        mGameOverDialog.registerListener(this);
        mDialogManager.addControlDialog(mGameOverDialog);
        
        mContinueDialog = new BGLDialog("sb_ct01.bfm", 
    			"sb_icon_o_1.bfm", "sb_icon_x_1.bfm");
        mContinueDialog.setBoardPosition(vec);
        vec.setXYZ(288, 251, 0);
        mContinueDialog.setBtnOkPosition(vec);
        vec.setXYZ(440, 251, 0);
        mContinueDialog.setBtnCancelPosition(vec);
        mContinueDialog.registerListener(this);
        mDialogManager.addControlDialog(mContinueDialog);
        
        mScoreDialog = new ScoreDialog("sb_co02.bfm", 
        		"sb_icon_ok_1.bfm", mController);
        vec.setXYZ(144, 113, 0);
        mScoreDialog.setBoardPosition(vec);
        vec.setXYZ(336, 290, 0);
        mScoreDialog.setBtnOkPosition(vec);
        mScoreDialog.registerListener(this);
        mDialogManager.addControlDialog(mScoreDialog);
        
        mCongratulationsDialog = new CongratulationsDialog(
        		"sb_co01.bfm", "sb_icon_ok_1.bfm", mController);
        vec.setXYZ(144, 113, 0);
        mCongratulationsDialog.setBoardPosition(vec);
        vec.setXYZ(336, 300, 0);
        mCongratulationsDialog.setBtnOkPosition(vec);
        mCongratulationsDialog.registerListener(this);
        mDialogManager.addControlDialog(mCongratulationsDialog);
        
        
    	// The exit dialog loads from its own archive and is put at the front of the manager's list
    	// instead of being appended.
    	mManager.selectBglResourceFile("SB_MENUEXIT.B3Z");
    	mExitDialog = new BGLDialog("sb_exit.bfm", 
    			"sb_icon_o_1.bfm", "sb_icon_x_1.bfm");
    	vec.setXYZ(0, 0, 0);
    	mExitDialog.setBoardPosition(vec);
    	vec.setXYZ(294, 243, 0);
    	mExitDialog.setBtnOkPosition(vec);
    	vec.setXYZ(446, 243, 0);
    	mExitDialog.setBtnCancelPosition(vec);
    	mExitDialog.registerListener(this);
    	mDialogManager.addControlDialogToFirst(mExitDialog);
    	
    	mManager.selectBglResourceFile(null);
    }
    
    /**
     * Clearing the flag first stops control and render from reaching the parts released below. The
     * counter is stopped before it is destroyed.
     */
    public void destroy() {
    	Log.d(TAG, "##### destroy()");
    	mIsInitFinish  = false;
    	
    	if (mCurrentPlayer != null) {
    		mCurrentPlayer.destroy();
    		mCurrentPlayer = null;
    	}
    	
    	if (mCurrentAIPlayer != null) {
    		mCurrentAIPlayer.destroy();
    		mCurrentAIPlayer = null;
    	}
    	
    	if (mCurrentScene != null) {
    		mCurrentScene.destroy();
    		mCurrentScene = null;
    	}
    	
    	if (mGamePlay != null) {
    		mGamePlay.destroy();
    		mGamePlay = null;
    	}
    	
    	if (mFinalCounter != null) {
    		mFinalCounter.stop();
    		mFinalCounter.destroy();
    		mFinalCounter = null;
    	}
    	
    	if ( mDialogManager != null ) {
    		mDialogManager.destroy();
    	}
    	
    	mResStrId = null;
    	mImageView = null;
    	
    	destroyPauseIcon();
    }
    
    /**
     * A running countdown is halted. If the player was in state 1, 3 or 4, both players are
     * stopped and the play icon is shown, so play resumes only when it is tapped.
     */
    public void onPause() {
    	Log.d(TAG, "##### onPause()");
    	if ( !mIsCounterFinish && mFinalCounter != null ) {
			mFinalCounter.stop();
		}
    	
    	if ( mLastPlayerState == 1 || 
    			mLastPlayerState == 4 ||
    			mLastPlayerState == 3 ) {
    		playerStopPlay();
    		mBtnPause.setVisibility(false);
    		mBtnPlay.setVisibility(true);
    	}
    	
    	mSoundMgr.stop(R.raw.music02);
    }
    
    /**
     * If the countdown had not finished and the player was still in state 0, the countdown
     * restarts from its first frame with both icons hidden. Otherwise only the music restarts, and
     * stopped players stay stopped.
     */
    public void onResume() {
    	Log.d(TAG, "##### onResume()");
    	mSoundMgr.addSingleMediaPlayer(R.raw.music02, true);
    	if ( !mIsCounterFinish && mLastPlayerState == 0 ) {
			startCounter();
			 mBtnPause.setVisibility(false);
		     mBtnPlay.setVisibility(false);
		} else {
			mSoundMgr.startPlay(R.raw.music02);
		}
    }
    
    public void backToMainMenu() {
    	mSoundMgr.stop(R.raw.music02);
    	mController.finishBackToController(BgtRootController.class);
    }
    
    /**
     * Resets the frame index and finish flag, then starts the counter on the UI thread. The first
     * call creates it, and later calls stop and restart the existing one from the start. The image
     * view and frame array are looked up or built only on the first call.
     */
    public void startCounter() {
    	mIsCounterFinish = false;
    	
    	mSoundMgr.stop(R.raw.sound09);
    	if ( mImageView == null ) {
    		mImageView = mController.getActivity().findViewById(R.id.finalcount_img);
    	}
    	
    	if ( mResStrId == null ) {
    		mResStrId  = new int[4];
    		mResStrId[0] = R.drawable.a3;
    		mResStrId[1] = R.drawable.a2;
    		mResStrId[2] = R.drawable.a1;
    		mResStrId[3] = R.drawable.go;
    	}
    	
    	mCountDown = mResStrId.length - 1;
    	
    	if ( mFinalCounter == null ) {
    		mController.getActivity().runOnUiThread(new Runnable() {
                public void run() {
					mFinalCounter = new FinalCountController(
							mController.getActivity(), mImageView, mResStrId);
					mFinalCounter.registerListener(mFinalCounterLisener);
					mFinalCounter.start();
                }
    		});
		} else {
			mController.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                	mFinalCounter.stop();
            		mFinalCounter.start();
                }
    		});
		}
    }
    
    // Listener Begin
    private FinalCountListener mFinalCounterLisener = new FinalCountListener() {
        
    	// With mCountDown starting at 3, ticks leave 2, 1 and 0 and play sound03_1. A fourth tick
    	// leaves -1 and plays sound03_2.
    	@Override
        public void onNextTick() {
            mCountDown--;
            if (mCountDown >= 0) {
            	mSoundMgr.startPlay(R.raw.sound03_1);
            	Log.e(TAG, "onNextTick");
            } else {
            	mSoundMgr.startPlay(R.raw.sound03_2);
            }
        }

        // Ends the countdown: the players start, the music starts and the pause icon appears.
        // Setting the flag turns on icon touch handling.
        @Override
        public void onTimeUp() {
        	playerStartPlay();
            
            mFinalCounter.stop();
            mSoundMgr.startPlay(R.raw.music02);
            mIsCounterFinish = true;
            
            mBtnPause.setVisibility(true);
            mBtnPlay.setVisibility(false);
        }
    };
    
    public void setPlayerGender(int gender) {
    	mCurrentGender = gender;
    }
    
    public int getPlayerGender() {
    	return mCurrentGender;
    }
    
    
    /**
     * Moves on without a countdown and resets game play with false. Above 8 the level wraps to 0,
     * so 8 goes to 9 and then 0. The AI is reset only when the new level is 6 or more.
     */
    public void startNextLevel() {
    	mCurrentLevel++;
    	
    	if ( mCurrentLevel > 8 ) {
			mCurrentLevel = 0;
		}
    	
    	mCurrentScene.switchLevel(mCurrentLevel);
        mCurrentPlayer.resetPlayer();
        mGamePlay.resetGamePlay(false);
        if ( mCurrentLevel >= 6 ) {
        	mCurrentAIPlayer.resetAIPlayer();
        }
    }
    
    /**
     * Replays the same level. Game play is reset with true and the countdown runs again. The
     * continue dialog's OK button calls it.
     */
    public void startCurrentLevel() {
    	mCurrentScene.switchLevel(mCurrentLevel);
        mCurrentPlayer.resetPlayer();
        if ( mCurrentLevel >= 6 ) {
        	mCurrentAIPlayer.resetAIPlayer();
        }
        mGamePlay.resetGamePlay(true);
        startCounter();
    }
    
    public int getCurrentLevel() {
    	return mCurrentLevel;
    }
    
    public BgtSnowBoardAIPlayer getCurrentAIPlayer() {
    	return mCurrentAIPlayer;
    }
    
    public BgtSnowBoardPlayer getCurrentPlayer() {
    	return mCurrentPlayer;
    }
    
    public BgtSnowBoardScene getCurrentScene() {
    	return mCurrentScene;
    }
    
    /**
     * Per-frame step. The switch reacts to the player's state before anything is advanced. The
     * visibility checks keep the end-of-run dialogs and sounds from firing again on every frame
     * while the player stays in that state.
     */
    public void control(float fps) {
    	if ( mIsInitFinish ) {
        	switch ( mCurrentPlayer.getCurrentState() ) {
	        	case -1:
	        		mSoundMgr.stop(R.raw.music02);
	        		break;
	        	// States 2 and 11 end the run. The AI is put into state 2, and once the game-over
	        	// dialog hides itself, onDialogHide opens the continue dialog.
	        	case 2:
	        	case 11:
	        		// run is over: show game over, then the continue dialog
	        		if ( !mGameOverDialog.isVisible() 
	        			&& !mContinueDialog.isVisible() ) {
		        		mGameOverDialog.show();
		        		mCurrentAIPlayer.setCurrentState(2);
		        		mSoundMgr.stop(R.raw.music02);
		        		mSoundMgr.startPlay(R.raw.sound08);
	        		}
	        		break;
	        	// State 5 shows the score dialog once, refreshing its text first. Pressing OK on
	        	// it leads to checkScore.
	        	case 5:
	        		// reached the finish: show the score
	        		if ( !mScoreDialog.isVisible() 
	        				&& !mCongratulationsDialog.isVisible() )  {
	        			mSoundMgr.stop(R.raw.music02);
	        			mSoundMgr.startPlay(R.raw.sound07);
	        			mScoreDialog.updateScoreText();
	        			mScoreDialog.show();
	        		}
	        		break;
	        	case 6:
	        	case 7:
	        		mBtnPause.setVisibility(false);
	        		break;
	        	default:
	        		break;
        	}
        	
    		// The AI is advanced every frame whatever the level. The state is recorded after all
    		// updates so onPause sees this frame's result.
    		mCurrentAIPlayer.control();
    		mCurrentPlayer.control(fps);
    		mGamePlay.control();
    		
    		if ( mDialogManager != null ) {
    			mDialogManager.control();
    		}
    		mLastPlayerState = mCurrentPlayer.getCurrentState();
    	}
    }
    
    public void render3D() {
    	if ( mIsInitFinish ) {
    		mGamePlay.render3D();
    	}
    }
    
    /**
     * Draw order puts the dialogs over the game images and the icons over both.
     */
    public void renderImage() {
    	if ( mIsInitFinish ) {
    		mGamePlay.renderImage();
    		if ( mDialogManager != null ) {
    			mDialogManager.renderImage();
    		}
    		
    		mBtnPause.draw();
    		mBtnPlay.draw();
    	}
    }
    
    /**
     * The AI starts only on levels of 6 or more, matching where init and the level switches set it
     * up.
     */
    private void playerStartPlay() {
    	if ( mCurrentPlayer != null ) {
    		mCurrentPlayer.startPlay();
    	}
    	
    	if ( mCurrentAIPlayer != null 
    			&& mCurrentLevel >= 6 ) {
    		mCurrentAIPlayer.startPlay();
    	}
    }
    
    private void playerStopPlay() {
    	if ( mCurrentPlayer != null ) {
    		mCurrentPlayer.stopPlay();
    	}
    	
    	if ( mCurrentAIPlayer != null 
    			&& mCurrentLevel >= 6 ) {
    		mCurrentAIPlayer.stopPlay();
    	}
    }
    
    /**
     * Returns the score a new result must beat for this table. With fewer than 5 rows it returns
     * 0. Otherwise the count is capped at 5 and the score at index 4 is read. For example, 7 rows
     * give 5, which reads index 4.
     */
    private int getLevelLowestScore(Uri uri) {
    	DatabaseStore store = 
    			((BgtSnowBoardActivity) mController.getActivity()).getDatabaseStore();
    	int count = store.getCountFromTable(uri);
    	if ( count > 5 ) {
			count = 5;
		} else if ( count < 5 ) {
			Log.d(TAG, "uri = " + uri + "Lowest score = " + 0);
			return 0;
		}
    	EntryData data = store.getEntryData(uri, count - 1);
    	Log.d(TAG, "uri = " + uri + "Lowest score = " + data.getIntegerValue("Score"));
    	return data.getIntegerValue("Score");
    }
    
    /**
     * Each map result writes its unlock flag and selected map: a score of 300 or more unlocks the
     * next map, and a lower score writes false and keeps the current map. A score above the
     * table's threshold opens congratulations for that table. Otherwise the game goes to map
     * select, or to the root menu after map 3. Any other level does nothing.
     */
    private void checkScore() {
    	int score = mScoreDialog.getCurrentScore();
    	
    	int lowestScore = 0;
    	switch ( getCurrentLevel() ) {
    	case 2 :		//Map 1 result, may unlock map 2
    		if ( score >= 300 ) {
    			Constants.saveSettingValue(mController.getActivity(), 
						"Map2_Unlock", true);
    			Constants.saveSettingValue(mController.getActivity(), 
						"Map", 2);
			} else {
				Constants.saveSettingValue(mController.getActivity(), 
						"Map2_Unlock", false);
				Constants.saveSettingValue(mController.getActivity(), 
						"Map", 1);
			}
    		
    		lowestScore = getLevelLowestScore(Constants.TABLE_LV1_URI);
    		if ( score > lowestScore ) {
    			mCongratulationsDialog.setTableUriAndScore(Constants.TABLE_LV1_URI, score);
    			mCongratulationsDialog.show();
    		} else {
    			mController.finishBackToController(BgtSelectMapController.class);
    		}
			break;
			
    	case 5 :		//Map 2 result, may unlock map 3
    		if ( score >= 300 ) {
    			Constants.saveSettingValue(mController.getActivity(), 
						"Map3_Unlock", true);
    			Constants.saveSettingValue(mController.getActivity(), 
						"Map", 3);
			} else {
				Constants.saveSettingValue(mController.getActivity(), 
						"Map3_Unlock", false);
				Constants.saveSettingValue(mController.getActivity(), 
						"Map", 2);
			}
    		
    		lowestScore = getLevelLowestScore(Constants.TABLE_LV2_URI);
    		if ( score > lowestScore ) {
    			mCongratulationsDialog.setTableUriAndScore(Constants.TABLE_LV2_URI, score);
    			mCongratulationsDialog.show();
    		} else {
    			mController.finishBackToController(BgtSelectMapController.class);
    		}
			break;
			
    	case 8 :		//Map 3 result
    		lowestScore = getLevelLowestScore(Constants.TABLE_LV3_URI);
    		if ( score > lowestScore ) {
    			mCongratulationsDialog.setTableUriAndScore(Constants.TABLE_LV3_URI, score);
    			mCongratulationsDialog.show();
    		} else {
    			mController.finishBackToController(BgtRootController.class);
    		}
			
		default:
			break;
    	}
    }
    
	/**
	 * Worlds and cameras all belong to the controller. These methods only pass calls through.
	 */
	public BGLWorld getWorld() {
		return mController.getWorld();
	} 

    public BGLCamera getCamera() {
    	return mController.getCamera();
    }
    
    public void setCamera(BGLCamera camera) {
    	mController.setCamera(camera);
    }
    
    public BGLWorld getScoreWorld(){
    	return mController.getScoreWorld();
    }
    
    public BGLCamera getScoreCamera(){
    	return mController.getScoreCamera();
    }
    
    public ResCombineManager getResCombineManager() {
    	return mManager;
    }
    
    public BgtGameController getController() {
		return mController;
	}
    

	/**
	 * The key goes to the player only once init is done. A back press pauses everything and opens
	 * the exit dialog. The play icon is shown only if an icon was visible, meaning the race was
	 * running, so it stays hidden during a countdown or dialog. Always returns false.
	 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if ( mIsInitFinish ) {
			mCurrentPlayer.onKeyEvent(keyCode, event);
		}
		
		if (event.getAction() == KeyEvent.ACTION_DOWN 
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			mFinalCounter.stop();
			
			mSoundMgr.stop(R.raw.music02);
			
			if ( mBtnPause.isVisible() || mBtnPlay.isVisible() ) {
				mBtnPlay.setVisibility(true);
			} else {
				mBtnPlay.setVisibility(false);
			}
			
			mBtnPause.setVisibility(false);
			
			playerStopPlay();
			mExitDialog.show();
		}
		return false;
	}
	

	public void onSensorChanged(final SensorEvent event) {
		if ( mIsInitFinish ) {
			mCurrentPlayer.onSensorChanged(event);
		}
	}
	

	/**
	 * Dialogs get the touch first. If they consume it, neither the icons nor the player see it.
	 * Icon handling and forwarding to the player happen only after the countdown.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mDialogManager != null) {
    		boolean ret =  mDialogManager.onTouchEvent(event);
    		if ( ret ) {
    			return false;
    		}
    	}
		
		if ( mIsCounterFinish ) {
			int x = (int)event.getX();
		    int y = (int)event.getY();
		    
		    int action = event.getAction();
		    switch ( action ) {
		    	// Press effect: the hit icon moves 10 up-left from its current position and grows
		    	// to 1.5. ACTION_UP puts back the stored resting position and scale 1.2.
		    	case MotionEvent.ACTION_DOWN:
		    		Log.e(TAG, "onTouchEvent ACTION_DOWN");
		    		Point point;
		    		if ( mBtnPause.isVisible() && mBtnPause.rayHitImage(x, y) ) {
		    			point = mBtnPause.getPosition();
		    			mBtnPause.setPosition(
		    					new BGLFloatVector(point.x - 10, point.y - 10, 0), 
		    					1);
		    			mBtnPause.setScale(1.5f, 1.5f);
		    		} else if ( mBtnPlay.isVisible() && mBtnPlay.rayHitImage(x, y) ) {
		    			point = mBtnPlay.getPosition();
		    			mBtnPlay.setPosition(
		    					new BGLFloatVector(point.x - 10, point.y - 10, 0), 
		    					1);
		    			mBtnPlay.setScale(1.5f, 1.5f);
		    		}
		    		break;
		    	case MotionEvent.ACTION_UP:
		    		if ( mBtnPause.isVisible() ) {
		    			mBtnPause.setPosition(
		    					mBtnPausePos, 
		    					1);
		    			mBtnPause.setScale(1.2f, 1.2f);
		    		} else if ( mBtnPlay.isVisible() ) {
		    			mBtnPlay.setPosition(
		    					mBtnPlayPos, 
		    					1);
		    			mBtnPlay.setScale(1.2f, 1.2f);
		    		}
		    		
		    		// Tested against the pause image even when it is hidden: it sits where the
		    		// play image does, so one test serves both icons. Visibility picks the action:
		    		// pause stops the players, play restarts them, and with neither shown nothing
		    		// happens.
		    		if ( mBtnPause.rayHitImage(x, y) ) {
		    			if ( mBtnPause.isVisible() ) {
		    		    	playerStopPlay();
		    				mBtnPause.setVisibility(false);
		    				mBtnPlay.setVisibility(true);
		    		    } else if ( mBtnPlay.isVisible() ) {
		    		    	playerStartPlay();
		    				mBtnPause.setVisibility(true);
		    				mBtnPlay.setVisibility(false);
		    		    }
		    		}
		    		break;
		    }
		    
		    if ( mIsInitFinish ) {
				mCurrentPlayer.onTouchEvent(event);
			}
		}
		
		return false;
	}
	
    private void getSoundManager(){
    	mSoundMgr = ((BgtSnowBoardActivity) mController.getActivity()).getSoundManager();
    }


	/**
	 * Exit finishes the activity. Continue replays the level with a fresh countdown. Score runs
	 * checkScore. Congratulations records the rank and returns to map select.
	 */
	@Override
	public void onDialogBtnOk(BGLDialog dialog) {
		Log.e(TAG, "onDialogBtnOk");
		if ( dialog == mExitDialog ) {
			mExitDialog.hide();
			mController.getActivity().finish();
		} else if ( dialog == mContinueDialog ) {
			mContinueDialog.hide();
			startCurrentLevel();
		} else if ( dialog == mScoreDialog ) {
			mScoreDialog.hide();
			checkScore();
		} else if ( dialog == mCongratulationsDialog ) {
			mCongratulationsDialog.hide();
			mCongratulationsDialog.updateRank();
			mController.finishBackToController(BgtSelectMapController.class);
		}
	}


	/**
	 * Cancelling exit during a countdown restarts it from the top. After the countdown, the score
	 * view comes back and the dialog that the exit dialog hid is reopened. If there was none, the
	 * play icon appears and the music resumes while the players stay stopped until it is tapped.
	 */
	@Override
	public void onDialogBtnCancel(BGLDialog dialog) {
		if ( dialog == mExitDialog ) {
			mExitDialog.hide();
			if ( !mIsCounterFinish ) {
				startCounter();
			} else {
				mController.getActivity().runOnUiThread(new Runnable() {
	                public void run() {
	                	mScoreTextView.setVisibility(View.VISIBLE);
	                }
				});
				
				if ( mLastDialog != null ) {
					mLastDialog.show();
				} else {
					mBtnPlay.setVisibility(true);     
					mSoundMgr.startPlay(R.raw.music02);
				}
			}
		} else if ( dialog == mContinueDialog ) {
			mContinueDialog.hide();
			mController.finishBackToController(BgtRootController.class);
		}
		
	}


	/**
	 * Any dialog showing hides both icons. For the exit dialog, the first visible dialog is hidden
	 * and remembered, checked in the order game over, score, continue, congratulations, so
	 * cancelling can bring it back.
	 */
	@Override
	public void onDialogShow(BGLDialog dialog) {
		if ( dialog == mExitDialog ) {
			mLastDialog = null;
			
			if ( mGameOverDialog.isVisible() ) {
				mGameOverDialog.hide();
				mLastDialog = mGameOverDialog;
			} else if ( mScoreDialog.isVisible() ) {
				mScoreDialog.hide();
				mLastDialog = mScoreDialog;
			} else if ( mContinueDialog.isVisible() ) {
				mContinueDialog.hide();
				mLastDialog = mContinueDialog;
			} else if ( mCongratulationsDialog.isVisible() ) {
				mCongratulationsDialog.hide();
				mLastDialog = mCongratulationsDialog;
			}
			
			mController.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                	mScoreTextView.setVisibility(View.GONE);
                }
			});
		}
		
		mBtnPause.setVisibility(false);
		mBtnPlay.setVisibility(false);
	}


	/**
	 * The game-over dialog's hiding opens the continue dialog, except when the exit dialog hid it.
	 * In that case mLastDialog brings game over back later, and its next hide opens continue.
	 */
	@Override
	public void onDialogHide(BGLDialog dialog) {
		if ( dialog == mGameOverDialog && !mExitDialog.isVisible() ) {
			mContinueDialog.show();
		}
	}

}
