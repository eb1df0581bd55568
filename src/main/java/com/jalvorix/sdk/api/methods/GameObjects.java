/*
 * Queries and acts on the scene objects the engine reports, starting from a fresh
 * GameEngine.getGameObjects() list on every call. The id, name and predicate overloads all reduce
 * to all(Filter) or nearest(Filter). nearest takes the local player's tile from Players as its
 * pivot, skips objects on other planes and keeps the one with the smallest distanceTo. The
 * interact overloads either pick the nearest match and delegate to SceneObject.interact, or send
 * id, tile and opcode straight to the engine once the client is ready and the tile loaded.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.util.Filter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class GameObjects {

    public static List<SceneObject> all() {
        return GameEngine.getGameObjects();
    }

    /**
     * Collects into a new list, so the engine's list is never handed out; an empty scene gives an
     * empty list.
     */
    public static List<SceneObject> all(final Filter<SceneObject> filter) {
        Objects.requireNonNull(filter, "filter");


        return all()
                .stream()
                .filter(object -> filter.accept(object))
                .collect(Collectors.toList());
    }

    public static List<SceneObject> all(final Integer... ids) {
        // Null or empty varargs give an empty list rather than matching everything.
        if (ids == null || ids.length == 0) return List.of();

        // Null ids are dropped and duplicates collapse, so all(1, 1, null) matches the same
        // objects as all(1).
        final Set<Integer> set = Arrays
                .stream(ids)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        return all(object -> set.contains(object.getId()));
    }

    public static List<SceneObject> all(final String... names) {
        if (names == null || names.length == 0) return List.of();

        // Both sides are lower-cased with Locale.ROOT, so "door" matches an object named "DOOR".
        final Set<String> set = Arrays
                .stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return all(object -> set.contains(object.getName().toLowerCase(Locale.ROOT)));
    }

    public static List<SceneObject> getById(final int id) {
        return all()
                .stream()
                .filter(object -> object.getId() == id)
                .collect(Collectors.toList());
    }

    public static List<SceneObject> getByName(final String name) {
        // A null name yields no matches instead of throwing.
        if (name == null) return List.of();

        final String lowered = name.toLowerCase(Locale.ROOT);
        return all(object -> object.getName().toLowerCase(Locale.ROOT).equals(lowered));
    }

    public static Optional<SceneObject> nearest() {
        return nearest(object -> true);
    }

    /**
     * @see #nearest()
     */
    public static Optional<SceneObject> closest() {
        return nearest();
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<SceneObject> closest(final Filter<SceneObject> filter) {
        return nearest(filter);
    }

    /**
     * Same selection as nearest(Filter) but measured from toTile, so only objects on toTile's
     * plane qualify, whatever plane the player is on.
     */
    public static Optional<SceneObject> closest(final Filter<SceneObject> filter, final Tile toTile) {
        Objects.requireNonNull(filter, "filter");
        Objects.requireNonNull(toTile, "toTile");

        return all()
                .stream()
                .filter(object -> object.getTile().plane == toTile.plane)
                .filter(object -> filter.accept(object))
                .min((first, second) -> Integer.compare(first.distanceTo(toTile), second.distanceTo(toTile)));
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<SceneObject> closest(final Integer... ids) {
        // Empty or null ids give no result instead of the nearest object of any id.
        if (ids == null || ids.length == 0) return Optional.empty();

        final Set<Integer> set = Arrays
                .stream(ids)
                .collect(Collectors.toSet());

        return nearest(object -> set.contains(object.getId()));
    }

    /**
     * @see #nearest(Filter)
     */
    public static Optional<SceneObject> closest(final String... names) {
        if (names == null || names.length == 0) return Optional.empty();

        final Set<String> set = Arrays
                .stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return nearest(object -> set.contains(object.getName().toLowerCase(Locale.ROOT)));
    }

    public static Optional<SceneObject> nearest(final Filter<SceneObject> filter) {
        Objects.requireNonNull(filter, "filter");

        // The player's tile is read once, so every comparison in this call uses the same position.
        final Tile pivot = Players.getTile();

        // Example: with the player on plane 0, an object 3 tiles away on plane 1 is skipped and
        // one 10 tiles away on plane 0 is returned.
        return all()
                .stream()
                .filter(object -> object.getTile().plane == pivot.plane)
                .filter(object -> filter.accept(object))
                .min((first, second) -> Integer.compare(first.distanceTo(pivot), second.distanceTo(pivot)));
    }

    /**
     * Checks run left to right and stop at the first failure: a negative id, a null tile, a client
     * not ready or an unloaded tile each return false without reaching the engine.
     */
    public static boolean interact(final int id, final Tile tile, final int actionCode) {
        return id >= 0 && tile != null && Client.isActionReady() && Client.isTileLoaded(tile) && GameEngine.interactObject(id, tile, actionCode);
    }

    public static boolean interact(final int id, final Tile tile, final ObjectAction action) {
        // A null action returns false before getOpcode would be called on it.
        return action != null && interact(id, tile, action.getOpcode());
    }

    public static boolean interact(final SceneObject object, final ObjectAction action) {
        return object != null && action != null && object.interact(action);
    }

    /**
     * The int id boxes into closest(Integer...), so only the nearest object with that id on the
     * player's plane is used; no match gives false.
     */
    public static boolean interact(final int id, final ObjectAction action) {
        if (action == null) return false;

        return closest(id)
                .map(object -> interact(object, action))
                .orElse(false);
    }

    public static boolean interact(final String name, final ObjectAction action) {
        if (action == null) return false;

        return closest(name)
                .map(object -> interact(object, action))
                .orElse(false);
    }

    public static boolean interact(final Filter<SceneObject> filter, final ObjectAction action) {
        if (action == null) return false;

        return closest(filter)
                .map(object -> interact(object, action))
                .orElse(false);
    }

    /**
     * Matching relies on Tile.equals against each object's tile.
     */
    public static SceneObject[] getObjectsOnTile(final Tile tile) {
        Objects.requireNonNull(tile, "tile");


        return all(object -> object.getTile().equals(tile))
                .toArray(new SceneObject[0]);
    }

    public static Optional<SceneObject> getTopObjectOnTile(final Tile tile) {
        final SceneObject[] objects = getObjectsOnTile(tile);


        // The last object in engine order is treated as the top one; an empty tile gives an empty
        // Optional.
        return objects.length == 0 ? Optional.empty() : Optional.of(objects[objects.length - 1]);
    }
    /**
     * Builds a Tile and defers to the tile overload, so the same readiness and loading checks
     * apply.
     */
    public static boolean interact(final int id, final int x, final int y, final int plane, final int actionCode) {
        return interact(id, new Tile(x, y, plane), actionCode);
    }

    public static boolean interact(final int id, final int x, final int y, final int plane, final ObjectAction action) {
        return action != null && interact(id, new Tile(x, y, plane), action);
    }

    public static int count(final Filter<SceneObject> filter) {
        return all(filter).size();
    }

    /**
     * Goes through nearest, so only objects on the player's plane count, whereas count(Filter)
     * looks at every plane; the two can disagree for the same filter.
     */
    public static boolean exists(final Filter<SceneObject> filter) {
        return nearest(filter).isPresent();
    }

    public static boolean exists(final Integer... ids) {
        return closest(ids).isPresent();
    }

    public static boolean exists(final String... names) {
        return closest(names).isPresent();
    }
}
