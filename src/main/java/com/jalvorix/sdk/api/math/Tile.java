/*
 * Represents an immutable x, y, plane coordinate and provides helpers for distance, translation,
 * random offsets and building areas. Every transforming method returns a new Tile, except
 * getRandomized(0), which returns this same instance. Distances are counted in tile steps as the
 * larger of the x and y gaps and ignore the plane; a squared straight-line distance is also
 * available for ranking. isWithinDistance adds a same-plane check on top of the step distance.
 * Some methods read shared state through Client, Players, Map and Calculations, so their results
 * depend on that state at the moment of the call.
 */
package com.jalvorix.sdk.api.math;

import com.jalvorix.sdk.api.entities.Locatable;
import com.jalvorix.sdk.api.methods.Calculations;
import com.jalvorix.sdk.api.methods.Client;
import com.jalvorix.sdk.api.methods.Map;
import com.jalvorix.sdk.api.methods.Players;

import java.util.Objects;

/**
 * Immutable tile coordinate.
 */
public final class Tile
    implements Locatable {
    /**
     * X-axis tile coordinate.
     */
    public final int x;

    /**
     * Y-axis tile coordinate.
     */
    public final int y;

    /**
     * Plane coordinate.
     */
    public final int plane;

    /**
     * Creates a tile at 0, 0, 0.
     */
    public Tile() {
        this(
            0,
            0,
            0
        );
    }

    /**
     * Creates a tile on plane 0.
     *
     * @param x X-axis tile coordinate
     * @param y Y-axis tile coordinate
     */
    public Tile(
        int x,
        int y
    ) {
        this(
            x,
            y,
            0
        );
    }

    /**
     * Creates a tile with an explicit plane.
     *
     * @param x     X-axis tile coordinate
     * @param y     Y-axis tile coordinate
     * @param plane plane coordinate
     */
    public Tile(
        int x,
        int y,
        int plane
    ) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getPlane() {
        return plane;
    }

    @Override
    public int getZ() {
        return plane;
    }

    @Override
    public Tile getTile() {
        return this;
    }

    /**
     * Returns a copied tile value.
     *
     * @return tile copy
     */
    public Tile copy() {
        // Returns a new instance with the same fields, so copy and clone are equal to this tile
        // but are not the same object.
        return new Tile(
            x,
            y,
            plane
        );
    }

    @Override
    public Tile clone() {
        return copy();
    }

    /**
     * Returns this tile translated by an x/y delta.
     *
     * @param dx x delta
     * @param dy y delta
     * @return translated tile
     */
    public Tile translate(
        int dx,
        int dy
    ) {
        return translate(
            dx,
            dy,
            0
        );
    }

    /**
     * Returns this tile translated by another tile delta.
     *
     * @param delta translation delta
     * @return translated tile
     */
    public Tile translate(
        Tile delta
    ) {
        Objects.requireNonNull(
            delta,
            "delta"
        );
        // The delta's plane is added too, so translating by a tile on plane 1 raises this tile's
        // plane by 1.
        return translate(
            delta.x,
            delta.y,
            delta.plane
        );
    }

    /**
     * Returns this tile translated by an x/y/plane delta.
     *
     * @param dx     x delta
     * @param dy     y delta
     * @param dPlane plane delta
     * @return translated tile
     */
    public Tile translate(
        int dx,
        int dy,
        int dPlane
    ) {
        return new Tile(
            x + dx,
            y + dy,
            plane + dPlane
        );
    }

    /**
     * Returns this tile on a new plane.
     *
     * @param targetPlane target plane
     * @return plane-adjusted tile
     */
    public Tile withPlane(
        int targetPlane
    ) {
        return new Tile(
            x,
            y,
            targetPlane
        );
    }

    /**
     * Returns a square area centered on this tile.
     *
     * @param size half-size of the area
     * @return centered area
     */
    public Area getArea(
        int size
    ) {
        // Size is a half-width. Size 2 around (10, 10) yields the area from (8, 8) to (12, 12), a
        // 5 by 5 square, and size 0 yields just this tile.
        if (size < 0) {
            throw new IllegalArgumentException(
                "radius must be non-negative"
            );
        }
        return new Area(
            x - size,
            y - size,
            x + size,
            y + size,
            plane
        );
    }

    @Override
    public int getGridX() {
        // Converts to coordinates relative to the scene base that Client.getSceneBase() returns at
        // the time of the call.
        return x - Client.getSceneBase().x;
    }

    @Override
    public int getGridY() {
        return y - Client.getSceneBase().y;
    }

    public Tile getRandomized() {
        // Uses a default deviation of 2.
        return getRandomized(2);
    }

    /**
     * Returns this tile with randomized deviation applied.
     *
     * @param deviation maximum deviation
     * @return randomized tile
     */
    public Tile getRandomized(
        int deviation
    ) {
        if (deviation < 0) {
            throw new IllegalArgumentException(
                "deviation must be non-negative"
            );
        }
        // A zero deviation returns this instance and skips the random calls. Otherwise each axis
        // is offset independently of the other.
        if (deviation == 0) {
            return this;
        }

        return new Tile(
            x + Calculations.random(-deviation, deviation + 1),
            y + Calculations.random(-deviation, deviation + 1),
            plane
        );
    }

    @Override
    public int distanceTo(
        Tile other
    ) {
        Objects.requireNonNull(
            other,
            "other"
        );
        // Chebyshev distance, where a diagonal step counts the same as a straight one: (0, 0) to
        // (3, -5) is 5. The plane is not compared.
        return Math.max(
            Math.abs(x - other.x),
            Math.abs(y - other.y)
        );
    }

    @Override
    public int distance() {
        return distanceTo(
            Players.getTile()
        );
    }

    /**
     * Alias for {@link #distanceTo(Tile)}.
     *
     * @param other tile to measure against
     * @return distance to the target tile
     */
    public int distance(
        Tile other
    ) {
        return distanceTo(other);
    }

    @Override
    public int walkingDistance(
        Tile other
    ) {
        Objects.requireNonNull(
            other,
            "other"
        );
        int exactDistance = Map.exactDistance(
            this,
            other
        );

        // A negative result from Map.exactDistance falls back to three times the tile-step
        // distance. multiplyExact throws ArithmeticException instead of wrapping if that product
        // overflows.
        return exactDistance >= 0 ? exactDistance : Math.multiplyExact(
            3,
            distanceTo(other)
        );
    }

    /**
     * Returns the squared planar distance to another tile.
     *
     * @param other comparison tile
     * @return squared distance
     */
    public long distanceSquaredTo(
        Tile other
    ) {
        Objects.requireNonNull(
            other,
            "other"
        );
        // Widening to long before subtracting keeps both the differences and their squares from
        // overflowing int: (0, 0) to (3, 4) gives 25.
        long dx = (long) x - other.x;
        long dy = (long) y - other.y;
        return dx * dx + dy * dy;
    }

    @Override
    public boolean isWithinDistance(
        Tile other,
        int distance
    ) {
        // A negative limit returns false before the null check, so a null tile with a negative
        // distance does not throw.
        if (distance < 0) {
            return false;
        }
        Objects.requireNonNull(
            other,
            "other"
        );
        return plane == other.plane && distanceTo(other) <= distance;
    }

    @Override
    public int getRegionId() {
        // Each axis is divided by 64 with an arithmetic shift, so negative coordinates round down,
        // and the x block is shifted into the higher bits. For example, (3200, 3205) gives 50 << 8
        // | 50 = 12850.
        return (x >> 6 << 8) | (y >> 6);
    }

    @Override
    public boolean equals(
        Object object
    ) {
        return object instanceof Tile other
            && other.x == x
            && other.y == y
            && other.plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            x,
            y,
            plane
        );
    }

    @Override
    public String toString() {
        return "Tile(" + x + ", " + y + ", " + plane + ")";
    }
}
