/*
 * Stateless 2-D tests on Vector2D points. Every comparison is inclusive, so touching counts as a
 * hit for the circle and segment tests.
 */
package com.sylerex.snowboarding.util;

/**
 * Distance and intersection tests on the ground plane.
 */
public class Geometry {

	/** The shortest distance from p to the segment a-b; a zero-length segment gives |p - a|. */
	public static double DistToLineSegment(Vector2D a, Vector2D b, Vector2D p) {
		Vector2D ab = b.sub(a);
		Vector2D ap = p.sub(a);
		double lengthSq = ab.x * ab.x + ab.y * ab.y;
		// t is where p projects onto a-b, as a fraction of its length, clamped to 0..1 so the
		// nearest point stays on the segment. For a = (0, 0), b = (4, 0), p = (6, 3), t is 1.5,
		// clamped to 1, giving hypot(2, 3) ≈ 3.61.
		double t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, (ap.x * ab.x + ap.y * ab.y) / lengthSq));
		return Math.hypot(ap.x - t * ab.x, ap.y - t * ab.y);
	}

	/** Whether the circle at p with the radius touches the segment a-b. */
	public static boolean lineSegmentCircleIntersection(Vector2D a, Vector2D b, Vector2D p, double radius) {
		return DistToLineSegment(a, b, p) <= radius;
	}

	public static boolean twoCirclesOverlapped(double x1, double y1, double r1, double x2, double y2, double r2) {
		return Math.hypot(x2 - x1, y2 - y1) <= r1 + r2;
	}

	/** Whether the segments a-b and c-d cross; parallel or zero-length segments do not. */
	public static boolean lineIntersection2D(Vector2D a, Vector2D b, Vector2D c, Vector2D d) {
		double denominator = (b.x - a.x) * (d.y - c.y) - (b.y - a.y) * (d.x - c.x);
		if (denominator == 0) {
			return false;
		}
		// r and s place the crossing point along a-b and along c-d; both lying in 0..1, ends
		// included, means the segments meet.
		double r = ((a.y - c.y) * (d.x - c.x) - (a.x - c.x) * (d.y - c.y)) / denominator;
		double s = ((a.y - c.y) * (b.x - a.x) - (a.x - c.x) * (b.y - a.y)) / denominator;
		return r >= 0 && r <= 1 && s >= 0 && s <= 1;
	}
}
