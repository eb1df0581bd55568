/*
 * Precomputes, by breadth-first search from an origin tile, how many steps each tile of a
 * CollisionMap needs and which neighbour it was reached from. Every allowed step, straight or
 * diagonal, counts as one, so distances are step counts rather than the weighted costs Pathfinder
 * uses. Queries only read the arrays: getDistance and canReach look up the count, and pathTo walks
 * parents back to the origin.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ReachabilityMap {
    private final CollisionMap map;
    private final Tile origin;
    /**
     * Holds -1 for a tile never reached; the origin holds 0.
     */
    private final int[] distances;
    /**
     * Holds the index each tile was first reached from; -1 for the origin and for unreached tiles
     * ends pathTo's walk.
     */
    private final int[] parents;

    private ReachabilityMap(CollisionMap map, Tile origin, int[] distances, int[] parents) {
        this.map = map;
        this.origin = origin;
        this.distances = distances;
        this.parents = parents;
    }

    public static ReachabilityMap build(CollisionMap collision, Tile origin) {
        Objects.requireNonNull(collision, "collision");
        Objects.requireNonNull(origin, "origin");
        int area = collision.getWidth() * collision.getHeight();
        int[] distances = new int[area];
        int[] parents = new int[area];
        Arrays.fill(distances, -1);
        Arrays.fill(parents, -1);

        int start = collision.indexOf(origin);
        // An origin outside the map or blocked leaves every distance at -1, so nothing, not even
        // the origin, counts as reachable.
        if (start < 0 || collision.isBlocked(origin)) {
            return new ReachabilityMap(collision, origin, distances, parents);
        }

        ArrayDeque<Integer> queue = new ArrayDeque<>();
        distances[start] = 0;
        queue.add(start);
        while (!queue.isEmpty()) {
            int index = queue.removeFirst();
            Tile current = collision.tileAt(index);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx == 0 && dy == 0) {
                        continue;
                    }
                    Tile next = current.translate(dx, dy);
                    int nextIndex = collision.indexOf(next);
                    // A tile is queued only the first time it is reached, and breadth-first order
                    // makes that first visit the one with the fewest steps.
                    if (nextIndex < 0 || distances[nextIndex] >= 0 || !collision.canMove(current, next)) {
                        continue;
                    }
                    distances[nextIndex] = distances[index] + 1;
                    parents[nextIndex] = index;
                    queue.addLast(nextIndex);
                }
            }
        }
        return new ReachabilityMap(collision, origin, distances, parents);
    }

    public Tile getOrigin() { return origin; }

    public boolean canReach(Tile tile) { return getDistance(tile) != Integer.MAX_VALUE; }

    public int getDistance(Tile tile) {
        int index = map.indexOf(tile);
        // Unreached or outside tiles report Integer.MAX_VALUE, which canReach tests for.
        return index < 0 || distances[index] < 0 ? Integer.MAX_VALUE : distances[index];
    }

    public List<Tile> pathTo(Tile destination) {
        int index = map.indexOf(destination);
        if (index < 0 || distances[index] < 0) {
            return List.of();
        }
        ArrayList<Tile> reversed = new ArrayList<>(distances[index] + 1);
        while (index >= 0) {
            reversed.add(map.tileAt(index));
            index = parents[index];
        }
        Collections.reverse(reversed);
        return Collections.unmodifiableList(reversed);
    }
}
