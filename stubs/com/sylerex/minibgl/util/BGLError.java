/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.minibgl.util;

/** An engine failure. */
public class BGLError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BGLError(String detailMessage) {
		super(detailMessage);
	}
}
