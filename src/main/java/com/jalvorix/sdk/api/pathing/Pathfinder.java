/*
 * Finds a shortest eight-direction route across a CollisionMap with A* search, stepping only where
 * canMove allows, with diagonal steps weighted above straight ones. The octile estimate to the
 * goal decides which queued tile is expanded next. Search stops after a bounded number of
 * expansions and then reports no path, so an empty result can mean either unreachable or out of
 * budget. compress trims a finished tile route down to its turning points.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;

public final class Pathfinder {
    public static final int DEFAULT_MAX_EXPANSIONS = 16_384;
    private static final int[][] OFFSETS = {
            {-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}
    };

    public static List<Tile> findPath(CollisionMap collision, Tile start, Tile destination) {
        return findPath(collision, start, destination, DEFAULT_MAX_EXPANSIONS);
    }

    public static List<Tile> findPath(CollisionMap map, Tile tile, Tile destination, int maxExpansions) {
        Objects.requireNonNull(map, "map");
        Objects.requireNonNull(tile, "start");
        Objects.requireNonNull(destination, "destination");
        if (maxExpansions <= 0) {
            throw new IllegalArgumentException("maxExpansions must be positive");
        }

        int start = map.indexOf(tile);
        int goal = map.indexOf(destination);
        // A start or goal outside the map, on another plane or blocked yields an empty list rather
        // than an exception.
        if (start < 0 || goal < 0 || map.isBlocked(tile) || map.isBlocked(destination)) {
            return List.of();
        }
        if (start == goal) {
            return List.of(tile);
        }

        int area = map.getWidth() * map.getHeight();
        int[] costs = new int[area];
        int[] parents = new int[area];
        boolean[] closed = new boolean[area];
        Arrays.fill(costs, Integer.MAX_VALUE);
        Arrays.fill(parents, -1);
        costs[start] = 0;

        // Octile distance heuristic: 10 per straight step, 14 per diagonal step.
        PriorityQueue<PathNode> open = new PriorityQueue<>();
        int startDx = Math.abs(tile.x - destination.x);
        int startDy = Math.abs(tile.y - destination.y);
        // Example: dx 3 and dy 5 give 3 * 14 + (5 - 3) * 10 = 62.
        int startH = Math.min(startDx, startDy) * 14 + (Math.max(startDx, startDy) - Math.min(startDx, startDy)) * 10;
        open.add(new PathNode(start, startH));

        int expansions = 0;
        while (!open.isEmpty() && expansions < maxExpansions) {
            PathNode current = open.poll();
            int index = current.index();
            // A tile can sit in the queue several times after its cost improves; only the first
            // poll, which carries the lowest priority, is expanded and later copies are skipped.
            if (closed[index]) {
                continue;
            }
            if (index == goal) {
                ArrayList<Tile> reversed = new ArrayList<>();
                // The route is rebuilt by following parents from the goal back to start, then
                // reversed so it runs from start to goal inclusive.
                while (index >= 0) {
                    reversed.add(map.tileAt(index));
                    if (index == start) {
                        break;
                    }
                    index = parents[index];
                }
                if (index != start) {
                    return List.of();
                }
                Collections.reverse(reversed);
                return Collections.unmodifiableList(reversed);
            }

            closed[index] = true;
            expansions++;
            Tile currentTile = map.tileAt(index);
            for (int[] offset : OFFSETS) {
                Tile next = currentTile.translate(offset[0], offset[1]);
                int nextIndex = map.indexOf(next);
                if (nextIndex < 0 || closed[nextIndex] || !map.canMove(currentTile, next)) {
                    continue;
                }
                int cost = offset[0] != 0 && offset[1] != 0 ? 14 : 10;
                int tentative = costs[index] + cost;
                // Only strictly cheaper routes replace a recorded cost, so an equal-cost
                // alternative keeps the earlier parent.
                if (tentative >= costs[nextIndex]) {
                    continue;
                }
                costs[nextIndex] = tentative;
                parents[nextIndex] = index;
                int dx = Math.abs(next.x - destination.x);
                int dy = Math.abs(next.y - destination.y);
                int heuristic = Math.min(dx, dy) * 14 + (Math.max(dx, dy) - Math.min(dx, dy)) * 10;
                open.add(new PathNode(nextIndex, tentative + heuristic));
            }
        }
        return List.of();
    }

    public static boolean canReach(CollisionMap collision, Tile start, Tile destination) {
        // Uses the default expansion budget, so a distant but reachable tile can still report
        // false.
        return !findPath(collision, start, destination).isEmpty();
    }

    /**
     * Keeps the first and last tiles and each tile where the step direction changes, so
     * (0,0),(1,0),(2,0),(2,1),(2,2) becomes (0,0),(2,0),(2,2). Directions are compared by sign
     * only, so a jump of several tiles counts the same as a single step in that direction.
     */
    public static List<Tile> compress(List<Tile> path) {
        Objects.requireNonNull(path, "path");
        if (path.size() <= 2) {
            return List.copyOf(path);
        }
        ArrayList<Tile> compressed = new ArrayList<>();
        compressed.add(path.get(0));
        int previousDx = Integer.signum(path.get(1).x - path.get(0).x);
        int previousDy = Integer.signum(path.get(1).y - path.get(0).y);
        for (int i = 2; i < path.size(); i++) {
            Tile previous = path.get(i - 1);
            Tile current = path.get(i);
            int dx = Integer.signum(current.x - previous.x);
            int dy = Integer.signum(current.y - previous.y);
            if (dx != previousDx || dy != previousDy) {
                compressed.add(previous);
                previousDx = dx;
                previousDy = dy;
            }
        }
        compressed.add(path.get(path.size() - 1));
        return Collections.unmodifiableList(compressed);
    }
}
