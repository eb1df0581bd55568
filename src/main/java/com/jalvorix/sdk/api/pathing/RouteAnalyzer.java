/*
 * Decides where to walk next along a tile route from the player's position. It finds the route
 * tile the player can reach in the fewest steps, then follows the route forward while each next
 * tile is inside the map, adjacent on the same plane, passable from the previous one and within
 * the walk distance. The first failure names the situation, with the last good tile as destination
 * and the failing tile as next.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.List;
import java.util.Objects;

public final class RouteAnalyzer {
    public static MoveTask next(CollisionMap collision, Tile player, List<Tile> route, int maximumWalkDistance) {
        Objects.requireNonNull(collision, "collision");
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(route, "route");
        if (maximumWalkDistance < 1) {
            throw new IllegalArgumentException("maximumDistance must be positive");
        }
        if (route.isEmpty()) {
            return new MoveTask(MoveSituation.NO_REACHABLE_TILE, null, null, -1);
        }

        Tile destination = Objects.requireNonNull(route.get(route.size() - 1), "route tile");
        if (player.equals(destination)) {
            return new MoveTask(MoveSituation.END_OF_PATH, destination, null, route.size() - 1);
        }

        // Pick the closest reachable route tile, preferring later tiles on ties.
        ReachabilityMap reachability = ReachabilityMap.build(collision, player);
        int bestReachableIndex = -1;
        int bestReachableDistance = Integer.MAX_VALUE;
        // Example: reach distances 3, 1, 1 and 4 select index 2, since the tie at 1 goes to the
        // later tile.
        for (int i = 0; i < route.size(); i++) {
            Tile tile = Objects.requireNonNull(route.get(i), "route tile");
            int distance = reachability.getDistance(tile);
            if (distance < bestReachableDistance || (distance == bestReachableDistance && distance != Integer.MAX_VALUE && i > bestReachableIndex)) {
                bestReachableDistance = distance;
                bestReachableIndex = i;
            }
        }
        if (bestReachableIndex < 0 || bestReachableDistance == Integer.MAX_VALUE) {
            return new MoveTask(MoveSituation.NO_REACHABLE_TILE, null, null, -1);
        }

        int anchorIndex = bestReachableIndex;
        Tile anchor = route.get(anchorIndex);
        for (int i = anchorIndex + 1; i < route.size(); i++) {
            Tile next = route.get(i);
            if (!collision.contains(next)) {
                return new MoveTask(MoveSituation.OUTSIDE_SCENE, anchor, next, anchorIndex);
            }
            int dx = Math.abs(next.x - anchor.x);
            int dy = Math.abs(next.y - anchor.y);
            if (anchor.plane != next.plane || dx > 1 || dy > 1 || dx + dy == 0) {
                return new MoveTask(MoveSituation.DISCONNECTED_PATH, anchor, next, anchorIndex);
            }
            if (!collision.canMove(anchor, next)) {
                return new MoveTask(MoveSituation.COLLISION_BLOCKING, anchor, next, anchorIndex);
            }
            int distance = reachability.getDistance(next);
            // Going past the walk distance is not an error: the task stays NORMAL and the current
            // anchor is the tile to walk to.
            if (distance == Integer.MAX_VALUE || distance > maximumWalkDistance) {
                return new MoveTask(MoveSituation.NORMAL, anchor, next, anchorIndex);
            }
            anchor = next;
            anchorIndex = i;
        }
        // Reaching the end of the route leaves next empty, with the last route tile as
        // destination.
        return new MoveTask(MoveSituation.NORMAL, anchor, null, anchorIndex);
    }
}
