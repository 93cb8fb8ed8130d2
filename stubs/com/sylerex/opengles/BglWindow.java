/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** The window size in pixels. */
public class BglWindow {
	public int m_w;
	public int m_h;
}
