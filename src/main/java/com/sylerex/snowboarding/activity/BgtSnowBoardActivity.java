/*
 * Startup order matters here. The archives are refreshed first, then the sounds are loaded and
 * muted or not according to the saved "Sound" setting, then the ranking store opens, and only then
 * does a BGLScenesConductor start at BgtRootController. After startup the activity keeps no game
 * state of its own. Every touch, key, pause and resume is forwarded to the conductor, and the
 * options menu turns its item ids into messages for the game scene's handler. On destroy the
 * scenes are ended before the sound manager is released.
 */
package com.sylerex.snowboarding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cl.kw.AC;

import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.opengl.renderer.BGLHandler;
import com.sylerex.snowboarding.database.DatabaseStore;
import com.sylerex.snowboarding.sound.SoundManager;
import com.sylerex.snowboarding.util.AssetsResUtil;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;

/**
 * The launcher activity. It holds the main layout, the sounds and the ranking store, and hands
 * touches, keys and its life cycle to the scenes, which start with the main menu.
 */
public class BgtSnowBoardActivity extends Activity {

	/** Options menu items; their ids are the messages BgtGameController takes. */
	private static final int MENU_NEXT_LEVEL = 0;
	private static final int MENU_MAIN_MENU = 1;

	private RelativeLayout mMainLayout = null;
	private SoundManager mSoundMgr = null;
	private DatabaseStore mDatabaseStore = null;
	/**
	 * Created after the layout, sounds and store, so those getters already return them when start
	 * runs in onCreate.
	 */
	private BGLScenesConductor mConductor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mMainLayout = findViewById(R.id.main_layout);

		// The resource archives are read from the files directory.
		AssetsResUtil assets = new AssetsResUtil(this, "archives");
		// Runs before any sound or scene is set up; the helper is destroyed straight after, as
		// nothing keeps it.
		assets.replaceOldResource();
		assets.destroy();

		AC.addCC(this);

		mSoundMgr = new SoundManager(this);
		mSoundMgr.addMediaPlayer(new int[] { R.raw.music01, R.raw.music02, R.raw.music03 });
		mSoundMgr.addStreamSoundPool(new int[] { R.raw.sound03_1, R.raw.sound03_2, R.raw.sound04,
				R.raw.sound05, R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09 });
		// A stored 0 means muted; the default of 1 makes a first run, with no setting yet, play
		// sound.
		mSoundMgr.setMute(getSharedPreferences("Setting_File", MODE_PRIVATE).getInt("Sound", 1) == 0);

		mDatabaseStore = new DatabaseStore(this);

		mConductor = new BGLScenesConductor(this);
		mConductor.start(BgtRootController.class);
	}

	public RelativeLayout getMainLayout() {
		return mMainLayout;
	}

	public SoundManager getSoundManager() {
		return mSoundMgr;
	}

	public DatabaseStore getDatabaseStore() {
		return mDatabaseStore;
	}

	/**
	 * SoundManager.stop does nothing while muted, so what plays is stopped first. Unmuting starts
	 * the menu music again, as the options live on the main menu.
	 */
	public void setSoundMute(boolean mute) {
		if (mute) {
			mSoundMgr.stopAll();
		}
		mSoundMgr.setMute(mute);
		if (!mute) {
			mSoundMgr.startPlay(R.raw.music01);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The conductor sees every touch first, and the event still goes on to the views, so
		// widgets in the layout keep working.
		mConductor.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/** BACK goes to the scenes alone, so it never finishes the activity by itself. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// dealt is taken before the check, so the scenes get every key, BACK included. The
		// short-circuit then keeps super.onKeyDown from seeing BACK or any key a scene handled.
		boolean dealt = mConductor.onKeyEvent(keyCode, event);
		return keyCode == KeyEvent.KEYCODE_BACK || dealt || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up goes to the same onKeyEvent as key-down, so a scene hears both halves of a press;
		// event.getAction() tells them apart.
		boolean dealt = mConductor.onKeyEvent(keyCode, event);
		return keyCode == KeyEvent.KEYCODE_BACK || dealt || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids double as handler message codes in onOptionsItemSelected, so their values carry
		// meaning beyond the menu.
		menu.add(Menu.NONE, MENU_NEXT_LEVEL, Menu.NONE, R.string.menu_next_level);
		menu.add(Menu.NONE, MENU_MAIN_MENU, Menu.NONE, R.string.menu_main_menu);
		return true;
	}

	/** The menu is offered only while the game runs. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mConductor.getTopController() instanceof BgtGameController;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BGLSceneController game = mConductor.getTopController();
		if (game instanceof BgtGameController) {
			BGLHandler handler = game.getHandler();
			// The item id becomes the message code, with no object attached; the game reacts when
			// its handler takes the message, not within this call.
			handler.sendMessage(handler.obtainMessage(item.getItemId(), null));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The scenes pause after the activity and resume after it, so they only run inside the
		// activity's resumed span.
		mConductor.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mConductor.onResume();
	}

	@Override
	protected void onDestroy() {
		// Scenes end before the sound manager is destroyed, so a scene that stops its music while
		// ending still finds the manager alive.
		mConductor.finish();
		mSoundMgr.destroy();
		super.onDestroy();
	}
}
