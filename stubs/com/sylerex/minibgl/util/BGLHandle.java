/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

import com.sylerex.opengles.BglHandle;

/** Base of the engine's wrapper classes. */
public class BGLHandle extends BglHandle {
}
