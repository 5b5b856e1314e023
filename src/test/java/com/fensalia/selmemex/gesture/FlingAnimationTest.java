/*
 * Drives FlingAnimation with a fixed 16 ms step and sums what its listener reports, so each
 * expected move is the current velocity times 0.016 s, and the velocity shrinks by a factor of
 * 0.95 per step.
 */
package com.fensalia.selmemex.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlingAnimationTest {

    /**
     * Running totals across all onMove calls; JUnit 4 builds a new instance for each test, so
     * every test starts them at zero.
     */
    private float movedX, movedY;
    private int moves, completions;

    private FlingAnimation fling(float vx, float vy) {
        FlingAnimation fling = new FlingAnimation();
        fling.setVelocityX(vx);
        fling.setVelocityY(vy);
        fling.setListener(new FlingAnimationListener() {
            public void onMove(float x, float y) {
                movedX += x;
                movedY += y;
                moves++;
            }

            public void onComplete() {
                completions++;
            }
        });
        return fling;
    }

    @Test
    public void movesByVelocityTimesStepAndSlowsUntilBelowTheThreshold() {
        FlingAnimation fling = fling(1000, -500);
        assertTrue(fling.update(null, 16));
        assertEquals(16, movedX, 0.001);
        assertEquals(-8, movedY, 0.001);
        assertTrue(fling.update(null, 16));
        // After one step the X velocity is 1000 × 0.95 = 950, so the second step adds 950 × 0.016
        // = 15.2.
        assertEquals(16 + 15.2, movedX, 0.001);
        while (fling.update(null, 16)) {
            assertEquals(0, completions);
        }
        // -500 * 0.95^n falls to 10 after 77 steps.
        assertEquals(77, moves);
        assertEquals(1, completions);
    }

    @Test
    public void flingAlongOneAxisStopsAfterItsFirstStep() {
        assertFalse(fling(1000, 0).update(null, 16));
        assertEquals(16, movedX, 0.001);
        assertEquals(1, completions);
    }
}
