/*
 * Models a single-plane set of tiles, either as an axis-aligned rectangle or as a polygon of
 * vertex tiles, and answers membership, nearest-tile, random-tile and listing queries over it.
 * Both shapes store their vertices and a bounding box. Every membership query first rejects points
 * outside that box, and only polygons go on to the ray-casting test in contains(int, int).
 * getNearestTile, getRandomTile and getTiles are all built on that test, and their scanning paths
 * go through tileCount, which caps the work. The rectangular flag set by the constructor decides
 * which path each query takes and is also part of equality.
 */
package com.jalvorix.sdk.api.math;

import com.jalvorix.sdk.api.entities.Locatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Immutable area value supporting rectangles and polygons.
 *
 * <p>Use the two-corner constructor for a rectangle and the vertex constructor for polygon
 * boundaries.</p>
 */
public final class Area implements Locatable {
    private final Tile[] vertices;
    private final int plane;
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;
    private final boolean rectangular;

    public Area(int x1, int y1, int x2, int y2) {
        this(x1, y1, x2, y2, 0);
    }

    public Area(int x1, int y1, int x2, int y2, int plane) {
        // The corners are normalised so either diagonal works: Area(5, 1, 2, 4) gives south-west
        // (2, 1) and north-east (5, 4), and the four vertices are stored counter-clockwise.
        Tile southWest = new Tile(Math.min(x1, x2), Math.min(y1, y2), plane);
        Tile southEast = new Tile(Math.max(x1, x2), Math.min(y1, y2), plane);
        Tile northEast = new Tile(Math.max(x1, x2), Math.max(y1, y2), plane);
        Tile northWest = new Tile(Math.min(x1, x2), Math.max(y1, y2), plane);

        this.vertices = new Tile[] {southWest, southEast, northEast, northWest};
        this.plane = plane;
        this.minX = Math.min(x1, x2);
        this.maxX = Math.max(x1, x2);
        this.minY = Math.min(y1, y2);
        this.maxY = Math.max(y1, y2);
        this.rectangular = true;
    }

    public Area(Tile corner1, Tile corner2) {
        this(
            Objects.requireNonNull(corner1, "tile").x,
            corner1.y,
            Objects.requireNonNull(corner2, "tile").x,
            corner2.y,
            planeOf(corner1, corner2)
        );
    }

    /**
     * Throws when the two corners lie on different planes, since one Area covers only a single
     * plane.
     */
    private static int planeOf(Tile corner1, Tile corner2) {
        int plane = corner1.plane;
        if (plane != corner2.plane) {
            throw new IllegalArgumentException("Area corners must share a plane");
        }
        return plane;
    }

    public Area(Tile... vertices) {
        Objects.requireNonNull(vertices, "vertices");
        if (vertices.length < 3) {
            throw new IllegalArgumentException("A polygon requires at least three vertices");
        }

        // Cloning the array keeps later writes to the caller's array from changing this area; the
        // Tiles inside are immutable.
        Tile[] copy = vertices.clone();
        this.vertices = copy;
        // The first vertex fixes the plane. The loop then rejects any vertex on another plane
        // while it grows the bounding box.
        this.plane = Objects.requireNonNull(copy[0], "tile").plane;
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (Tile vertex : copy) {
            Objects.requireNonNull(vertex, "tile");
            if (vertex.plane != plane) {
                throw new IllegalArgumentException("All area vertices must share a plane");
            }
            minX = Math.min(minX, vertex.x);
            maxX = Math.max(maxX, vertex.x);
            minY = Math.min(minY, vertex.y);
            maxY = Math.max(maxY, vertex.y);
        }

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.rectangular = false;
    }

    public static Area generateArea(int size, Tile pos) {
        Objects.requireNonNull(pos, "center");
        return pos.getArea(size);
    }

    private long tileCount() {
        // Width and height are counted inclusively in long arithmetic so extreme coordinates
        // cannot overflow: a box from (0, 0) to (3, 2) has 4 × 3 = 12 tiles. Any count above
        // 65,536, which is a 256 by 256 box, throws.
        long width = (long) maxX - minX + 1L;
        long height = (long) maxY - minY + 1L;
        long total = width * height;
        if (total > 65_536L) {
            throw new IllegalStateException("Area is too large to enumerate safely: " + total + " tiles");
        }
        return total;
    }

    @Override
    public int getPlane() {
        return plane;
    }

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public Tile[] getVertices() {
        return vertices.clone();
    }

    public List<Tile> getBoundaryPoints() {
        return List.of(getVertices());
    }

    public Tile getCenter() {
        // Halving the span rounds toward the minimum, so an x range from 0 to 3 gives a centre x
        // of 1.
        return new Tile(
            minX + (maxX - minX) / 2,
            minY + (maxY - minY) / 2,
            plane
        );
    }

    @Override
    public Tile getTile() {
        return getCenter();
    }

    public boolean contains(Tile tile) {
        // A tile on another plane is never contained, even when its x and y fall inside the area.
        return tile != null && tile.plane == plane && contains(tile.x, tile.y);
    }

    public boolean contains(Locatable locatable) {
        return locatable != null && contains(locatable.getTile());
    }

