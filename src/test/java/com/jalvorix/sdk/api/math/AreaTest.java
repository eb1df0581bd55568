/*
 * Tests Tile arithmetic and Area containment for rectangles and polygons, along with the checks
 * that reject mixed planes, degenerate point lists, negative radii and tile lists too large to
 * build.
 */
package com.jalvorix.sdk.api.math;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AreaTest {
    @Test
    void tilesMeasureAndTranslate() {
        Tile tile = new Tile(3200, 3200);
        // For the offset (5,-3), distanceTo gives the larger axis gap, 5, while distanceSquaredTo
        // is the Euclidean 25+9=34.
        assertEquals(5, tile.distanceTo(new Tile(3205, 3197)));
        assertEquals(34L, tile.distanceSquaredTo(new Tile(3205, 3197)));
        assertEquals(new Tile(3202, 3199, 1), tile.translate(2, -1, 1));
        assertEquals(new Tile(3201, 3201, 0), tile.translate(new Tile(1, 1)));
        assertTrue(tile.isWithinDistance(new Tile(3203, 3203), 3));
        // A tile on another plane is never within distance, however close its x and y are.
        assertFalse(tile.isWithinDistance(new Tile(3203, 3203, 1), 3));
        // A negative distance fails even for the tile itself.
        assertFalse(tile.isWithinDistance(tile, -1));
        // Both coordinates shifted right by 6 give 3200>>6=50, and the region id packs them as
        // (50<<8)|50.
        assertEquals((50 << 8) | 50, tile.getRegionId());
        assertEquals(tile, tile.getRandomized(0));
        Tile randomized = tile.getRandomized(2);
        assertTrue(randomized.distanceTo(tile) <= 2);
        // A radius of 2 spans 2 tiles either side on both axes, inclusive.
        assertEquals(new Area(3198, 3198, 3202, 3202), tile.getArea(2));
    }

    @Test
    void rectanglesAndPolygonsContainFindAndListTiles() {
        // Corners may come in any order. The 5-by-7 box holds 35 tiles and has its centre at
        // (8,7). The nearest tile to (20,0) clamps to (10,4), and the distance is max(10,4)=10.
        Area rectangle = new Area(new Tile(10, 10), new Tile(6, 4));
        assertTrue(rectangle.contains(new Tile(6, 4)));
        assertFalse(rectangle.contains(new Tile(6, 4, 1)));
        assertEquals(new Tile(8, 7), rectangle.getCenter());
        assertEquals(new Tile(10, 4), rectangle.getNearestTile(new Tile(20, 0)));
        assertEquals(35, rectangle.getTiles().size());
        assertEquals(10, rectangle.distanceTo(new Tile(20, 0)));

        // A right triangle with its right angle at the origin; edges count as inside.
        Area triangle = new Area(new Tile(0, 0), new Tile(4, 0), new Tile(0, 4));
        // (2,2) lies on the hypotenuse x+y=4 and counts as inside, while (3,3) lies past it.
        assertTrue(triangle.contains(new Tile(2, 2)));
        assertTrue(triangle.contains(new Tile(1, 1)));
        assertFalse(triangle.contains(new Tile(3, 3)));
        // Lattice points with x+y at most 4 number 5+4+3+2+1=15.
        assertEquals(15, triangle.getTiles().size());
        assertEquals(new Tile(2, 2), triangle.getNearestTile(new Tile(4, 4)));
        Tile random = triangle.getRandomTile(new Random(3));
        assertTrue(triangle.contains(random));
        // withPlane moves every boundary point to plane 2 and keeps their order.
        assertEquals(List.of(new Tile(0, 0, 2), new Tile(4, 0, 2), new Tile(0, 4, 2)),
                triangle.withPlane(2).getBoundaryPoints());
    }

    @Test
    void rejectsBadShapes() {
        // Points on different planes are rejected in both the two-corner and polygon forms.
        assertThrows(IllegalArgumentException.class, () -> new Area(new Tile(0, 0), new Tile(1, 1, 1)));
        assertThrows(IllegalArgumentException.class, () -> new Area(new Tile(0, 0), new Tile(1, 0), new Tile(1, 1, 1)));
        // An array of two identical default tiles is rejected.
        assertThrows(IllegalArgumentException.class, () -> new Area(new Tile[] {new Tile(), new Tile()}));
        assertThrows(IllegalArgumentException.class, () -> new Tile().getArea(-1));
        // A 301-by-301 box would list 90,601 tiles, and getTiles refuses with
        // IllegalStateException instead of building the list.
        assertThrows(IllegalStateException.class, () -> new Area(0, 0, 300, 300).getTiles());
    }
}
