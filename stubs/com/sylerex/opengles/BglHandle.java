/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

/** An engine id. MiniBgl resolves handles by id, so {@code new BglHandle(id)} is an alias. */
public class BglHandle {
	int mHandle;

	public BglHandle() {
	}

	public BglHandle(int handle) {
		mHandle = handle;
	}

	public int getHandle() {
		return mHandle;
	}
}
