/*
 * Runs a two-state clock that alternates between active and break periods, with each length drawn
 * uniformly from its own millisecond range. Callers drive it by calling tick() repeatedly; each
 * call reads the injected clock, switches state when the current deadline has passed, and reports
 * what happened. The accessors read the same state under the same lock, and reset() starts a fresh
 * active period.
 */
package com.jalvorix.sdk.api.util;

import java.util.Objects;
import java.util.Random;
import java.util.function.LongSupplier;

/** Tracks alternating active and break periods of random length. */
public final class BreakScheduler {
    private final long activeMin;
    private final long activeMax;
    private final long breakMin;
    private final long breakMax;
    private final LongSupplier clock;
    private final Random random;
    /**
     * nextBreakAt matters only while not breaking and breakEndsAt only while breaking; both hold
     * absolute clock readings.
     */
    private boolean breaking;
    private long nextBreakAt;
    private long breakEndsAt;

    public BreakScheduler(long activeMin, long activeMax, long breakMin, long breakMax) {
        this(activeMin, activeMax, breakMin, breakMax, System::currentTimeMillis, new Random());
    }

    public BreakScheduler(
            long activeMin, long activeMax, long breakMin, long breakMax, LongSupplier clock, Random random) {
        checkRange("active", activeMin, activeMax);
        checkRange("break", breakMin, breakMax);
        this.activeMin = activeMin;
        this.activeMax = activeMax;
        this.breakMin = breakMin;
        this.breakMax = breakMax;
        this.clock = Objects.requireNonNull(clock, "clock");
        this.random = Objects.requireNonNull(random, "random");
        reset();
    }

    private static void checkRange(String name, long min, long max) {
        // Both bounds must be at least 1, and min may equal max for a fixed length.
        if (min < 1 || max < min) {
            throw new IllegalArgumentException(name + " range must be positive and ordered");
        }
    }

    /**
     * Each transition is reported once: the call that crosses a deadline returns BREAK_STARTED or
     * BREAK_ENDED, and later calls return BREAKING or ACTIVE. A new period is measured from the
     * tick that notices the deadline, so infrequent ticks push the whole schedule later.
     */
    public synchronized BreakState tick() {
        long now = clock.getAsLong();
        if (breaking) {
            if (now < breakEndsAt) {
                return BreakState.BREAKING;
            }
            breaking = false;
            nextBreakAt = saturatingAdd(now, choose(activeMin, activeMax));
            breakEndsAt = 0;
            return BreakState.BREAK_ENDED;
        }
        if (now < nextBreakAt) {
            return BreakState.ACTIVE;
        }
        breaking = true;
        breakEndsAt = saturatingAdd(now, choose(breakMin, breakMax));
        return BreakState.BREAK_STARTED;
    }

    public synchronized boolean isBreaking() {
        return breaking;
    }

    public synchronized boolean shouldAct() {
        return !breaking;
    }

    public synchronized long getBreakRemainingMillis() {
        return breaking ? Math.max(0, breakEndsAt - clock.getAsLong()) : 0;
    }

    public synchronized long getNextBreakMillis() {
        return breaking ? 0 : Math.max(0, nextBreakAt - clock.getAsLong());
    }

    public synchronized void reset() {
        breaking = false;
        breakEndsAt = 0;
        nextBreakAt = saturatingAdd(clock.getAsLong(), choose(activeMin, activeMax));
    }

    private long choose(long min, long max) {
        if (min == max) {
            return min;
        }
        // Picks a whole number in [min, max]; with min 1000 and max 2000, 1001 times a double in
        // [0, 1) floors to 0 through 1000. Doing the width arithmetic in double keeps max - min +
        // 1 from wrapping.
        return min + (long) Math.floor(((double) max - min + 1.0) * random.nextDouble());
    }

    private static long saturatingAdd(long base, long delta) {
        // Clamps to Long.MAX_VALUE instead of wrapping, so a huge length puts the deadline far
        // ahead rather than in the past.
        return delta > 0 && base > Long.MAX_VALUE - delta ? Long.MAX_VALUE : base + delta;
    }
}
