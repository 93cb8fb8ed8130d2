/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** A mutable int out-parameter. */
public class BglInt {
	public int mValue;

	public void setValue(int value) {
		mValue = value;
	}
}
