/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.util;

import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.MiniBgl;

/** Loads textures from decoded images. */
public class BgluImage {

	/** The buffer carries no pixels here, so the texture is empty. */
	public static int bgluLoadTextureFromImageBuffer(BglHandle texture, BgluImageBuffer buffer) {
		MiniBgl.newNode(texture);
		return 0;
	}
}
