/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** A billboard's settings: world position, size and alpha in fixed point, visibility 0/1. */
public class BglBillboardInfo {
	public BglVector m_Pos = new BglVector();
	public int m_width;
	public int m_height;
	public int m_Vis;
	public int m_alpha;
}