    public boolean contains(int x, int y) {
        if (x < minX || x > maxX || y < minY || y > maxY) {
            return false;
        }
        if (rectangular) {
            return true;
        }

        // Ray casting; points lying on an edge count as inside.
        boolean inside = false;
        for (int index = 0, previous = vertices.length - 1; index < vertices.length; previous = index++) {
            Tile current = vertices[index];
            Tile prior = vertices[previous];
            long cross = (long) (x - prior.x) * (current.y - prior.y)
                - (long) (y - prior.y) * (current.x - prior.x);
            // A zero cross product means the point is collinear with the edge, and the range
            // checks place it between the edge's endpoints. Boundary points therefore return early
            // as inside.
            if (cross == 0L
                && x >= Math.min(prior.x, current.x) && x <= Math.max(prior.x, current.x)
                && y >= Math.min(prior.y, current.y) && y <= Math.max(prior.y, current.y)) {
                return true;
            }

            boolean priorAbove = prior.y > y;
            boolean currentAbove = current.y > y;
            // An edge counts only when its ends lie on opposite sides of the horizontal line
            // through y. This also guarantees that current.y differs from prior.y, so the division
            // never divides by zero. Each crossing to the right of x flips inside.
            if (priorAbove != currentAbove
                && x < (double) (current.x - prior.x) * (y - prior.y)
                / (double) (current.y - prior.y) + prior.x) {
                inside = !inside;
            }
        }

        return inside;
    }

    public Tile getNearestTile(Tile origin) {
        Objects.requireNonNull(origin, "origin");
        if (contains(origin)) {
            return origin;
        }

        // For a rectangle, the nearest tile is the origin clamped into the box. Origin (10, -5)
        // against (0, 0)-(3, 2) gives (3, 0), placed on this area's plane.
        if (rectangular) {
            return new Tile(
                Math.max(minX, Math.min(maxX, origin.x)),
                Math.max(minY, Math.min(maxY, origin.y)),
                plane
            );
        }

        // Called only for its size check, so a polygon whose bounding box exceeds the limit throws
        // here before the scan starts.
        tileCount();

        Tile nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                if (!contains(x, y)) {
                    continue;
                }

                Tile candidate = new Tile(x, y, plane);
                long distance = candidate.distanceSquaredTo(origin);
                // The strict comparison keeps the first of several equally near tiles, scanning x
                // in the outer loop and y in the inner loop. Tiles are ranked by squared
                // straight-line distance, not by the tile-step distance that distanceTo uses.
                if (distance < nearestDistance) {
                    nearest = candidate;
                    nearestDistance = distance;
                }
            }
        }

        return nearest != null ? nearest : getCenter();
    }

    public Tile getNearestTile(Locatable origin) {
        return getNearestTile(Objects.requireNonNull(origin, "origin").getTile());
    }

    public Area withPlane(int targetPlane) {
        Tile[] translated = new Tile[vertices.length];
        for (int index = 0; index < vertices.length; index++) {
            translated[index] = vertices[index].withPlane(targetPlane);
        }
        // Rectangles are rebuilt from their bounds, while polygons use their vertices moved to the
        // target plane.
        return rectangular
            ? new Area(minX, minY, maxX, maxY, targetPlane)
            : new Area(translated);
    }

    @Override
    public int distanceTo(Tile other) {
        return getNearestTile(other).distanceTo(other);
    }

    public Tile getRandomTile() {
        return getRandomTile(ThreadLocalRandom.current());
    }

    public Tile getRandomTile(Random random) {
        Objects.requireNonNull(random, "random");
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;

        // Samples at random inside the bounding box, trying up to 512 picks and keeping the first
        // one that lands inside the area. For a rectangle the first pick is always accepted, since
        // the box is the area.
        for (int attempt = 0; attempt < 512; attempt++) {
            int x = minX + random.nextInt(width);
            int y = minY + random.nextInt(height);
            if (contains(x, y)) {
                return new Tile(x, y, plane);
            }
        }

        // After 512 misses, the tile nearest the centre is returned instead, so in that case the
        // result is not random.
        return getNearestTile(getCenter());
    }

    public List<Tile> getTiles() {
        long count = tileCount();
        // The capacity is the bounding-box size, which is an upper bound; a polygon adds fewer
        // tiles than that.
        ArrayList<Tile> tiles = new ArrayList<>((int) count);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                if (contains(x, y)) {
                    tiles.add(new Tile(x, y, plane));
                }
            }
        }
        return Collections.unmodifiableList(tiles);
    }

    @Override
    public String toString() {
        return "Area(" + minX + ", " + minY + " -> " + maxX + ", " + maxY + ", plane=" + plane + ")";
    }

    @Override
    public boolean equals(Object object) {
        // A rectangle never equals a polygon built from the same four vertices, because the shape
        // flag is compared as well.
        return object instanceof Area other
            && rectangular == other.rectangular
            && plane == other.plane
            && Arrays.equals(vertices, other.vertices);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(vertices);
        result = 31 * result + Boolean.hashCode(rectangular);
        return result;
    }
}
