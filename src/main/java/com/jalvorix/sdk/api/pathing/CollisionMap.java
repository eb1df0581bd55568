/*
 * Holds a rectangular grid of per-tile movement flags anchored at a base tile and answers whether
 * a single step between two tiles is allowed. Tiles map to array slots through indexOf and back
 * through tileAt, both row-major with the base at local (0,0). Pathfinder, ReachabilityMap and
 * RouteAnalyzer test steps through canMove. The flag array is cloned on the way in and on the way
 * out, so a caller's array cannot change a built map.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.Arrays;
import java.util.Objects;

public final class CollisionMap {
    public static final int BLOCK_NORTH = 0x0001;
    public static final int BLOCK_EAST = 0x0002;
    public static final int BLOCK_SOUTH = 0x0004;
    public static final int BLOCK_WEST = 0x0008;
    public static final int BLOCK_TILE = 0x0010;

    private final Tile base;
    private final int width;
    private final int height;
    private final int[] flags;

    public CollisionMap(Tile base, int width, int height, int[] flags) {
        this.base = Objects.requireNonNull(base, "base");
        // The long product keeps the multiplication from overflowing int while the cap of one
        // million tiles is tested, so width * height on the next check cannot overflow.
        if (width <= 0 || height <= 0 || (long) width * height > 1_000_000L) {
            throw new IllegalArgumentException("Invalid collision-map dimensions");
        }
        if (flags == null || flags.length != width * height) {
            throw new IllegalArgumentException("flags must contain width * height entries");
        }
        this.width = width;
        this.height = height;
        this.flags = flags.clone();
    }

    public Tile getBase() { return base; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int[] copyFlags() { return flags.clone(); }

    public boolean contains(Tile tile) { return indexOf(tile) >= 0; }

    public int getFlags(Tile tile) {
        int index = indexOf(tile);
        if (index < 0) {
            throw new IllegalArgumentException("Tile is outside this collision map: " + tile);
        }
        return flags[index];
    }

    public boolean isBlocked(Tile tile) {
        // Tiles outside the map count as blocked, so this never throws, unlike getFlags.
        return !contains(tile) || (getFlags(tile) & BLOCK_TILE) != 0;
    }

    /**
     * A step must go to one of the eight neighbours inside the map, land on a tile without
     * BLOCK_TILE and cross no wall bit on either side. For example, moving east is refused if the
     * source has BLOCK_EAST or the target has BLOCK_WEST, and a positive dy is treated as north.
     */
    public boolean canMove(Tile from, Tile to) {
        int fromIndex = indexOf(from);
        int toIndex = indexOf(to);
        if (fromIndex < 0 || toIndex < 0 || (flags[toIndex] & BLOCK_TILE) != 0) {
            return false;
        }

        int dx = to.x - from.x;
        int dy = to.y - from.y;
        if (Math.abs(dx) > 1 || Math.abs(dy) > 1 || (dx == 0 && dy == 0)) {
            return false;
        }
        if (dx > 0 && ((flags[fromIndex] & BLOCK_EAST) != 0 || (flags[toIndex] & BLOCK_WEST) != 0)) {
            return false;
        }
        if (dx < 0 && ((flags[fromIndex] & BLOCK_WEST) != 0 || (flags[toIndex] & BLOCK_EAST) != 0)) {
            return false;
        }
        if (dy > 0 && ((flags[fromIndex] & BLOCK_NORTH) != 0 || (flags[toIndex] & BLOCK_SOUTH) != 0)) {
            return false;
        }
        if (dy < 0 && ((flags[fromIndex] & BLOCK_SOUTH) != 0 || (flags[toIndex] & BLOCK_NORTH) != 0)) {
            return false;
        }
        if (dx != 0 && dy != 0) {
            // A diagonal step is only allowed if both orthogonal detours are open.
            Tile horizontal = from.translate(dx, 0);
            Tile vertical = from.translate(0, dy);
            // All four checks are orthogonal steps, so the recursion goes at most one level deep.
            return canMove(from, horizontal)
                    && canMove(from, vertical)
                    && canMove(horizontal, to)
                    && canMove(vertical, to);
        }
        return true;
    }

    int indexOf(Tile tile) {
        if (tile == null || tile.plane != base.plane) {
            return -1;
        }
        int localX = tile.x - base.x;
        int localY = tile.y - base.y;
        if (localX < 0 || localY < 0 || localX >= width || localY >= height) {
            return -1;
        }
        // Example: with width 10, a tile 3 east and 2 north of base gives 2 * 10 + 3 = 23, and
        // tileAt(23) yields the same offsets.
        return localY * width + localX;
    }

    Tile tileAt(int index) {
        return new Tile(base.x + index % width, base.y + index / width, base.plane);
    }

    @Override
    public String toString() {
        return "CollisionMap(base=" + base + ", width=" + width + ", height=" + height + ", hash=" + Arrays.hashCode(flags) + ")";
    }
}
