/*
 * Checks the polling waits in the Sleep helpers and the Sleepable defaults: a condition is polled
 * at a fixed interval until it holds, a timeout passes, or the thread is interrupted. An optional
 * reset condition extends the wait while it holds, and a success count requires that many true
 * polls in a row. Bad arguments are rejected up front.
 */
package com.jalvorix.sdk.api.util;

import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SleepTest {
    /**
     * An empty anonymous class, so only Sleepable's default methods are used.
     */
    private final Sleepable sleepable = new Sleepable() {
    };

    @Test
    void pollsUntilTheConditionHoldsOrTimesOut() {
        AtomicInteger polls = new AtomicInteger();
        // Holds on the third poll, 5 ms apart, well inside the 2 s timeout, so polling stops at 3.
        assertTrue(sleepable.sleepUntil(() -> polls.incrementAndGet() >= 3, 2_000, 5));
        assertEquals(3, polls.get());

        long start = System.nanoTime();
        assertFalse(Sleep.until(() -> false, 60, 10));
        // A condition that never holds still waits out the full 60 ms.
        assertTrue(System.nanoTime() - start >= 60_000_000L);
        assertTrue(Sleep.until(() -> true, 0), "a zero timeout still polls once");

        AtomicInteger whilePolls = new AtomicInteger();
        // sleepWhile succeeds once its condition turns false, here on the third poll.
        assertTrue(sleepable.sleepWhile(() -> whilePolls.incrementAndGet() < 3, 2_000, 5));
        assertTrue(sleepable.sleep(1));
        assertTrue(sleepable.sleep(1, 3));
        // Zero ticks returns at once and reports success.
        assertTrue(Sleep.sleepTicks(0));
    }

    @Test
    void resetConditionExtendsTheWaitAndSuccessesMustBeConsecutive() {
        AtomicInteger polls = new AtomicInteger();
        // Holds from poll 40 on, at least 195 ms in and so past the 100 ms timeout, which the reset
        // keeps extending.
        assertTrue(sleepable.sleepUntil(() -> polls.incrementAndGet() >= 40, () -> polls.get() < 40, 100, 5));

        AtomicInteger flicker = new AtomicInteger();
        // True on odd polls only, then steadily true from poll 10: three in a row are needed.
        assertTrue(Sleep.sleepUntil(() -> {
            int poll = flicker.incrementAndGet();
            return poll >= 10 || poll % 2 == 1;
        }, () -> false, 2_000, 1, 3));
        assertEquals(11, flicker.get());

        // Never true, no reset and a 20 ms timeout, so it returns false.
        assertFalse(Sleep.sleepUntil(() -> false, () -> false, 20, 5, 1));
    }

    @Test
    void interruptionEndsTheWaitAndBadArgumentsAreRejected() {
        // With the interrupt flag already set, the wait ends false at once.
        Thread.currentThread().interrupt();
        assertFalse(Sleep.until(() -> false, 1_000, 10));
        // The wait leaves the flag set; Thread.interrupted also clears it so later tests are not
        // affected.
        assertTrue(Thread.interrupted());

        assertThrows(IllegalArgumentException.class, () -> Sleep.sleep(-1));
        assertThrows(IllegalArgumentException.class, () -> Sleep.sleep(5, 4));
        assertThrows(IllegalArgumentException.class, () -> Sleep.until(() -> true, -1, 10));
        // Zero required successes is rejected.
        assertThrows(IllegalArgumentException.class, () -> Sleep.sleepUntil(() -> true, () -> true, 10, 10, 0));
        assertThrows(IllegalArgumentException.class, () -> Sleep.sleepTicks(-1));
        assertThrows(IllegalArgumentException.class, () -> Sleep.setDefaultPoll(0));
        assertThrows(NullPointerException.class, () -> Sleep.until(null, 10));
    }
}
