/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** A full-screen picture drawn behind the 3-D world. */
public class BGLBackgroundImage extends BGLImage {

	public BGLBackgroundImage(String picture) {
		super(picture);
	}
}
