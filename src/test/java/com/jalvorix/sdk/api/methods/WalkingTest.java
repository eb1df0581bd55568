/*
 * Tests walking, local paths, pathfinding and player queries against the host. Each test starts
 * with the local player standing still at local (10, 10) of a scene based at (3200, 3200). The
 * collision map has a wall at local x 12 from y 8 to 12, and the client offers native walking. The
 * host moves the player at once on a walk call, so positions can be checked right after walking,
 * and GameEngine.calls shows which walk and cancel requests were forwarded.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.pathing.LocalPath;
import com.jalvorix.sdk.api.pathing.MoveSituation;
import com.jalvorix.sdk.api.pathing.MoveTask;
import com.jalvorix.sdk.api.pathing.PathDirection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WalkingTest {
    private static final Tile BASE = new Tile(3200, 3200);
    private static final Tile START = BASE.translate(10, 10);

    /** The scene's collision map, with a blocked wall at local x 12, y 8..12. */
    private static CollisionMap sceneMap() {
        // Holds one int of flags per tile, row-major with index y * 104 + x.
        int[] flags = new int[104 * 104];
        for (int y = 8; y <= 12; y++) {
            flags[y * 104 + 12] = CollisionMap.BLOCK_TILE;
        }
        return new CollisionMap(BASE, 104, 104, flags);
    }

    /**
     * Replaces the local player so that a test can set its movement flag and walking queue.
     */
    private static void placeLocal(Tile tile, boolean moving, List<Tile> queue) {
        GameEngine.setLocalPlayer(new Player(7, "Walker", tile, moving, true, queue));
    }

    @BeforeEach
    void setUp() {
        GameEngine.reset();
        GameEngine.client.sceneBase(BASE).support(Capabilities.NATIVE_WALKING);
        GameEngine.collisionMap = Optional.of(sceneMap());
        placeLocal(START, false, List.of());
    }

    @Test
    void walksARouteStepByStep() {
        // Builds 31 tiles at local y 15, running from x 10 to 40, which stays clear of the wall.
        List<Tile> route = new ArrayList<>();
        for (int x = 0; x <= 30; x++) {
            route.add(START.translate(x, 5));
        }
        LocalPath<Tile> path = Walking.localPath(route);
        // Route tile (23, 15) is 13 away in x and 5 in y, so 13 by the larger axis; the next route
        // tile would be 14 away.
        assertEquals(START.translate(13, 5), path.next(), "the furthest tile within 13 of the player");
        assertTrue(path.walk());
        assertEquals(START.translate(13, 5), Players.getTile());
        assertSame(path, LocalPath.getLastWalkedPath());
        // The next two walks reach offset 26 and then the last tile, at offset 30.
        assertTrue(path.walk());
        assertTrue(path.walk());
        assertEquals(START.translate(30, 5), Players.getTile());
        assertTrue(path.isFinished());

        // In reverse the goal becomes the first tile, and the next step from offset 30 is 30 - 13
        // = 17.
        path.setDirection(PathDirection.REVERSE);
        assertFalse(path.isFinished(), "walking back, the route ends at its first tile");
        assertEquals(START.translate(17, 5), path.next());
        // After reverse() the path is still unfinished and still steps to offset 17.
        path.reverse();
        assertFalse(path.isFinished(), "reversing keeps the same end");
        assertEquals(START.translate(17, 5), path.next());

        Player guide = new Player(3, "Guide", START.translate(2, 2), false, false);
        // walkPath takes entities, here a single one, and walks the player to its tile.
        assertTrue(Walking.walkPath(List.of(guide)));
        assertEquals(guide.getTile(), Players.getTile());
    }

    @Test
    void walksCancelsAndWaits() {
        Tile target = START.translate(3, 0);
        // The host logs walk(target) and moves the player there.
        assertTrue(Walking.walk(target));
        assertTrue(Walking.isAt(target));
        // START is now 3 tiles from the player, which is inside a radius of 3 but not a radius of
        // 2.
        assertTrue(Walking.isAt(START, 3));
        assertFalse(Walking.isAt(START, 2));
        // A zero timeout still succeeds when the condition already holds.
        assertTrue(Walking.waitUntilIdle(0));
        assertTrue(Walking.waitUntilAt(START, 3, 0));
        // The walk to an unloaded tile is still logged, as the call list below shows, but it
        // returns false.
        assertFalse(Walking.walk(BASE.translate(200, 0)), "not in the loaded scene");

        // The queue's first entry is the player's own tile, so the next step is the second entry
        // and the destination is the last.
        placeLocal(START, true, List.of(START, START.translate(1, 0), START.translate(6, 0)));
        assertEquals(List.of(START, START.translate(1, 0), START.translate(6, 0)), Walking.getWalkingQueue());
        assertEquals(Optional.of(START.translate(1, 0)), Walking.getNextStep());
        // The destination, START + (6, 0), is 6 tiles from the player.
        assertEquals(6, Walking.getDestinationDistance());
        // At 6 tiles out the default threshold says not to walk yet, while an explicit threshold
        // of 6 says to walk.
        assertFalse(Walking.shouldWalk());
        assertTrue(Walking.shouldWalk(6));
        assertFalse(Walking.waitUntilIdle(30));
        // cancel logs cancelWalk() and leaves the player idle with no destination, hence the -1.
        assertTrue(Walking.cancel());
        assertFalse(Walking.isMoving());
        assertEquals(-1, Walking.getDestinationDistance());
        assertEquals(List.of("walk(" + target + ")", "walk(" + BASE.translate(200, 0) + ")", "cancelWalk()"),
                GameEngine.calls);
    }

    @Test
    void findsPathsAndAnalysesRoutesOnTheScene() {
        // Local (14, 10) lies east of the wall, and local (12, 10) is a wall tile.
        Tile beyondWall = START.translate(4, 0);
        assertTrue(Walking.canWalk(beyondWall));
        assertFalse(Walking.canWalk(BASE.translate(12, 10)), "blocked");
        List<Tile> path = Walking.findPath(beyondWall);
        assertEquals(START, path.get(0));
        assertEquals(beyondWall, path.get(path.size() - 1));
        List<Tile> waypoints = Walking.findWaypoints(beyondWall);
        // The waypoints hold fewer tiles than the step-by-step path but end at the same goal.
        assertTrue(waypoints.size() < path.size());
        assertEquals(beyondWall, waypoints.get(waypoints.size() - 1));

        // With index 4, the task's destination is the fifth tile of the path.
        MoveTask task = Walking.analyzeRoute(path, 4).orElseThrow();
        assertEquals(MoveSituation.NORMAL, task.getSituation());
        assertEquals(path.get(4), task.getDestination().orElseThrow());

        assertTrue(Map.isLocal(beyondWall));
        assertTrue(Map.canReach(beyondWall));
        // The path includes its start tile, so size - 1 is the number of steps.
        assertEquals(path.size() - 1, Map.exactDistance(beyondWall));
        assertEquals(path.size() - 1, START.walkingDistance(beyondWall));
        assertEquals(CollisionMap.BLOCK_TILE, Map.getFlag(BASE.translate(12, 9)));
        // A blocked tile resolves to a walkable neighbour, here one tile west, while a walkable
        // tile resolves to itself.
        assertEquals(Optional.of(BASE.translate(11, 10)), Map.getWalkable(BASE.translate(12, 10)));
        assertEquals(Optional.of(START), Map.getWalkable(START));
    }

    @Test
    void withoutACollisionMapNothingIsReachable() {
        GameEngine.collisionMap = Optional.empty();
        Tile near = START.translate(2, 0);
        assertFalse(Walking.canWalk(near));
        assertEquals(List.of(), Walking.findPath(near));
        assertEquals(Optional.empty(), Walking.analyzeRoute(List.of(near), 3));
        assertFalse(Map.canReach(near));
        assertEquals(-1, Map.exactDistance(near));
        // Without a map, walkingDistance estimates 3 times the tile distance: 3 * 2 = 6.
        assertEquals(6, START.walkingDistance(near), "three times the tile distance");
        assertEquals(Optional.empty(), Map.getWalkable(near));
        // Reading a flag with no map throws rather than returning a default.
        assertThrows(IllegalStateException.class, () -> Map.getFlag(near));

        // Without native walking, walk and cancel return false and log nothing.
        GameEngine.client.withdrawSupport(Capabilities.NATIVE_WALKING);
        assertFalse(Walking.walk(near));
        assertFalse(Walking.cancel());
        assertFalse(new LocalPath<Tile>().walk());
        // A path whose only tile is on plane 1 has no next step for a player on plane 0.
        assertNull(new LocalPath<>(START.translate(0, 0, 1)).next());
        assertEquals(List.of(), GameEngine.calls);
        assertThrows(IllegalArgumentException.class, () -> Walking.isAt(near, -1));
        assertThrows(IllegalArgumentException.class, () -> Walking.shouldWalk(-1));
    }

    @Test
    void readsPlayersAroundTheLocalOne() {
        Player near = new Player(1, "Near", START.translate(2, 0), false, false);
        Player far = new Player(2, "Far", START.translate(9, 9), true, false);
        Player upstairs = new Player(3, "Upstairs", START.translate(0, 0, 1), false, false);
        GameEngine.players.addAll(List.of(far, near, upstairs));
        // getSceneHeight reports the host's value unchanged.
        GameEngine.sceneHeight = OptionalInt.of(-240);

        assertEquals(START, Players.getLocal().getTile());
        assertEquals(7, Players.getLocalEntity().orElseThrow().getIndex());
        // near is 2 tiles away and far is 9, while upstairs is on another plane and is skipped.
        assertEquals(Optional.of(near), Players.nearest());
        assertEquals(Optional.of(far), Players.closest("FAR"));
        // Measuring from a plane-1 tile lets the upstairs player be found.
        assertEquals(Optional.of(upstairs), Players.closest(player -> true, START.translate(0, 0, 1)));
        // Lookup by index keeps the engine list's order, so far comes before near.
        assertEquals(List.of(far, near), Players.all(1, 2));
        // The count of 4 includes the local player and the upstairs one, so count is not limited
        // to the player's plane.
        assertEquals(4, Players.count(player -> true));
        assertFalse(Players.exists(player -> player.getIndex() == 3), "other planes are not near");
        assertEquals(Optional.of(near), Players.getByName("near"));
        assertEquals(OptionalInt.of(-240), Players.getSceneHeight());
        // far at (9, 9) is 9 away, the larger of the two axis differences.
        assertEquals(9, Players.distanceTo(far.getTile()));
        assertFalse(Players.isMoving());

        // With the local player removed, the queue is empty and there is no destination, rather
        // than an error.
        GameEngine.players.removeIf(Player::isLocal);
        assertEquals(List.of(), Players.getWalkingQueue());
        assertEquals(Optional.empty(), Players.getWalkingDestination());
        assertThrows(NullPointerException.class, () -> Players.nearest(null));
    }
}
