/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util.scene;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLBackgroundImage;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLImage;
import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.opengl.renderer.BGLHandler;
import com.sylerex.opengl.renderer.BGLMessage;

import java.util.ArrayList;
import java.util.List;

/** A scene: its world, camera, pictures and animated objects, driven by the conductor. */
public abstract class BGLSceneController {
	protected BGLScenesConductor mRender;
	protected BGLWorld mWorld;
	protected BGLCamera mActiveCamera;
	BGLBackgroundImage mBackground;
	private final List<BGLImage> mImages = new ArrayList<BGLImage>();
	private final List<BGLObject> mControlObjects = new ArrayList<BGLObject>();
	private final BGLHandler mHandler = new BGLHandler() {
		@Override
		public void handleMessage(BGLMessage msg) {
			if (mRender.isRunning(BGLSceneController.this)) {
				BGLSceneController.this.handleMessage(msg);
				mRender.applyPending();
			}
		}
	};

	public BGLSceneController(String name, BGLScenesConductor conductor) {
		mRender = conductor;
	}

	public abstract BGLWorld onInitialization();

	public abstract void onSceneCreated();

	public abstract void onSceneDestroy();

	public abstract void onFinalization();

	public abstract void restoreResources();

	public void onSceneResume() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void control() {
	}

	public void render3D() {
		if (mBackground != null) {
			mBackground.draw();
		}
		mWorld.render(mActiveCamera);
	}

	public void renderImage() {
		for (BGLImage image : mImages) {
			if (image.isVisible()) {
				image.draw();
			}
		}
	}

	protected boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void handleMessage(BGLMessage msg) {
	}

	public BGLWorld getWorld() {
		return mWorld;
	}

	public BGLCamera getCamera() {
		return mActiveCamera;
	}

	public BGLHandler getHandler() {
		return mHandler;
	}

	protected boolean hasFocus() {
		return mRender.getTopController() == this;
	}

	protected void setBackgroundImage(BGLBackgroundImage image) {
		mBackground = image;
	}

	protected void addImage(BGLImage image) {
		mImages.add(image);
	}

	public void addControlObject(BGLObject object) {
		mControlObjects.add(object);
	}

	void advanceAnimations() {
		for (BGLObject object : new ArrayList<BGLObject>(mControlObjects)) {
			object.advanceAnimation();
		}
	}

	protected void startControllerForResult(Class<? extends BGLSceneController> controller, Object data,
			int requestCode, Object extra) {
		mRender.push(controller);
	}

	public void finishBackToController(Class<? extends BGLSceneController> controller) {
		mRender.popTo(controller);
	}

	protected void startActivity(Intent intent) {
		mRender.getActivity().startActivity(intent);
	}
}
