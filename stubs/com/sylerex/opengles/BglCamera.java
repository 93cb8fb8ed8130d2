/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** A camera in fixed point: eye, target, fov in degrees and clip distances. */
public class BglCamera {
	public BglVector m_From;
	public BglVector m_At;
	public int m_Fov;
	public int m_Near_Clip;
	public int m_Far_Clip;
}
