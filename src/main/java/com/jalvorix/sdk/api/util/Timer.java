package com.jalvorix.sdk.api.util;

import java.util.Locale;

/**
 * Timer utility for measuring elapsed time and rates.
 */
public final class Timer {
    /**
     * Target length for hasFinished and remaining; 0, the default, means the timer counts as
     * finished at once.
     */
    private long durationMillis;
    private long startNanos;
    private long accumulatedNanos;
    private boolean paused;

    public Timer() {
        this(0);
    }

    public Timer(long durationMillis) {
        if (durationMillis < 0) {
            throw new IllegalArgumentException("durationMillis must be non-negative");
        }
        this.durationMillis = durationMillis;
        reset();
    }

    public static String formatTime(long millis) {
        // Negative input clamps to zero and hours do not wrap at 24, e.g. 3,723,000 ms gives
        // "01:02:03".
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public synchronized long elapsedMillis() {
        // While paused only the banked time counts; the clamp keeps a negative clock difference
        // from lowering the total.
        long extra = paused ? 0L : Math.max(0L, System.nanoTime() - startNanos);
        return Math.max(0L, (accumulatedNanos + extra) / 1_000_000L);
    }

    public long remainingMillis() {
        return Math.max(0L, durationMillis - elapsedMillis());
    }

    public boolean hasFinished() {
        return elapsedMillis() >= durationMillis;
    }

    public boolean isRunning() {
        return !hasFinished();
    }

    public boolean finished() {
        return hasFinished();
    }

    public long elapsed() {
        return elapsedMillis();
    }

    public long remaining() {
        return remainingMillis();
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void reset() {
        accumulatedNanos = 0L;
        paused = false;
        // Restarts the live span last, so elapsed time counts from this call and any pause is
        // cleared.
        startNanos = System.nanoTime();
    }

    public void start() {
        reset();
    }

    public synchronized void pause() {
        if (paused) {
            return;
        }
        // Banks the running span before setting paused, since elapsedMillis ignores startNanos
        // once paused.
        accumulatedNanos += Math.max(0L, System.nanoTime() - startNanos);
        paused = true;
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        // A new span starts here, so the time spent paused is never added to accumulatedNanos.
        startNanos = System.nanoTime();
        paused = false;
    }

    /**
     * Changes only the target; elapsed time and pause state are kept.
     */
    public synchronized void setRunTime(long runtimeMillis) {
        if (runtimeMillis < 0) {
            throw new IllegalArgumentException("runtimeMillis must be non-negative");
        }
        this.durationMillis = runtimeMillis;
    }

    public int getHourlyRate(int itemsGained) {
        // Saturates at Integer.MAX_VALUE instead of wrapping to a negative int.
        return (int) Math.min(Integer.MAX_VALUE, getLongHourlyRate(itemsGained));
    }

    public long getLongHourlyRate(long itemsGained) {
        long elapsed = elapsedMillis();
        if (elapsed <= 0L || itemsGained <= 0L) {
            return 0L;
        }
        // Guards the multiply below from overflow. Example: 50 items over 600,000 ms gives 50 *
        // 3,600,000 / 600,000 = 300 per hour.
        if (itemsGained > Long.MAX_VALUE / 3_600_000L) {
            return Long.MAX_VALUE;
        }
        return (itemsGained * 3_600_000L) / elapsed;
    }

    public String formatTime() {
        return formatTime(elapsedMillis());
    }

    public String formatRemainingTime() {
        return formatTime(remainingMillis());
    }

    @Override
    public String toString() {
        return "Timer(elapsed=" + elapsedMillis() + "ms, remaining=" + remainingMillis() + "ms)";
    }
}
