/*
 * Checks numeric helpers with worked values: distances and circle overlaps against segments,
 * whether two segments cross, wall normals, random offsets, a penguin's heading, frame timing, and
 * a camera move. It runs under Robolectric so that SystemClock.sleep moves a faked clock, which
 * makes the timer test exact.
 */
package com.sylerex.snowboarding.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.opengles.BglHandle;
import com.sylerex.opengles.BglVector;
import com.sylerex.snowboarding.activity.Play;
import com.sylerex.snowboarding.animation.PenguinAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    private static Vector2D v(double x, double y) {
        return new Vector2D(x, y);
    }

    @Test
    public void distanceToASegmentIsToItsNearestPoint() {
        // The point (4,3) projects onto (4,0) inside the segment, so its distance is 3.
        assertEquals(3, Geometry.DistToLineSegment(v(0, 0), v(10, 0), v(4, 3)), 1e-9);
        // The point (13,4) lies past the end (10,0), so the distance is measured to that end:
        // sqrt(9 + 16) = 5.
        assertEquals(5, Geometry.DistToLineSegment(v(0, 0), v(10, 0), v(13, 4)), 1e-9);
        // A zero-length segment acts as the point (1,1), which is sqrt(9 + 16) = 5 away from
        // (4,5).
        assertEquals(5, Geometry.DistToLineSegment(v(1, 1), v(1, 1), v(4, 5)), 1e-9);
    }

    @Test
    public void circleTouchesASegmentWithinItsRadius() {
        // The segment lies on x = 0. A centre 1.5 away is inside the radius of 1.8, and one 2 away
        // is outside it.
        assertTrue(Geometry.lineSegmentCircleIntersection(v(0, 0), v(0, 10), v(1.5, 5), 1.8f));
        assertFalse(Geometry.lineSegmentCircleIntersection(v(0, 0), v(0, 10), v(2, 5), 1.8f));
        // The centre sits 1 past the segment's end, which is farther than the radius of 0.8.
        assertFalse(Geometry.lineSegmentCircleIntersection(v(0, 0), v(0, 10), v(0, 11), 0.8f));
    }

    @Test
    public void circlesOverlapWhenCloserThanTheirRadii() {
        // The centres are sqrt(2) ≈ 1.414 apart, less than 0.8 + 0.8 = 1.6. In the next case they
        // are sqrt(2.88) ≈ 1.697 apart, which is more than 1.6.
        assertTrue(Geometry.twoCirclesOverlapped(0, 0, 0.8f, 1.0, 1.0, 0.8));
        assertFalse(Geometry.twoCirclesOverlapped(0, 0, 0.8f, 1.2, 1.2, 0.8));
    }

    @Test
    public void movementCrossesABarOnlyWhenTheSegmentsMeet() {
        // The movement runs along y = 5, from x = -0.53 to x = 0.99.
        Vector2D from = v(-0.53, 5);
        Vector2D to = v(0.99, 5);
        // A bar on x = 0 spanning y 5.2 to 4.8 is crossed. A bar from 5.1 to 5.5 lies wholly above
        // the path, and one on x = 2 lies beyond its end.
        assertTrue(Geometry.lineIntersection2D(v(0, 5.2), v(0, 4.8), from, to));
        assertFalse(Geometry.lineIntersection2D(v(0, 5.5), v(0, 5.1), from, to));
        assertFalse(Geometry.lineIntersection2D(v(2, 5.2), v(2, 4.8), from, to));
        assertFalse("parallel", Geometry.lineIntersection2D(v(-1, 5), v(2, 5), from, to));
        assertFalse("standing still", Geometry.lineIntersection2D(v(0, 5), v(0, 5), from, to));
    }

    @Test
    public void wallNormalIsFiniteBeforeBothEndsAreSet() {
        Wall2D wall = new Wall2D();
        wall.setFrom(v(0, 0));
        // With only one end set, the normal's x must be exactly 0, not NaN.
        assertEquals(0, wall.getNormal().x, 0);
        wall.setTo(v(2, 0));
        // For the wall from (0,0) to (2,0), the normal points along +y.
        assertEquals(1, wall.getNormal().y, 1e-9);
    }

    @Test
    public void randomOffsetsDifferPerAxis() {
        BGLFloatVector offset = new RandomVector(new BglVector(), 1, 1, 1).getFloatVector();
        // With equal ranges on every axis, the three components are expected not to all come out
        // the same.
        assertFalse(offset.getX() == offset.getY() && offset.getY() == offset.getZ());
    }

    @Test
    public void penguinFacesAlongItsWalk() {
        PenguinAnimation walk = new PenguinAnimation(new BglHandle());
        walk.walkTo(new BglVector(0, 0, -3 * 65536), 350);
        // The target lies straight along negative z, so the sighting vector should face that way,
        // with z at -65536, give or take 2.
        assertEquals(-65536, Play.<BglVector>field(walk, "mSightingVector").getZ(), 2);
    }

    @Test
    public void timerLetsOneFrameThroughPerInterval() {
        FPSTimer timer = new FPSTimer(30);
        // The first call passes at once, and a second call straight after it is refused.
        assertTrue(timer.elapsed());
        assertFalse(timer.elapsed());
        SystemClock.sleep(20);
        // At 30 per second the interval works out to 1000 / 30 ≈ 33.3 ms. After 20 ms it is too
        // soon, and after 34 ms the next frame passes.
        assertFalse(timer.elapsed());
        SystemClock.sleep(14);
        assertTrue(timer.elapsed());
        assertFalse(timer.elapsed());
    }

    @Test
    public void cameraMoveKeepsItsTargetOnlyWhenFlagged() {
        // The named camera starts with a default eye and target, and the move goes from that eye
        // to a point 2 further along z.
        BGLCamera camera = new BGLCamera("sb_mu.000", 800, 480);
        BGLCameraInfo info = camera.getCameraInfo();
        float atZ = info.getAt().getZ();
        BGLFloatVector from = info.getFrom();
        BGLFloatVector to = new BGLFloatVector(from).add(0, 0, 2);

        // With the flag true the target's z stays where it was. With it false, the target moves
        // along with the eye, by the same 2.
        new BGLCameraMoveWithZAnimation(info, from, to, true).applyEndTransformation(camera);
        assertEquals(atZ, camera.getCameraInfo().getAt().getZ(), 1e-6);
        new BGLCameraMoveWithZAnimation(info, from, to, false).applyEndTransformation(camera);
        assertEquals(atZ + 2, camera.getCameraInfo().getAt().getZ(), 1e-6);
    }
}
