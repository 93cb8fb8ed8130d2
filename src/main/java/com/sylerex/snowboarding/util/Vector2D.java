/*
 * A mutable pair of doubles. sub and normalize return new vectors and leave this one unchanged,
 * while setTo copies into it.
 */
package com.sylerex.snowboarding.util;

/**
 * A 2-D vector on the ground plane: x is the world X and y the world Z.
 */
public class Vector2D {
	public double x;
	public double y;

	public Vector2D() {
	}

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setTo(Vector2D other) {
		x = other.x;
		y = other.y;
	}

	/** A new vector, this minus other. */
	public Vector2D sub(Vector2D other) {
		return new Vector2D(x - other.x, y - other.y);
	}

	/** A new unit vector in this direction; a zero vector gives (0, 0). */
	public Vector2D normalize() {
		double length = Math.hypot(x, y);
		// Only an exact zero length is treated specially; any other length is divided by.
		return length == 0 ? new Vector2D() : new Vector2D(x / length, y / length);
	}
}
