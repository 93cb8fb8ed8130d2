/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util.scene;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a stack of scene controllers in an 800 x 480 screen: frames on the main looper, about 30
 * a second, and input for the top one. Scene changes take effect once the callback that asked has
 * returned.
 */
public class BGLScenesConductor {
	private static final long FRAME_MILLIS = 33;
	private final Activity mActivity;
	private final List<BGLSceneController> mStack = new ArrayList<BGLSceneController>();
	private final List<Runnable> mPending = new ArrayList<Runnable>();
	private final Handler mLooper = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			frame();
			mLooper.postDelayed(this, FRAME_MILLIS);
		}
	};

	public BGLScenesConductor(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public int getWidth() {
		return 800;
	}

	public int getHeight() {
		return 480;
	}

	/** Starts the first controller. */
	public void start(Class<? extends BGLSceneController> controller) {
		push(controller);
		applyPending();
	}

	public boolean onTouchEvent(MotionEvent event) {
		BGLSceneController top = getTopController();
		boolean ret = top != null && top.onTouchEvent(event);
		applyPending();
		return ret;
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		BGLSceneController top = getTopController();
		boolean ret = top != null && top.onKeyEvent(keyCode, event);
		applyPending();
		return ret;
	}

	public void onPause() {
		mLooper.removeCallbacks(mFrame);
		if (getTopController() != null) {
			getTopController().onPause();
			applyPending();
		}
	}

	public void onResume() {
		if (getTopController() != null) {
			getTopController().onResume();
			applyPending();
			mLooper.removeCallbacks(mFrame);
			mLooper.post(mFrame);
		}
	}

	/** Ends every controller, the top first. */
	public void finish() {
		mLooper.removeCallbacks(mFrame);
		mPending.clear();
		while (!mStack.isEmpty()) {
			end(mStack.remove(mStack.size() - 1));
		}
	}

	boolean isRunning(BGLSceneController controller) {
		return mStack.contains(controller);
	}

	/** The controller that has focus, or null once finished. */
	public BGLSceneController getTopController() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	private void frame() {
		applyPending();
		BGLSceneController top = getTopController();
		if (top != null) {
			top.control();
			top.advanceAnimations();
			top.render3D();
			top.renderImage();
			applyPending();
		}
	}

	void push(final Class<? extends BGLSceneController> type) {
		mPending.add(new Runnable() {
			@Override
			public void run() {
				BGLSceneController controller;
				try {
					controller = type.getConstructor(String.class, BGLScenesConductor.class)
							.newInstance(type.getSimpleName(), BGLScenesConductor.this);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				mStack.add(controller);
				controller.mWorld = controller.onInitialization();
				controller.onSceneCreated();
				controller.onSceneResume();
			}
		});
	}

	void popTo(final Class<? extends BGLSceneController> type) {
		mPending.add(new Runnable() {
			@Override
			public void run() {
				int target = mStack.size() - 1;
				while (target >= 0 && !type.isInstance(mStack.get(target))) {
					target--;
				}
				if (target < 0) {
					return;
				}
				while (mStack.size() - 1 > target) {
					end(mStack.remove(mStack.size() - 1));
				}
				getTopController().onSceneResume();
			}
		});
	}

	private void end(BGLSceneController controller) {
		controller.onSceneDestroy();
		controller.onFinalization();
		if (controller.mBackground != null) {
			controller.mBackground.delete();
		}
	}

	void applyPending() {
		while (!mPending.isEmpty()) {
			mPending.remove(0).run();
		}
	}
}
