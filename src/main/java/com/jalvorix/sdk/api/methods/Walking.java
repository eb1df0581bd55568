/*
 * Static movement helpers. Player position, movement and walking-queue reads are passed through to
 * Players. Walk and cancel requests reach GameEngine only when the client reports native walking
 * support; otherwise they return false. Every overload of walk ends in walk(Tile). Reachability,
 * path and route queries work on the collision map from GameEngine and return false or an empty
 * result when no map is available. The wait helpers hand a polling condition and a timeout to
 * Sleep.until.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Locatable;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.pathing.LocalPath;
import com.jalvorix.sdk.api.pathing.MoveTask;
import com.jalvorix.sdk.api.pathing.Pathfinder;
import com.jalvorix.sdk.api.pathing.RouteAnalyzer;
import com.jalvorix.sdk.api.util.Sleep;

import java.util.List;
import java.util.Optional;

/**
 * Player-to-destination movement helpers backed by native walking calls and
 * local collision data.
 */
public final class Walking {

    /**
     * Default arrival threshold, in tiles, used by the no-argument shouldWalk().
     */
    private static final int ARRIVAL_DISTANCE = 4;

    // --- Player state ---

    public static boolean isMoving() {
        return Players.isMoving();
    }

    public static Tile getPlayerTile() {
        return Players.getTile();
    }

    public static int distanceTo(Tile destination) {
        return Players.distanceTo(destination);
    }

    public static List<Tile> getWalkingQueue() {
        return Players.getWalkingQueue();
    }

    public static Optional<Tile> getNextStep() {
        return Players.getNextStep();
    }

    public static Optional<Tile> getDestination() {
        return Players.getWalkingDestination();
    }

    public static int getDestinationDistance() {
        // Gives -1 when there is no walking destination, and otherwise the distance from the
        // current player tile. The player tile is read when the method reference is built, before
        // the destination is checked.
        return getDestination().map(getPlayerTile()::distanceTo).orElse(-1);
    }

    public static boolean shouldWalk() {
        return shouldWalk(ARRIVAL_DISTANCE);
    }

    public static boolean shouldWalk(int arrivalDistance) {
        // A negative threshold is rejected so it cannot be compared against the -1 "no
        // destination" value.
        if (arrivalDistance < 0) throw new IllegalArgumentException("distance must be non-negative");
        int destinationDistance = getDestinationDistance();
        // True when the player is idle, when no destination is known (-1), or when the destination
        // is within the threshold. For example, with a threshold of 4, a moving player 6 tiles
        // from the destination gives false, and at 3 tiles gives true.
        return !isMoving() || destinationDistance < 0 || destinationDistance <= arrivalDistance;
    }

    // --- Clicking / walking ---

    public static boolean walk(Tile destination) {
        // The && short-circuits, so GameEngine.walk is never called without the NATIVE_WALKING
        // capability, and the result is then false.
        return Client.supports(Capabilities.NATIVE_WALKING)
                && GameEngine.walk(destination);
    }

    /** Cancels any in-progress native walk. */
    public static boolean cancel() {
        // Same capability gate as walk(Tile): without it, false is returned and no cancel request
        // is sent.
        return Client.supports(Capabilities.NATIVE_WALKING)
                && GameEngine.cancelWalk();
    }

    public static boolean walk(Locatable destination) {
        if (destination == null) throw new NullPointerException("destination");
        return walk(destination.getTile());
    }

    public static boolean walk(int worldX, int worldY) {
        // The level defaults to 0.
        return walk(worldX, worldY, 0);
    }

    public static boolean walk(int worldX, int worldY, int level) {
        return walk(new Tile(worldX, worldY, level));
    }

    // --- Canonical walking API ---

    public static boolean walkExact(Tile destination) {
        // Delegates to walk(Tile), so the same capability check applies.
        return walk(destination);
    }

    /**
     * Also delegates to walk(Tile); no separate minimap handling happens here.
     */
    public static boolean clickTileOnMinimap(Tile destination) {
        return walk(destination);
    }

