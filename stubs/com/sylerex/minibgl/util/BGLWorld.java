/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** A scene graph that objects and billboards are loaded into. Nothing is drawn. */
public class BGLWorld {

	public BGLWorld(boolean flag) {
	}

	public void render(BGLCamera camera) {
	}

	public void delete() {
	}
}
