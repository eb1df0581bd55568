/*
 * Exercises grid pathfinding on small collision maps: Pathfinder finds and compresses tile routes,
 * ReachabilityMap gives step counts from a start tile, and RouteAnalyzer turns a route plus the
 * current tile into a MoveTask. Maps are built from flat flag arrays, where the tile at offset (x,
 * y) from the base reads flags[y * width + x]. The tests check that every step of a found path is
 * one CollisionMap.canMove allows, so pathing and collision stay in agreement.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PathfinderTest {
    /**
     * Offset (0, 0) of the 5 by 5 maps, so world tile (100 + x, 100 + y) reads flags[y * 5 + x].
     */
    private static final Tile BASE = new Tile(100, 100);

    /** A 5 by 5 map with a wall of blocked tiles at x 102, y 100..103, leaving y 104 open. */
    private static CollisionMap wallMap() {
        int[] flags = new int[25];
        // Rows 0..3 of column 2 are marked and row 4 is left open, so any route from x 100 to x
        // 104 must pass through (102, 104).
        for (int y = 0; y < 4; y++) {
            flags[y * 5 + 2] = CollisionMap.BLOCK_TILE;
        }
        return new CollisionMap(BASE, 5, 5, flags);
    }

    @Test
    void findsCompressesAndAnalysesAPathAroundAWall() {
        CollisionMap map = wallMap();
        Tile start = new Tile(100, 100);
        Tile end = new Tile(104, 100);
        // The straight line is walled off, so the route has to climb to y 104 and come back down.
        List<Tile> path = Pathfinder.findPath(map, start, end);
        assertEquals(start, path.get(0));
        assertEquals(end, path.get(path.size() - 1));
        assertTrue(path.contains(new Tile(102, 104)));
        for (int i = 1; i < path.size(); i++) {
            // Consecutive tiles must each be one legal step, so the path has no gaps and crosses
            // no walls or corners.
            assertTrue(map.canMove(path.get(i - 1), path.get(i)));
        }
        // (1,0) lies on the straight run from (0,0) to (2,0) and is dropped; (2,0) stays because
        // the direction turns there.
        assertEquals(List.of(new Tile(0, 0), new Tile(2, 0), new Tile(2, 1)),
                Pathfinder.compress(List.of(new Tile(0, 0), new Tile(1, 0), new Tile(2, 0), new Tile(2, 1))));

        ReachabilityMap reach = ReachabilityMap.build(map, start);
        // The shortest route is ten steps because diagonals touching the wall are refused: four to
        // (101,104), one each to (102,104) and (103,104), a diagonal to (104,103), then three
        // steps down to (104,100).
        assertEquals(10, reach.getDistance(end));
        // pathTo includes the start tile, so 10 steps give 11 tiles.
        assertEquals(11, reach.pathTo(end).size());
        assertFalse(reach.canReach(new Tile(102, 100)));
        // A tile outside the map reports Integer.MAX_VALUE as its distance rather than throwing.
        assertEquals(Integer.MAX_VALUE, reach.getDistance(new Tile(99, 99)));

        // With 3 as the last argument, the destination is route index 3 and getNext is the tile
        // after it.
        MoveTask task = RouteAnalyzer.next(map, start, path, 3);
        assertTrue(task.canIssueWalk());
        assertEquals(path.get(3), task.getDestination().orElseThrow());
        assertEquals(path.get(4), task.getNext().orElseThrow());
        assertEquals(3, task.getRouteIndex());
    }

    @Test
    void wallsAndCornersBlockSteps() {
        int[] flags = new int[4];
        // flags[0] is tile (0,0); its east flag shuts the step from it to (1,0) only.
        flags[0] = CollisionMap.BLOCK_EAST;
        CollisionMap map = new CollisionMap(new Tile(0, 0), 2, 2, flags);
        assertFalse(map.canMove(new Tile(0, 0), new Tile(1, 0)));
        assertTrue(map.canMove(new Tile(0, 0), new Tile(0, 1)));
        assertFalse(map.canMove(new Tile(0, 0), new Tile(1, 1)), "a diagonal needs both detours open");
        assertFalse(map.canMove(new Tile(0, 0), new Tile(0, 0)));
        // Tiles outside the map count as blocked instead of throwing, unlike getFlags below.
        assertTrue(map.isBlocked(new Tile(5, 5)));
        // (1,0) is entered from (1,1), which no flag blocks, so the route goes around through
        // (0,1) and (1,1).
        assertEquals(List.of(new Tile(0, 0), new Tile(0, 1), new Tile(1, 1), new Tile(1, 0)),
                Pathfinder.findPath(map, new Tile(0, 0), new Tile(1, 0)));
    }

    @Test
    void unreachableAndBrokenRoutesAreReported() {
        CollisionMap map = wallMap();
        Tile start = new Tile(100, 100);
        // The target is a wall tile, so no path exists and the result is an empty list, not null.
        assertEquals(List.of(), Pathfinder.findPath(map, start, new Tile(102, 101)));
        assertEquals(List.of(start), Pathfinder.findPath(map, start, start));
        // The only route takes 10 steps, so a limit of 3 finds nothing.
        assertEquals(List.of(), Pathfinder.findPath(map, start, new Tile(104, 100), 3));
        assertFalse(Pathfinder.canReach(map, start, new Tile(200, 200)));

        assertEquals(MoveSituation.END_OF_PATH, RouteAnalyzer.next(map, start, List.of(start), 5).getSituation());
        assertEquals(MoveSituation.NO_REACHABLE_TILE, RouteAnalyzer.next(map, start, List.of(), 5).getSituation());
        // The route's next tile is the wall at (102,100), so the analyzer reports the collision
        // instead of a walk.
        assertEquals(MoveSituation.COLLISION_BLOCKING,
                RouteAnalyzer.next(map, new Tile(101, 100), List.of(new Tile(101, 100), new Tile(102, 100)), 5).getSituation());
        // (100,102) is two tiles from the start, not one step, so the route is reported as broken.
        assertEquals(MoveSituation.DISCONNECTED_PATH,
                RouteAnalyzer.next(map, start, List.of(start, new Tile(100, 102)), 5).getSituation());
        // (99,100) is west of the map's base tile and so lies outside the scene; no walk may be
        // issued.
        MoveTask outside = RouteAnalyzer.next(map, start, List.of(start, new Tile(99, 100)), 5);
        assertEquals(MoveSituation.OUTSIDE_SCENE, outside.getSituation());
        assertFalse(outside.canIssueWalk());

        // A 2 by 2 map needs exactly 4 flags.
        assertThrows(IllegalArgumentException.class, () -> new CollisionMap(BASE, 2, 2, new int[3]));
        // (0,0) lies outside a map based at (100,100), and getFlags rejects it rather than
        // reporting it blocked.
        assertThrows(IllegalArgumentException.class, () -> map.getFlags(new Tile(0, 0)));
        assertThrows(IllegalArgumentException.class, () -> Pathfinder.findPath(map, start, start, 0));
        assertThrows(IllegalArgumentException.class, () -> RouteAnalyzer.next(map, start, List.of(start), 0));
    }
}
