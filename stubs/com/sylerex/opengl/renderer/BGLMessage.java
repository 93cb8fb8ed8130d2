/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengl.renderer;

/** A message for a BGLHandler. */
public class BGLMessage {
	public int what;
	public Object obj;

	@Override
	public String toString() {
		return "BGLMessage { what=" + what + " obj=" + obj + " }";
	}
}
