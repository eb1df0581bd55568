/*
 * Validates and normalizes world numbers and sends hop requests through GameEngine. Numbers
 * 301-999 are accepted directly, and 1-299 are accepted as shorthand that is shifted up by 300.
 * Candidate collections are normalized and deduplicated in their original order before the random
 * pick removes excluded worlds. Every hop request goes out with a normalized number.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * World helpers backed by native hop calls.
 * Worlds are represented in RuneScape's public {@code 301-999} range.
 */
public final class WorldHopper {

    public static int getCurrentWorld() {
        return GameEngine.getCurrentWorld();
    }

    public static boolean isCurrentWorld(int world) {
        // An invalid number returns false without reading the current world. Shorthand is not
        // normalized here, so a value of 1 is never the current world.
        return isValidWorld(world) && getCurrentWorld() == world;
    }

    public static boolean isValidWorld(int world) {
        return world >= 301 && world <= 999;
    }

    public static int normalizeWorld(int world) {
        // For example, 2 becomes 302, while 300 and 0 stay unchanged and fail the range check
        // below.
        int normalized = world >= 1 && world <= 299 ? world + 300 : world;
        if (!isValidWorld(normalized)) {
            throw new IllegalArgumentException("World must be 301-999 or shorthand 1-299: " + world);
        }
        return normalized;
    }

    public static boolean hopWorld(int world) {
        // An out-of-range world throws IllegalArgumentException before any engine call is made.
        return GameEngine.hopWorld(normalizeWorld(world));
    }

    public static List<Integer> normalizeWorlds(Collection<Integer> worlds) {
        if (worlds == null) throw new NullPointerException("worlds");
        // A LinkedHashSet keeps first-seen order and drops duplicates after normalization, so 1
        // and 301 collapse into a single 301.
        Set<Integer> normalized = new LinkedHashSet<>();
        for (Integer world : worlds) {
            // Null elements are skipped, but an invalid number throws and stops the whole
            // normalization.
            if (world != null) {
                normalized.add(normalizeWorld(world));
            }
        }
        return List.copyOf(normalized);
    }

    public static int randomWorld(Collection<Integer> candidates, int... excluded) {
        // A mutable copy is needed because the excluded worlds are removed from it.
        List<Integer> filtered = new ArrayList<>(normalizeWorlds(candidates));
        if (excluded != null) {
            for (int world : excluded) {
                // Integer.valueOf selects remove(Object) rather than remove(int index). Excluded
                // worlds are normalized too, so shorthand exclusions match normalized candidates.
                filtered.remove(Integer.valueOf(normalizeWorld(world)));
            }
        }
        // An empty list after exclusions throws instead of producing a world.
        if (filtered.isEmpty()) {
            throw new IllegalArgumentException("No destination worlds remain after exclusions");
        }
        // The index comes from Calculations.random called with the count of remaining worlds.
        return filtered.get(Calculations.random(filtered.size()));
    }

    /**
     * Sends a native world-hop request to a randomly selected destination
     * not present in {@code excluded}.
     */
    public static boolean hopRandom(Collection<Integer> candidates, int... excluded) {
        // Any exception from randomWorld propagates before a hop request is sent.
        return hopWorld(randomWorld(candidates, excluded));
    }
}
