/*
 * Supplies random values from two sources. Uniform, chance and Gaussian helpers forward to
 * Calculations and its seedable generator, while the log-normal, gamma and hypergeometric samplers
 * draw from a private SecureRandom that setSeed never reaches. String seeds are hashed with
 * SHA-256 and the first eight bytes are read big-endian as a long, so equal strings always give
 * equal seeds. getSeededInt and getSeededDouble build a fresh java.util.Random on each call, so
 * the same seed and bounds repeat the same value.
 */
package com.jalvorix.sdk.api.methods;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Random helpers.
 */
public final class Randoms
{
    /**
     * getSecureRandom hands out this same instance, so callers share its state with the samplers
     * below.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static int random(int maximumExclusive)
    {
        return Calculations.random(maximumExclusive);
    }

    public static int random(int minimumInclusive, int maximumExclusive)
    {
        return Calculations.random(minimumInclusive, maximumExclusive);
    }

    public static long random(long minimumInclusive, long maximumExclusive)
    {
        return Calculations.random(minimumInclusive, maximumExclusive);
    }

    public static double random(double minimumInclusive, double maximumExclusive)
    {
        return Calculations.random(minimumInclusive, maximumExclusive);
    }

    public static boolean chance(int percentage)
    {
        return Calculations.chance(percentage);
    }

    public static boolean chance(int numerator, int denominator)
    {
        return Calculations.chance(numerator, denominator);
    }

    public static double nextGaussianRandom(double mean, double deviation)
    {
        return Calculations.nextGaussianRandom(mean, deviation);
    }

    public static Random getSecureRandom()
    {
        return RANDOM;
    }

    public static void setSeed(long seed)
    {
        // Only Calculations is reseeded. RANDOM is private to this class and is never reseeded
        // here.
        Calculations.setRandomSeed(seed);
    }

    public static void setSeed(String seed)
    {
        setSeed(seedToLong(seed));
    }

    public static int getSeededInt(
        String seed,
        int minimumInclusive,
        int maximumExclusive
    )
    {
        if (maximumExclusive <= minimumInclusive)
        {
            throw new IllegalArgumentException("maximum must be greater than minimum");
        }
        final Random seeded = new Random(seedToLong(seed));
        // For example, bounds 5 and 10 give nextInt(5) + 5, a value in [5, 10). The span maximum
        // minus minimum must fit in an int: with minimum Integer.MIN_VALUE and maximum 1 it wraps
        // negative and nextInt throws IllegalArgumentException.
        return seeded.nextInt(maximumExclusive - minimumInclusive) + minimumInclusive;
    }

    public static double getSeededDouble(
        String seed,
        double minimumInclusive,
        double maximumExclusive
    )
    {
        if (!Double.isFinite(minimumInclusive)
            || !Double.isFinite(maximumExclusive)
            || maximumExclusive <= minimumInclusive)
        {
            throw new IllegalArgumentException("finite maximum must be greater than minimum");
        }
        final Random seeded = new Random(seedToLong(seed));
        // This scales a value in [0, 1) onto the range. For example, bounds 2 and 4 with a draw of
        // 0.25 give 2.5.
        return minimumInclusive
            + (maximumExclusive - minimumInclusive) * seeded.nextDouble();
    }

    /**
     * Samples a positive log-normal variate with the given scale and shape.
     */
    public static double nextLogNormalDistributionRandom(
        double scale,
        double shape
    )
    {
        if (scale <= 0.0
            || shape <= 0.0
            || !Double.isFinite(scale)
            || !Double.isFinite(shape))
        {
            throw new IllegalArgumentException(
                "scale and shape must be finite and positive"
            );
        }
        // Exponentiating ln(scale) plus a scaled normal draw makes scale the median. For example,
        // scale 10 with a normal draw of 0 returns 10.
        return Math.exp(Math.log(scale) + RANDOM.nextGaussian() * shape);
    }

    /**
     * Samples a positive gamma variate using the shape-scale parameterization.
     */
    public static double nextGammaRandom(int k, int theta)
    {
        if (k <= 0 || theta <= 0)
        {
            throw new IllegalArgumentException("shape and scale must be positive");
        }
        // The standard gamma sample with shape k is multiplied by theta, which turns it into the
        // shape-scale form.
        return gammaSample(k, RANDOM) * theta;
    }

    /**
     * Samples the number of regular objects selected without replacement.
     */
    public static double nextHypergeometricRandom(
        int population,
        int regularTotal,
        int totalDraws
    )
    {
        // regularTotal and totalDraws must each fit inside the population, which also keeps
        // remainingPopulation at least 1 for nextInt.
        if (population <= 0
            || regularTotal < 0
            || regularTotal > population
            || totalDraws < 0
            || totalDraws > population)
        {
            throw new IllegalArgumentException(
                "invalid hypergeometric population parameters"
            );
        }

        int remainingPopulation = population;
        int remainingRegular = regularTotal;
        int regularDraws = 0;
        // Each draw picks a regular object with probability remainingRegular /
        // remainingPopulation. For example, population 10, regular 3 and 2 draws: the first hits
        // when nextInt(10) < 3, and after a hit the second needs nextInt(9) < 2.
        for (int draw = 0; draw < totalDraws; draw++)
        {
            if (RANDOM.nextInt(remainingPopulation) < remainingRegular)
            {
                regularDraws++;
                remainingRegular--;
            }
            remainingPopulation--;
        }
        // The count is always a whole number even though it is returned as a double.
        return regularDraws;
    }

    /**
     * Samples a standard gamma variate using the Marsaglia and Tsang method.
     */
    private static double gammaSample(double k, SecureRandom random)
    {
        // Shapes below 1 are lifted by sampling shape k + 1 and multiplying by U^(1/k). A zero
        // uniform is redrawn so the result stays positive.
        if (k < 1.0)
        {
            double uniform = 0.0;
            while (uniform == 0.0)
            {
                uniform = random.nextDouble();
            }
            return gammaSample(k + 1.0, random)
                * Math.pow(uniform, 1.0 / k);
        }

        // These are the method's constants. For example, k = 1 gives d = 2/3 and c = 1/sqrt(6).
        final double d = k - 1.0 / 3.0;
        final double c = 1.0 / Math.sqrt(9.0 * d);
        while (true)
        {
            double x = random.nextGaussian();
            double v = 1.0 + c * x;
            // v must be positive, because it is cubed and then passed to Math.log in the
            // acceptance test.
            if (v <= 0.0)
            {
                continue;
            }

            v *= v * v;
            final double u = random.nextDouble();
            // The cheap squeeze test runs first, and the logarithm is computed only when it fails.
            if (u < 1.0 - 0.0331 * x * x * x * x
                || Math.log(u) < 0.5 * x * x + d * (1.0 - v + Math.log(v)))
            {
                return d * v;
            }
        }
    }

    private static long seedToLong(String seed)
    {
        if (seed == null)
        {
            throw new NullPointerException("seed");
        }
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // ByteBuffer reads big-endian by default, so the seed is the first eight digest bytes
            // in order.
            return ByteBuffer.wrap(digest.digest(seed.getBytes(StandardCharsets.UTF_8))).getLong();
        }
        catch (NoSuchAlgorithmException ex)
        {
            // Every Java platform is required to provide SHA-256, so this branch only wraps the
            // checked exception.
            throw new IllegalStateException("SHA-256 is unavailable", ex);
        }
    }
}
