package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.math.Tile;

import java.util.Objects;
import java.util.Random;

/**
 * Mathematical helpers and duration utilities.
 */
public final class Calculations {
    private static final char[] ALPHANUMERIC =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    /**
     * One shared generator. Every draw and reseed below holds the class lock, so a reseed never
     * lands in the middle of a draw made through these methods.
     */
    private static final Random RANDOM = new Random();

    /**
     * Returns the shared pseudo-random generator.
     */
    public static synchronized Random getRandom() {
        return RANDOM;
    }

    /**
     * Reseeds the shared pseudo-random generator.
     */
    public static synchronized void setRandomSeed(final long seed) {
        RANDOM.setSeed(seed);
    }

    /**
     * Returns a pseudo-random int in {@code [0, high)}.
     */
    public static synchronized int random(final int high) {
        // A bound of zero or below throws instead of returning 0.
        if (high > 0) {
            return RANDOM.nextInt(high);
        }
        throw new IllegalArgumentException("high must be positive");
    }

    /**
     * Returns a pseudo-random int in {@code [low, high)}.
     */
    public static synchronized int random(final int low, final int high) {
        if (high > low) {
            // For example, low 5 and high 8 give nextInt(3) + 5, which is 5, 6 or 7.
            return RANDOM.nextInt(high - low) + low;
        }
        throw new IllegalArgumentException("maximum must be greater than minimum");
    }

    /**
     * Returns a pseudo-random long in {@code [low, high)}.
     */
    public static synchronized long random(final long low, final long high) {
        if (high > low) {
            final long exclusiveHigh = high - low;
            final long mask = exclusiveHigh - 1;
            final long bits = RANDOM.nextLong();
            // For a power-of-two width, masking the low bits is already uniform. A width of 8
            // keeps bits & 7.
            if ((exclusiveHigh & mask) == 0) {
                return low + (bits & mask);
            }
            long remainder;
            // Other widths draw a non-negative 63-bit value. The loop test goes negative through
            // overflow only for draws in the final incomplete block of width values, and those
            // draws are redrawn.
            for (long unsigned = bits >>> 1;
                 unsigned + mask - (remainder = unsigned % exclusiveHigh) < 0;
                 unsigned = RANDOM.nextLong() >>> 1) {
                // Rejection removes modulo skew.
            }
            return low + remainder;
        }
        throw new IllegalArgumentException("maximum must be greater than minimum");
    }

    /**
     * Returns a pseudo-random double strictly between {@code low} and {@code high}.
     */
    public static synchronized double random(final double low, final double high) {
        if (!Double.isFinite(low) || !Double.isFinite(high) || high <= low) {
            throw new IllegalArgumentException("finite maximum must be greater than minimum");
        }
        double value;
        // nextDouble can return 0 and rounding can land on high, so either end is redrawn to keep
        // the range open at both sides.
        do {
            value = low + (high - low) * RANDOM.nextDouble();
        } while (value <= low || value >= high);
        return value;
    }

    /** Returns {@code true} for the requested percentage. */
    public static boolean chance(final int percent) {
        return chance(percent, 100);
    }

    /** Returns {@code true} for the requested positive/overall ratio. */
    public static boolean chance(final int positive, final int overall) {
        if (overall <= 0) {
            throw new IllegalArgumentException("overall must be positive");
        }
        // Ratios at or beyond certainty return without drawing, so they consume no random value.
        if (positive <= 0) {
            return false;
        }
        if (positive >= overall) {
            return true;
        }
        return random(overall) < positive;
    }

    /** Returns the 2D map tile distance between two points. */
    public static double distance(final int x1, final int y1, final int x2, final int y2) {
        // Widening to double before subtracting keeps large coordinates from int overflow. From
        // (0,0) to (3,4) gives 5.0.
        return Math.hypot(x2 - (double) x1, y2 - (double) y1);
    }

    /** Returns the 2D map tile distance between two points. */
    public static double distance(final Tile first, final Tile second) {
        Objects.requireNonNull(first, "first");
        Objects.requireNonNull(second, "second");
        return distance(first.x, first.y, second.x, second.y);
    }

    /**
     * Returns elapsed wall-clock time.
     */
    public static long elapsed(final long startMillis) {
        // Clamped to 0 when the start lies in the future or the wall clock steps back.
        return Math.max(0L, System.currentTimeMillis() - startMillis);
    }

    /**
     * Returns whether the supplied wall-clock deadline has not yet been reached.
     */
    public static boolean isBefore(final long deadlineMillis) {
        // The comparison is strict, so this is false once the current time equals the deadline.
        return System.currentTimeMillis() < deadlineMillis;
    }

    /** Returns a normally distributed value. */
    public static synchronized double nextGaussianRandom(final double mean, final double stdDev) {
        // A sigma of 0 is allowed and returns the mean exactly.
        if (!Double.isFinite(mean) || !Double.isFinite(stdDev) || stdDev < 0) {
            throw new IllegalArgumentException("mean must be finite and sigma must be non-negative");
        }
        return mean + RANDOM.nextGaussian() * stdDev;
    }

    /**
     * Returns a log-normal distributed pseudo-random number.
     */
    public static double nextLogNormalDistributionRandom(final double mean, final double stdDev) {
        return Randoms.nextLogNormalDistributionRandom(mean, stdDev);
    }

    /**
     * Returns a gamma distributed pseudo-random number.
     */
    public static double nextGammaRandom(final int k, final int theta) {
        return Randoms.nextGammaRandom(k, theta);
    }

    /**
     * Returns a hypergeometric distributed pseudo-random number.
     */
    public static double nextHypergeometricRandom(final int n, final int k, final int N) {
        return Randoms.nextHypergeometricRandom(n, k, N);
    }

    /**
     * Generates a 16-character alphanumeric random string.
     */
    public static synchronized String generateRandomString() {
        final StringBuilder generated = new StringBuilder(16);
        // 16 picks from 62 symbols give about 95 bits of randomness.
        for (int i = 0; i < 16; i++) {
            generated.append(ALPHANUMERIC[RANDOM.nextInt(ALPHANUMERIC.length)]);
        }
        return generated.toString();
    }
}
