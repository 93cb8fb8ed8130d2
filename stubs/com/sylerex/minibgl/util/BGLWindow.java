/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.opengles.BglWindow;

/** The drawing window, 800 x 480 pixels. */
public class BGLWindow {

	public BglWindow getWindowInfo() {
		BglWindow info = new BglWindow();
		info.m_w = 800;
		info.m_h = 480;
		return info;
	}
}
