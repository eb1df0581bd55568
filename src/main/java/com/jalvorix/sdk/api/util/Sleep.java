/*
 * Provides blocking delay helpers built on Thread.sleep: fixed and random sleeps, tick-based
 * sleeps, and polling loops that check a Condition until it holds, a deadline passes or the thread
 * is interrupted. Every sleeping method returns false on interruption after restoring the
 * interrupt flag, so callers can stop promptly. The polling loops time themselves with
 * System.nanoTime against a computed deadline. The overloads without a poll interval share one
 * process-wide default.
 */
package com.jalvorix.sdk.api.util;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Thread sleep and polling helpers.
 * <p>
 * Use polling helpers when waiting for client state.
 * </p>
 */
public final class Sleep {
    public static final long GAME_TICK_MILLIS = 600;
    /**
     * volatile so that a value set through setDefaultPoll on one thread is seen by until on other
     * threads.
     */
    private static volatile long defaultPoll = 50;

    public static long getDefaultPoll() {
        return defaultPoll;
    }

    public static void setDefaultPoll(long pollingMillis) {
        if (pollingMillis <= 0) {
            throw new IllegalArgumentException("pollingMillis must be positive");
        }
        defaultPoll = pollingMillis;
    }

    public static boolean sleep(long milliseconds) {
        if (milliseconds < 0) {
            throw new IllegalArgumentException("milliseconds must be non-negative");
        }
        try {
            Thread.sleep(milliseconds);
            return true;
        } catch (InterruptedException e) {
            // Restores the interrupt status so the caller's loop or executor can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static boolean sleep(long minimumMillis, long maximumMillis) {
        if (minimumMillis < 0 || maximumMillis < minimumMillis) {
            throw new IllegalArgumentException("Expected 0 <= minimumMillis <= maximumMillis");
        }
        // nextLong excludes its upper bound, so maximumMillis + 1 makes the maximum reachable; at
        // Long.MAX_VALUE the +1 would overflow, so that single value is left out instead.
        long delay = minimumMillis == maximumMillis
                ? minimumMillis
                : maximumMillis == Long.MAX_VALUE
                ? ThreadLocalRandom.current().nextLong(minimumMillis, maximumMillis)
                : ThreadLocalRandom.current().nextLong(minimumMillis, maximumMillis + 1);
        return sleep(delay);
    }

    public static boolean until(Condition condition, long timeoutMillis) {
        return until(condition, timeoutMillis, defaultPoll);
    }

    public static boolean until(Condition condition, long timeoutMillis, long pollMillis) {
        Objects.requireNonNull(condition, "condition");
        if (timeoutMillis < 0 || pollMillis <= 0) {
            throw new IllegalArgumentException("timeoutMillis must be non-negative and pollMillis must be positive");
        }

        long deadline = deadlineAfter(timeoutMillis);
        while (true) {
            // The condition is checked before any sleep, so a condition that is already true
            // returns immediately even with a zero timeout.
            if (condition.verify()) {
                return true;
            }
            long remainingNanos = deadline - System.nanoTime();
            if (remainingNanos <= 0) {
                return false;
            }
            // Sleeps at most one poll interval and no longer than the time left, but at least 1
            // ms; with poll 50 and 12.4 ms left it sleeps 12 ms, and with 0.5 ms left it sleeps 1
            // ms.
            long sleepMillis = Math.min(pollMillis, Math.max(1L, remainingNanos / 1_000_000L));
            if (!sleep(sleepMillis)) {
                return false;
            }
        }
    }

    public static boolean whileCondition(Condition condition, long timeoutMillis) {
        Objects.requireNonNull(condition, "condition");
        // Waits for the condition to turn false; true means it stopped holding within the timeout.
        return until(() -> !condition.verify(), timeoutMillis);
    }

    public static boolean whileCondition(Condition condition, long timeoutMillis, long pollMillis) {
        Objects.requireNonNull(condition, "condition");
        return until(() -> !condition.verify(), timeoutMillis, pollMillis);
    }

    public static boolean sleepUntil(Condition condition, long timeoutMillis) {
        return until(condition, timeoutMillis);
    }

    public static boolean sleepUntil(Condition condition, long timeoutMillis, long pollMillis) {
        return until(condition, timeoutMillis, pollMillis);
    }

    public static boolean sleepUntil(
            Condition condition,
            Condition resetCondition,
            long timeoutMillis,
            long pollMillis) {
        return sleepUntil(condition, resetCondition, timeoutMillis, pollMillis, 1);
    }

    /**
     * Succeeds only after successfulPolls consecutive true checks, and any false check resets the
     * count to zero. Whenever resetCondition is true on a poll, the full timeout restarts from
     * that moment, so a reset condition that keeps firing can extend the wait with no limit.
     */
    public static boolean sleepUntil(
            Condition condition,
            Condition resetCondition,
            long timeoutMillis,
            long pollMillis,
            int successfulPolls) {
        Objects.requireNonNull(condition, "condition");
        Objects.requireNonNull(resetCondition, "resetCondition");
        if (timeoutMillis < 0 || pollMillis <= 0 || successfulPolls <= 0) {
            throw new IllegalArgumentException(
                    "timeoutMillis must be non-negative; pollMillis and successfulPolls must be positive");
        }

        long deadline = deadlineAfter(timeoutMillis);
        int successes = 0;
        while (true) {
            if (condition.verify()) {
                successes++;
                if (successes >= successfulPolls) {
                    return true;
                }
            } else {
                successes = 0;
            }

            // Runs after the success check, so a poll that completes the wait returns before any
            // reset is considered.
            if (resetCondition.verify()) {
                deadline = deadlineAfter(timeoutMillis);
            }
            long remainingNanos = deadline - System.nanoTime();
            if (remainingNanos <= 0) {
                return false;
            }
            long sleepMillis = Math.min(pollMillis, Math.max(1L, remainingNanos / 1_000_000L));
            if (!sleep(sleepMillis)) {
                return false;
            }
        }
    }

    public static boolean sleepWhile(Condition condition, long timeoutMillis) {
        return whileCondition(condition, timeoutMillis);
    }

    public static boolean sleepWhile(Condition condition, long timeoutMillis, long pollMillis) {
        return whileCondition(condition, timeoutMillis, pollMillis);
    }

    public static boolean sleepWhile(
            Condition condition,
            Condition resetCondition,
            long timeoutMillis,
            long pollMillis) {
        Objects.requireNonNull(condition, "condition");
        return sleepUntil(() -> !condition.verify(), resetCondition, timeoutMillis, pollMillis);
    }

    public static boolean sleepTick() {
        return sleep(GAME_TICK_MILLIS);
    }

    public static boolean sleepTicks(int ticks) {
        if (ticks < 0) {
            throw new IllegalArgumentException("ticks must be non-negative");
        }
        // multiplyExact throws ArithmeticException instead of wrapping for very large tick counts;
        // 5 ticks sleep 3000 ms.
        return sleep(Math.multiplyExact(ticks, GAME_TICK_MILLIS));
    }

    private static long deadlineAfter(long timeoutMillis) {
        try {
            // An overflowing millisecond-to-nanosecond conversion throws here and is caught below,
            // leaving Long.MAX_VALUE as the deadline.
            long timeoutNanos = Math.multiplyExact(timeoutMillis, 1_000_000L);
            long now = System.nanoTime();
            return Long.MAX_VALUE - now >= timeoutNanos ? now + timeoutNanos : Long.MAX_VALUE;
        } catch (ArithmeticException ignored) {
            return Long.MAX_VALUE;
        }
    }
}
