/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.util;

/** A decoded image held in memory. */
public class BgluImageBuffer {
}
