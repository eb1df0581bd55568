/*
 * Tests the random helpers in Calculations and Randoms. Equal seeds give equal draws across both
 * classes. Int and long bounds are half-open, while double bounds exclude both ends. Draws seeded
 * by a string repeat for the same key. Distribution samples stay in range, and bad bounds throw.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.math.Tile;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CalculationsTest {
    @Test
    void drawsWithinRangesAndRepeatsSeededValues() {
        // Seeding Calculations and Randoms with 42 yields the same first int and long.
        Calculations.setRandomSeed(42);
        int first = Calculations.random(5, 8);
        long firstLong = Calculations.random(0L, 1_000_000_007L);
        Randoms.setSeed(42);
        assertEquals(first, Randoms.random(5, 8));
        assertEquals(firstLong, Randoms.random(0L, 1_000_000_007L));

        for (int i = 0; i < 200; i++) {
            int value = Calculations.random(5, 8);
            // The upper bound is exclusive, so only 5, 6 and 7 occur.
            assertTrue(value >= 5 && value < 8);
            long wide = Calculations.random(-3L, 5L);
            assertTrue(wide >= -3 && wide < 5);
            double open = Calculations.random(1.0, 1.5);
            // The double range excludes both 1.0 and 1.5.
            assertTrue(open > 1.0 && open < 1.5);
        }
        // A 100 always succeeds and a 0 never does; the two-argument form with 7 out of 7 is
        // certain.
        assertTrue(Calculations.chance(100));
        assertFalse(Calculations.chance(0));
        assertTrue(Calculations.chance(7, 7));
        // This is the Euclidean 3-4-5 distance, unlike Tile.distanceTo, which takes the larger
        // axis gap.
        assertEquals(5.0, Calculations.distance(new Tile(0, 0), new Tile(3, 4)));

        // The same key always gives the same value, and it stays in the half-open range [10, 20).
        int seeded = Randoms.getSeededInt("account-1", 10, 20);
        assertEquals(seeded, Randoms.getSeededInt("account-1", 10, 20));
        assertTrue(seeded >= 10 && seeded < 20);
        double seededDouble = Randoms.getSeededDouble("account-1", 2.0, 5.0);
        assertEquals(seededDouble, Randoms.getSeededDouble("account-1", 2.0, 5.0));
        assertTrue(seededDouble >= 2.0 && seededDouble < 5.0);
    }

    @Test
    void samplesDistributionsAndRandomStrings() {
        // A zero deviation returns the mean exactly.
        assertEquals(7.0, Calculations.nextGaussianRandom(7.0, 0.0));
        for (int i = 0; i < 100; i++) {
            assertTrue(Calculations.nextLogNormalDistributionRandom(10.0, 0.5) > 0.0);
            assertTrue(Calculations.nextGammaRandom(2, 3) > 0.0);
            // With a population of 10, 3 successes and 5 draws, the hits stay between 0 and 3.
            double hits = Calculations.nextHypergeometricRandom(10, 3, 5);
            assertTrue(hits >= 0 && hits <= 3);
        }
        // Drawing all 10 must take all 3 successes.
        assertEquals(3.0, Randoms.nextHypergeometricRandom(10, 3, 10));
        String generated = Calculations.generateRandomString();
        // Sixteen ASCII letters or digits; two calls differ.
        assertTrue(generated.matches("[A-Za-z0-9]{16}"), generated);
        assertNotEquals(generated, Calculations.generateRandomString());
    }

    @Test
    void rejectsInvalidBounds() {
        // A zero bound throws, and so does an empty range where the two bounds are equal.
        assertThrows(IllegalArgumentException.class, () -> Calculations.random(0));
        assertThrows(IllegalArgumentException.class, () -> Calculations.random(3, 3));
        assertThrows(IllegalArgumentException.class, () -> Calculations.random(3L, 2L));
        assertThrows(IllegalArgumentException.class, () -> Calculations.random(1.0, Double.NaN));
        assertThrows(IllegalArgumentException.class, () -> Calculations.chance(1, 0));
        assertThrows(IllegalArgumentException.class, () -> Calculations.nextGaussianRandom(0.0, -1.0));
        assertThrows(IllegalArgumentException.class, () -> Randoms.nextLogNormalDistributionRandom(0.0, 1.0));
        assertThrows(IllegalArgumentException.class, () -> Randoms.nextGammaRandom(0, 1));
        // Six successes cannot come from a population of 5.
        assertThrows(IllegalArgumentException.class, () -> Randoms.nextHypergeometricRandom(5, 6, 1));
        assertThrows(IllegalArgumentException.class, () -> Randoms.getSeededInt("seed", 4, 4));
        // A null seed key throws NullPointerException rather than IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> Randoms.getSeededInt(null, 0, 4));
    }
}