    public static boolean canWalk(Tile destination) {
        if (destination == null) throw new NullPointerException("destination");
        // Gives false when GameEngine supplies no collision map.
        return getCollisionMap()
                .map(map -> isReachable(destination, map))
                .orElse(false);
    }

    public static boolean canWalk(Locatable destination) {
        if (destination == null) throw new NullPointerException("destination");
        return canWalk(destination.getTile());
    }

    // --- Pathfinding via collision data ---

    public static Optional<CollisionMap> getCollisionMap() {
        return GameEngine.getCollisionMap();
    }

    public static List<Tile> findPath(Tile destination) {
        if (destination == null) throw new NullPointerException("destination");
        // Gives an empty list when there is no collision map; the path starts from the player tile
        // read at the time of the call.
        return getCollisionMap()
                .map(map -> Pathfinder.findPath(map, getPlayerTile(), destination))
                .orElse(List.of());
    }

    public static List<Tile> findWaypoints(Tile destination) {
        // Compresses the full path from findPath; when no map exists, the empty list is what gets
        // passed to compress.
        return Pathfinder.compress(findPath(destination));
    }

    public static LocalPath<Tile> localPath(Tile... route) {
        return new LocalPath<>(route);
    }

    public static LocalPath<Tile> localPath(List<Tile> route) {
        return new LocalPath<>(route);
    }

    public static boolean walkPath(List<? extends Locatable> nodes) {
        if (nodes == null) throw new NullPointerException("nodes");
        // Walking the nodes is left entirely to LocalPath.walk.
        return new LocalPath<>(nodes).walk();
    }

    public static Optional<MoveTask> analyzeRoute(List<Tile> route, int reachDistance) {
        if (route == null) throw new NullPointerException("route");
        // Gives an empty Optional without a collision map; otherwise RouteAnalyzer picks the next
        // move from the current player tile along the route.
        return getCollisionMap().map(map -> RouteAnalyzer.next(map, getPlayerTile(), route, reachDistance));
    }

    // --- Conditions ---

    public static boolean isAt(Tile destination) {
        // A radius of 0 requires the player to be on the exact tile.
        return isAt(destination, 0);
    }

    public static boolean isAt(Locatable destination) {
        return isAt(destination, 0);
    }

    public static boolean isAt(Locatable destination, int radius) {
        if (destination == null) throw new NullPointerException("destination");
        return isAt(destination.getTile(), radius);
    }

    public static boolean isAt(Tile destination, int radius) {
        if (radius < 0) throw new IllegalArgumentException("radius must be non-negative");
        // The null handling of the destination is left to Tile.isWithinDistance.
        return getPlayerTile().isWithinDistance(destination, radius);
    }

    public static boolean waitUntilIdle(long timeoutMillis) {
        // The lambda re-reads isMoving on every poll, so each check sees fresh player state; the
        // result is whatever Sleep.until returns.
        return Sleep.until(() -> !isMoving(), timeoutMillis);
    }

    public static boolean waitUntilAt(Tile destination, int radius, long timeoutMillis) {
        // isAt runs inside the lambda, so its radius check first fails on the first poll rather
        // than before waiting starts.
        return Sleep.until(() -> isAt(destination, radius), timeoutMillis);
    }

    public static boolean waitUntilAt(Locatable destination, int radius, long timeoutMillis) {
        if (destination == null) throw new NullPointerException("destination");
        return waitUntilAt(destination.getTile(), radius, timeoutMillis);
    }

    /**
     * Any null input, a destination outside the map, or an unreachable tile gives false. The
     * contains check runs before the pathfinder.
     */
    private static boolean isReachable(Tile destination, CollisionMap collision) {
        // The player tile is read first. The && chain then stops at the first failing test, so
        // Pathfinder.canReach only ever gets non-null arguments and a destination inside the map.
        Tile start = getPlayerTile();
        return destination != null
                && start != null
                && collision != null
                && collision.contains(destination)
                && Pathfinder.canReach(collision, start, destination);
    }
}
