/*
 * Drives BreakScheduler with an injected clock, an AtomicLong read through now::get, and a seeded
 * Random, so the drawn durations and transitions are reproducible. Only tick() advances the
 * scheduler between active periods and breaks, and each call reports a BreakState. The getters
 * expose the time left in the current period.
 */
package com.jalvorix.sdk.api.util;

import org.junit.jupiter.api.Test;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BreakSchedulerTest {
    @Test
    void alternatesActiveAndBreakPeriodsOnTheGivenClock() {
        AtomicLong now = new AtomicLong(1_000);
        // Active min and max are both 100 and break min and max both 30, so every draw is exact.
        BreakScheduler scheduler = new BreakScheduler(100, 100, 30, 30, now::get, new Random(1));

        assertEquals(BreakState.ACTIVE, scheduler.tick());
        assertEquals(100, scheduler.getNextBreakMillis());
        now.set(1_099);
        assertEquals(BreakState.ACTIVE, scheduler.tick());
        now.set(1_100);
        // The active period started at 1_000 and lasts 100, so the first tick at or after 1_100
        // starts the break.
        assertEquals(BreakState.BREAK_STARTED, scheduler.tick());
        assertTrue(scheduler.isBreaking());
        assertFalse(scheduler.shouldAct());
        assertEquals(30, scheduler.getBreakRemainingMillis());
        // While breaking, the time to the next break reads 0.
        assertEquals(0, scheduler.getNextBreakMillis());
        now.set(1_129);
        assertEquals(BreakState.BREAKING, scheduler.tick());
        now.set(1_200);
        // The break was due to end at 1_130, but nothing changes until this tick at 1_200.
        assertEquals(BreakState.BREAK_ENDED, scheduler.tick());
        assertTrue(scheduler.shouldAct());
        // The next active period runs from when the end was noticed.
        assertEquals(100, scheduler.getNextBreakMillis());

        // The active period began at 1_200 and lasts 100, so 1_300 starts the next break.
        now.set(1_300);
        assertEquals(BreakState.BREAK_STARTED, scheduler.tick());
        scheduler.reset();
        assertFalse(scheduler.isBreaking());
        assertEquals(100, scheduler.getNextBreakMillis());
    }

    @Test
    void drawsWithinTheInclusiveRangeAndRejectsBadRanges() {
        AtomicLong now = new AtomicLong();
        for (int seed = 0; seed < 20; seed++) {
            // Over 20 seeds, draws from 100..102 must stay inside the range with both ends
            // allowed.
            BreakScheduler scheduler = new BreakScheduler(100, 102, 1, 1, now::get, new Random(seed));
            long next = scheduler.getNextBreakMillis();
            assertTrue(next >= 100 && next <= 102, "drawn " + next);
        }
        assertThrows(IllegalArgumentException.class, () -> new BreakScheduler(0, 10, 1, 1));
        // A break maximum of 4 below its minimum of 5 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new BreakScheduler(1, 1, 5, 4));
    }
}
