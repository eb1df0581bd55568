/*
 * Checks Filter combinators and the Filters factories on two ground items, and short-circuiting in
 * Condition's and/or/negate. Filters are plain predicates via accept; and, or and negate build new
 * filters from existing ones, and null parts are rejected when the filter is built, not when it is
 * evaluated.
 */
package com.jalvorix.sdk.api.util;

import com.jalvorix.sdk.api.entities.GroundItem;
import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FiltersTest {
    private final GroundItem logs = new GroundItem(1511, 1, "Logs", new Tile(10, 10));
    private final GroundItem oakLogs = new GroundItem(1521, 1, "Oak logs", new Tile(20, 20));

    @Test
    void composesFiltersAndConditions() {
        // Names match the whole name ignoring case, and a null entry is skipped: "LOGS" matches
        // "Logs" but not "Oak logs".
        Filter<GroundItem> named = Filters.names("LOGS", null);
        Filter<GroundItem> oak = Filters.ids(1521);
        assertTrue(named.accept(logs));
        assertFalse(named.accept(oakLogs));
        assertTrue(named.or(oak).accept(oakLogs));
        assertFalse(named.and(oak).accept(logs));
        assertTrue(oak.negate().accept(logs));
        // The contains match ignores case too, so "oak" finds "Oak logs".
        assertTrue(Filters.<GroundItem>nameContains("oak").accept(oakLogs));
        assertTrue(Filters.<GroundItem>inArea(new Area(5, 5, 15, 15)).accept(logs));
        assertFalse(Filters.<GroundItem>inArea(new Area(5, 5, 15, 15)).accept(oakLogs));
        // (13,7) is 3 from (10,10) on each axis and passes at 3, so the bound is inclusive and is
        // not straight-line distance, which would be about 4.24.
        assertTrue(Filters.<GroundItem>withinDistance(new Tile(13, 7), 3).accept(logs));
        // Same x and y but a third coordinate of 1 is rejected, so that coordinate must match as
        // well.
        assertFalse(Filters.<GroundItem>withinDistance(new Tile(10, 10, 1), 3).accept(logs));
        // A null id array accepts nothing, and a null item is never accepted.
        assertFalse(Filters.<GroundItem>ids((int[]) null).accept(logs));
        assertFalse(Filters.<GroundItem>ids(1511).accept(null));

        AtomicInteger asked = new AtomicInteger();
        // Counts how often it is evaluated, so the count shows whether and/or short-circuit.
        Condition counted = () -> asked.incrementAndGet() > 0;
        Condition no = () -> false;
        // no is false, so and never evaluates counted; counted.or(no) then evaluates counted once,
        // gets true and skips no.
        assertFalse(no.and(counted).verify());
        assertTrue(counted.or(no).verify());
        assertEquals(1, asked.get(), "and/or short-circuit");
        assertTrue(no.negate().verify());
    }

    @Test
    void rejectsMissingPartsWhenBuilt() {
        assertThrows(NullPointerException.class, () -> Filters.ids(1).and(null));
        assertThrows(NullPointerException.class, () -> ((Condition) () -> true).or(null));
        assertThrows(NullPointerException.class, () -> Filters.inArea(null));
        assertThrows(IllegalArgumentException.class, () -> Filters.withinDistance(new Tile(), -1));
    }
}
