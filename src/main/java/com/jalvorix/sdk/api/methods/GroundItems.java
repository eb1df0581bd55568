/*
 * Queries and acts on the ground items the engine reports, starting from a fresh
 * GameEngine.getGroundItems() list on every call. Lookup overloads reduce to all(Filter) or
 * nearest(Filter), with nearest measuring from the player's tile and only on that plane. reachable
 * adds a distance cap and a reachability test that uses Pathfinder against the engine's collision
 * map when one exists, or else a loaded-tile check. nearestReachable then picks the closest
 * survivor. The interact overloads mirror the scene-object ones: locate, then delegate to
 * GroundItem.interact, or send id, tile and opcode once the client is ready.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.GroundItem;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.pathing.Pathfinder;
import com.jalvorix.sdk.api.util.Filter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class GroundItems {

    public static List<GroundItem> all() {
        return GameEngine.getGroundItems();
    }

    public static List<GroundItem> all(final Filter<GroundItem> filter) {
        Objects.requireNonNull(filter, "filter");

        // Returns a new list, so callers never hold the engine's list; no items gives an empty
        // list.
        return all()
                .stream()
                .filter(item -> filter.accept(item))
                .collect(Collectors.toList());
    }

    public static List<GroundItem> all(final Integer... ids) {
        if (ids == null || ids.length == 0) return List.of();

        // Nulls are dropped and duplicate ids collapse into one set entry before matching.
        final Set<Integer> set = Arrays
                .stream(ids)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        return all(item -> set.contains(item.getId()));
    }

    public static List<GroundItem> all(final String... names) {
        if (names == null || names.length == 0) return List.of();

        // Names are lower-cased with Locale.ROOT on both sides, so matching ignores case in a
        // locale-independent way.
        final Set<String> set = Arrays
                .stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return all(item -> set.contains(item.getName().toLowerCase(Locale.ROOT)));
    }

    public static List<GroundItem> getById(final int id) {
        return all()
                .stream()
                .filter(item -> item.getId() == id)
                .collect(Collectors.toList());
    }

    /**
     * A null name yields an empty list rather than an exception.
     */
    public static List<GroundItem> getByName(final String name) {
        if (name == null) return List.of();

        final String lowered = name.toLowerCase(Locale.ROOT);
        return all(item -> item.getName().toLowerCase(Locale.ROOT).equals(lowered));
    }

    public static Optional<GroundItem> nearest() {
        return nearest(item -> true);
    }

    /**
     * @see #nearest()
     */
    public static Optional<GroundItem> closest() {
        return nearest();
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<GroundItem> closest(final Filter<GroundItem> filter) {
        return nearest(filter);
    }

    /**
     * Like nearest(Filter) but pivoted on toTile, so the plane test uses toTile's plane rather
     * than the player's.
     */
    public static Optional<GroundItem> closest(final Filter<GroundItem> filter, final Tile toTile) {
        Objects.requireNonNull(filter, "filter");
        Objects.requireNonNull(toTile, "toTile");

        return all()
                .stream()
                .filter(item -> item.getTile().plane == toTile.plane)
                .filter(item -> filter.accept(item))
                .min((first, second) -> Integer.compare(first.distanceTo(toTile), second.distanceTo(toTile)));
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<GroundItem> closest(final Integer... ids) {
        // Null or empty ids return empty rather than the nearest item of any id.
        if (ids == null || ids.length == 0) return Optional.empty();

        final Set<Integer> set = Arrays
                .stream(ids)
                .collect(Collectors.toSet());

        return nearest(item -> set.contains(item.getId()));
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<GroundItem> closest(final String... names) {
        if (names == null || names.length == 0) return Optional.empty();

        final Set<String> set = Arrays
                .stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return nearest(item -> set.contains(item.getName().toLowerCase(Locale.ROOT)));
    }

    public static Optional<GroundItem> nearest(final Filter<GroundItem> filter) {
        Objects.requireNonNull(filter, "filter");

        // Read once, so plane filtering and distance ordering share one player position.
        final Tile pivot = Players.getTile();

        return all()
                .stream()
                .filter(item -> item.getTile().plane == pivot.plane)
                .filter(item -> filter.accept(item))
                .min((first, second) -> Integer.compare(first.distanceTo(pivot), second.distanceTo(pivot)));
    }

    /**
     * Lists ground items on the local player's plane that the pathfinder can reach
     * from the player's tile, or that are on a loaded tile when no collision map is available.
     */
    public static List<GroundItem> reachable() {
        return reachable(item -> true);
    }

    public static List<GroundItem> reachable(final Filter<GroundItem> filter) {
        // Integer.MAX_VALUE means no distance cap, because every int distance passes the inclusive
        // test below.
        return reachable(filter, Integer.MAX_VALUE);
    }

    public static List<GroundItem> reachable(final int maximumDistance) {
        return reachable(item -> true, maximumDistance);
    }

    public static List<GroundItem> reachable(final Filter<GroundItem> filter, final int maximumDistance) {
        Objects.requireNonNull(filter, "filter");
        // The cap is inclusive; a negative value throws rather than silently matching nothing.
        if (maximumDistance < 0) {
            throw new IllegalArgumentException("maximumDistance must be non-negative");
        }

        // The player's tile and the optional collision map are fetched once and reused for every
        // item in this call.
        final Tile pivot = Players.getTile();
        final Optional<CollisionMap> collisionMap = GameEngine.getCollisionMap();

        // Filters run in order: plane, distance, reachability, then the caller's filter, so
        // pathfinding only runs for nearby items on the player's plane, and the caller's filter
        // only ever sees reachable items.
        return all()
                .stream()
                .filter(item -> item.getTile().plane == pivot.plane)
                .filter(item -> item.distanceTo(pivot) <= maximumDistance)
                .filter(item -> collisionMap
                        .map(map -> Pathfinder.canReach(map, pivot, item.getTile()))
                        .orElseGet(() -> Client.isTileLoaded(item.getTile())))
                .filter(item -> filter.accept(item))
                .collect(Collectors.toList());
    }

    public static Optional<GroundItem> nearestReachable() {
        return nearestReachable(item -> true, Integer.MAX_VALUE);
    }

    public static Optional<GroundItem> nearestReachable(final Filter<GroundItem> filter) {
        return nearestReachable(filter, Integer.MAX_VALUE);
    }

    public static Optional<GroundItem> nearestReachable(
            final Filter<GroundItem> filter,
            final int maximumDistance
    ) {
        // This read of the player's tile is separate from the one inside reachable and is used
        // only to order the results.
        final Tile pivot = Players.getTile();
        // Example: reachable items 4 and 2 tiles away give the 2-tile item; with nothing reachable
        // the result is empty. A null filter throws inside reachable.
        return reachable(filter, maximumDistance)
                .stream()
                .min((first, second) -> Integer.compare(
                        first.distanceTo(pivot),
                        second.distanceTo(pivot)
                ));
    }

    /**
     * Short-circuits left to right: a negative id, a null tile, a client that is not ready or an
     * unloaded tile each return false before the engine is called.
     */
    public static boolean interact(final int id, final Tile tile, final int actionCode) {
        return id >= 0 && tile != null && Client.isActionReady() && Client.isTileLoaded(tile) && GameEngine.interactGroundItem(id, tile, actionCode);
    }

    public static boolean interact(final int id, final Tile tile, final GroundItemAction action) {
        return action != null && interact(id, tile, action.getOpcode());
    }

    public static boolean interact(final GroundItem item, final GroundItemAction action) {
        return item != null && action != null && item.interact(action);
    }

    /**
     * The int id boxes into closest(Integer...), so only the nearest matching item on the player's
     * plane is acted on; no match gives false.
     */
    public static boolean interact(final int id, final GroundItemAction action) {
        if (action == null) return false;

        return closest(id)
                .map(item -> interact(item, action))
                .orElse(false);
    }

    public static boolean interact(final String name, final GroundItemAction action) {
        if (action == null) return false;

        return closest(name)
                .map(item -> interact(item, action))
                .orElse(false);
    }

    public static boolean interact(final Filter<GroundItem> filter, final GroundItemAction action) {
        if (action == null) return false;

        return closest(filter)
                .map(item -> interact(item, action))
                .orElse(false);
    }

    /**
     * Returns a list, unlike the array the scene-object equivalent gives, and matches by
     * Tile.equals.
     */
    public static List<GroundItem> getForTile(final Tile tile) {
        Objects.requireNonNull(tile, "tile");

        return all(item -> item.getTile().equals(tile));
    }

    /**
     * Wraps the coordinates in a Tile so the same readiness and loading checks apply.
     */
    public static boolean interact(final int id, final int x, final int y, final int plane, final int actionCode) {
        return interact(id, new Tile(x, y, plane), actionCode);
    }

    public static boolean interact(final int id, final int x, final int y, final int plane, final GroundItemAction action) {
        return action != null && interact(id, new Tile(x, y, plane), action);
    }

    /**
     * Counts across all planes, while exists(Filter) below only looks at the player's plane.
     */
    public static int count(final Filter<GroundItem> filter) {
        return all(filter).size();
    }

    /**
     * Only items on the player's plane count, because this goes through nearest.
     */
    public static boolean exists(final Filter<GroundItem> filter) {
        return nearest(filter).isPresent();
    }

    public static boolean exists(final Integer... ids) {
        return closest(ids).isPresent();
    }

    public static boolean exists(final String... names) {
        return closest(names).isPresent();
    }
}
