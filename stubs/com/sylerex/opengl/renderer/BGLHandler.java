/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengl.renderer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Delivers BGLMessages to handleMessage on the main looper, like android.os.Handler. */
public class BGLHandler {
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BGLHandler.this.handleMessage((BGLMessage) msg.obj);
		}
	};

	public void handleMessage(BGLMessage msg) {
	}

	public BGLMessage obtainMessage(int what, Object obj) {
		BGLMessage msg = new BGLMessage();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	public boolean sendMessage(BGLMessage msg) {
		return mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg));
	}

	public boolean sendMessageDelayed(BGLMessage msg, long delayMillis) {
		return mHandler.sendMessageDelayed(mHandler.obtainMessage(msg.what, msg), delayMillis);
	}

	public boolean sendMessageAtTime(BGLMessage msg, long uptimeMillis) {
		return mHandler.sendMessageAtTime(mHandler.obtainMessage(msg.what, msg), uptimeMillis);
	}

	public boolean hasMessages(int what) {
		return mHandler.hasMessages(what);
	}

	public void removeMessages(int what) {
		mHandler.removeMessages(what);
	}
}
