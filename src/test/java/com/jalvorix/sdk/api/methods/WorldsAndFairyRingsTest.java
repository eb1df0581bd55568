/*
 * Tests world numbering, hopping and fairy-ring travel against the host, which starts on world 301
 * and logs each hop or ring use. WorldHopper adds 300 to short world numbers and rejects numbers
 * outside the accepted range. It picks random targets from the normalized candidates after
 * removing excluded worlds.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.world.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldsAndFairyRingsTest {
    @BeforeEach
    void resetHost() {
        GameEngine.reset();
        GameEngine.world = 301;
    }

    @Test
    void hopsBetweenNormalizedWorlds() {
        assertEquals(Optional.of(new World(301)), Worlds.getCurrent());
        assertTrue(new World(301).isCurrent());
        assertEquals(302, WorldHopper.normalizeWorld(2));
        // The null entry is dropped, and 2 becomes 302, which duplicates the existing 302, so only
        // one copy stays.
        assertEquals(List.of(302, 330), WorldHopper.normalizeWorlds(Arrays.asList(2, null, 302, 330)));
        // Hop requests are normalized too, so this one logs hopWorld(302).
        assertTrue(Worlds.hop(2));
        assertTrue(Worlds.await(2, 0));
        assertTrue(WorldHopper.isCurrentWorld(302));
        assertTrue(new World(420).hop());
        assertEquals(420, Worlds.getCurrentWorld());

        // 302 (from 2) and 420 are excluded, which leaves only 330; repeating the pick shows it
        // never strays.
        for (int i = 0; i < 20; i++) {
            assertEquals(330, WorldHopper.randomWorld(List.of(302, 330, 420), 2, 420));
        }
        // Candidates 305 and 306 minus the excluded 305 leave 306.
        assertTrue(WorldHopper.hopRandom(List.of(5, 6), 5));
        assertEquals(306, GameEngine.world);
        assertEquals(List.of("hopWorld(302)", "hopWorld(420)", "hopWorld(306)"), GameEngine.calls);
    }

    @Test
    void rejectsWorldsOutOfRange() {
        GameEngine.world = 0;
        assertEquals(Optional.empty(), Worlds.getCurrent());
        assertFalse(Worlds.isCurrent(0));
        // With world 0 reported, waiting for 301 times out and returns false.
        assertFalse(Worlds.await(301, 20));
        assertThrows(IllegalArgumentException.class, () -> WorldHopper.normalizeWorld(300));
        assertThrows(IllegalArgumentException.class, () -> WorldHopper.normalizeWorld(1000));
        assertThrows(IllegalArgumentException.class, () -> Worlds.hop(0));
        assertThrows(IllegalArgumentException.class, () -> new World(299));
        // 2 becomes 302, which is excluded, so no candidate is left.
        assertThrows(IllegalArgumentException.class, () -> WorldHopper.randomWorld(List.of(2), 302));
        assertEquals(List.of(), GameEngine.calls);
    }

    @Test
    void travelsByFairyRingCode() {
        // destinations holds 49 ring codes.
        assertEquals(49, FairyRings.destinations().size());
        // Codes are trimmed and matched ignoring case.
        assertEquals(Optional.of(new Tile(2996, 3114, 0)), FairyRings.destination(" aiq "));
        assertEquals(Optional.empty(), FairyRings.destination("ZZZ"));
        // travel logs the code upper-cased.
        assertTrue(FairyRings.travel("bkr"));
        assertEquals(List.of("useFairyRing(BKR)"), GameEngine.calls);
        // A code with no destination throws rather than returning false.
        assertThrows(IllegalArgumentException.class, () -> FairyRings.travel("AAA"));
        assertThrows(NullPointerException.class, () -> FairyRings.travel(null));
    }
}
