/*
 * Checks Timer, which measures elapsed time with pauses left out, counts down against a run time,
 * and gives hourly rates and "HH:MM:SS" formatting. pause and resume freeze and restart the
 * elapsed count, setRunTime and reset change the target and the start, and the static formatTime
 * works on raw millisecond values.
 */
package com.jalvorix.sdk.api.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimerTest {
    @Test
    void measuresElapsedRemainingPausesAndRates() throws InterruptedException {
        // A run time of 60 s for the remaining-time checks.
        Timer timer = new Timer(60_000);
        Thread.sleep(30);
        long elapsed = timer.elapsedMillis();
        assertTrue(elapsed >= 30, "elapsed " + elapsed);
        assertTrue(timer.isRunning());
        long before = timer.elapsedMillis();
        long remaining = timer.remainingMillis();
        long after = timer.elapsedMillis();
        // Time keeps moving between calls, so remaining is checked between the values implied by
        // the elapsed reads just before and after it.
        assertTrue(remaining <= 60_000 - before && remaining >= 60_000 - after, "remaining " + remaining);

        timer.pause();
        long paused = timer.elapsedMillis();
        Thread.sleep(200);
        // Elapsed time stays frozen for the whole 200 ms pause.
        assertEquals(paused, timer.elapsedMillis());
        long resumedAt = System.nanoTime();
        timer.resume();
        Thread.sleep(10);
        long resumedElapsed = timer.elapsedMillis();
        long sinceResume = (System.nanoTime() - resumedAt) / 1_000_000L;
        assertTrue(resumedElapsed >= paused + 10);
        // Upper bound: elapsed may grow only by the time since resume, so the 200 ms pause is not
        // counted.
        assertTrue(resumedElapsed <= paused + sinceResume + 1, "time spent paused is not counted");

        int rate = timer.getHourlyRate(1);
        // Elapsed is at least 30 + 10 = 40 ms, so one unit gives at most 3_600_000 / 40 = 90_000
        // per hour.
        assertTrue(rate > 0 && rate <= 3_600_000 / 40, "rate " + rate);
        assertEquals(0, timer.getHourlyRate(0));
        // A huge amount over about 40 ms would overflow an int, and the rate is capped at
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, timer.getHourlyRate(Integer.MAX_VALUE));

        // A run time of 0 is already finished, and the remaining time formats as zero.
        timer.setRunTime(0);
        assertTrue(timer.hasFinished());
        assertEquals("00:00:00", timer.formatRemainingTime());
        long resetAt = System.nanoTime();
        timer.reset();
        assertFalse(timer.isPaused());
        long afterReset = timer.elapsedMillis();
        // After reset, elapsed starts again from about 0 and the pause is cleared.
        assertTrue(afterReset <= (System.nanoTime() - resetAt) / 1_000_000L + 1, "elapsed " + afterReset);
    }

    @Test
    void formatsAndRejectsNegativeDurations() {
        // 3_723_000 ms is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", Timer.formatTime(3_723_000));
        // 90_000_000 ms is 25 h; hours do not wrap at 24.
        assertEquals("25:00:00", Timer.formatTime(90_000_000));
        // Negative durations format as zero.
        assertEquals("00:00:00", Timer.formatTime(-5));
        assertThrows(IllegalArgumentException.class, () -> new Timer(-1));
        assertThrows(IllegalArgumentException.class, () -> new Timer().setRunTime(-1));
    }
}
