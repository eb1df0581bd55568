/*
 * World queries and hops that delegate to WorldHopper for validation and normalization and to
 * GameEngine for current-world reads. The current world is wrapped as a World, and await polls
 * until a normalized target becomes current.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.util.Sleep;
import com.jalvorix.sdk.api.world.World;

import java.util.Optional;

/**
 * World helpers backed by native hop calls.
 */
public final class Worlds {

    public static boolean isValid(int worldId) {
        return WorldHopper.isValidWorld(worldId);
    }

    public static int getCurrentWorld() {
        return GameEngine.getCurrentWorld();
    }

    public static Optional<World> getCurrent() {
        int worldId = getCurrentWorld();
        // Gives an empty Optional when the engine reports a number outside 301-999.
        return isValid(worldId) ? Optional.of(new World(worldId)) : Optional.empty();
    }

    public static boolean isCurrent(int worldId) {
        // No shorthand normalization is applied, so only full world numbers can match.
        return isValid(worldId) && getCurrentWorld() == worldId;
    }

    public static boolean hop(int worldId) {
        // Shorthand is accepted here because WorldHopper.hopWorld normalizes it.
        return WorldHopper.hopWorld(worldId);
    }

    public static boolean hop(World world) {
        if (world == null) throw new NullPointerException("world");
        return hop(world.getId());
    }

    public static boolean await(int worldId, long timeoutMillis) {
        // The target is normalized first, so await(2, ...) waits for world 302; an invalid id
        // throws before any waiting starts.
        int expected = WorldHopper.normalizeWorld(worldId);
        return Sleep.until(() -> isCurrent(expected), timeoutMillis);
    }
}
