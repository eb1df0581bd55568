package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.pathing.Pathfinder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Static local map, collision, and pathing queries.
 * <p>
 * Queries operate against locally loaded client state and depend on the
 * collision map the game engine currently provides.
 */
public final class Map {
    /**
     * Returns whether the tile is inside the locally loaded world area.
     */
    public static boolean isLocal(Tile tile) {
        return tile != null && GameEngine.isTileLoaded(tile);
    }

    /**
     * Returns whether the local player can reach a target tile.
     */
    public static boolean canReach(Tile targetTile) {
        // Measured from the player's current tile. Gives false instead of throwing when no
        // collision map is available.
        return targetTile != null
                && GameEngine.getCollisionMap()
                .map(map -> canReach(map, Players.getTile(), targetTile))
                .orElse(false);
    }

    /**
     * Returns whether one tile can reach another under the current collision map.
     */
    public static boolean canReach(Tile from, Tile to) {
        return from != null
                && to != null
                && GameEngine.getCollisionMap()
                .map(map -> canReach(map, from, to))
                .orElse(false);
    }

    /**
     * Returns whether one tile can reach another under a collision map.
     */
    public static boolean canReach(CollisionMap map, Tile from, Tile to) {
        return Pathfinder.canReach(Objects.requireNonNull(map, "map"), from, to);
    }

    /**
     * Returns the path length in steps to the target tile, or -1 when unavailable.
     */
    public static int exactDistance(Tile targetTile) {
        if (targetTile == null) {
            return -1;
        }
        return GameEngine.getCollisionMap()
                .map(map -> exactDistance(map, Players.getTile(), targetTile))
                .orElse(-1);
    }

    /**
     * Returns the path length in steps between two tiles, or -1 when unavailable.
     */
    public static int exactDistance(Tile from, Tile to) {
        if (from == null || to == null) {
            return -1;
        }
        return GameEngine.getCollisionMap()
                .map(map -> exactDistance(map, from, to))
                .orElse(-1);
    }

    /**
     * Returns the path length in steps between two tiles, or -1 when unavailable.
     */
    public static int exactDistance(CollisionMap map, Tile from, Tile to) {
        List<Tile> path = Pathfinder.findPath(Objects.requireNonNull(map, "map"), from, to);
        // Counts path tiles minus one, so a 3-tile path gives 2 steps. An empty path means no
        // route and gives -1.
        return path.isEmpty() ? -1 : path.size() - 1;
    }

    /**
     * Returns the collision flags for a local tile.
     */
    public static int getFlag(Tile tile) {
        // Unlike the other queries here, this throws IllegalStateException when the collision map
        // is absent.
        return GameEngine.getCollisionMap()
                .orElseThrow(() -> new IllegalStateException("The native collision map is unavailable"))
                .getFlags(tile);
    }

    /**
     * Returns the tile if it is walkable, otherwise the nearest walkable tile within 8 tiles.
     */
    public static Optional<Tile> getWalkable(Tile tile) {
        if (tile == null) {
            return Optional.empty();
        }
        // Uses a fixed search radius of 8. A missing collision map yields empty.
        return GameEngine.getCollisionMap()
                .flatMap(map -> getWalkable(map, tile, 8));
    }

    /**
     * Returns the tile if it is walkable, otherwise the nearest walkable tile within the radius.
     */
    public static Optional<Tile> getWalkable(CollisionMap map, Tile tile, int radius) {
        Objects.requireNonNull(map, "map");
        Objects.requireNonNull(tile, "tile");
        // Radius 0 is allowed and tests only the tile itself.
        if (radius < 0) {
            throw new IllegalArgumentException("radius must be non-negative");
        }
        if (map.contains(tile) && !map.isBlocked(tile)) {
            return Optional.of(tile);
        }

        Tile best = null;
        long bestDistance = Long.MAX_VALUE;
        // Scans a square of (2r+1)^2 tiles, 289 for radius 8, on the same plane. Ranking is by
        // squared distance, not reachability. Because of the strict <, ties keep the lowest x,
        // then the lowest y.
        for (int x = tile.x - radius; x <= tile.x + radius; x++) {
            for (int y = tile.y - radius; y <= tile.y + radius; y++) {
                Tile candidate = new Tile(x, y, tile.plane);
                if (!map.contains(candidate) || map.isBlocked(candidate)) {
                    continue;
                }
                long distance = candidate.distanceSquaredTo(tile);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        return Optional.ofNullable(best);
    }

}
