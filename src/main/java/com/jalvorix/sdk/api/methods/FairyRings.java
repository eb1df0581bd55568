/*
 * Maps three-letter ring codes to destination tiles and checks a code before asking the engine to
 * travel. Both lookup and travel trim and upper-case the code with Locale.ROOT, so " aiq "
 * resolves to the "AIQ" entry. A miss has two outcomes: destination reports it as an empty
 * Optional, while travel throws before GameEngine is called.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.math.Tile;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Holds only static members, and every tile in the table is on plane 0.
 */
public final class FairyRings {

    /**
     * Built with Map.ofEntries, so the table is immutable, a duplicate code would fail class
     * initialisation, and null keys or values are rejected.
     */
    private static final Map<String, Tile> DESTINATIONS = Map.ofEntries(
            Map.entry("AIQ", new Tile(2996, 3114, 0)),
            Map.entry("AIR", new Tile(2700, 3247, 0)),
            Map.entry("AIS", new Tile(1429, 3324, 0)),
            Map.entry("AJP", new Tile(1651, 3011, 0)),
            Map.entry("AJR", new Tile(2780, 3613, 0)),
            Map.entry("AJS", new Tile(2500, 3896, 0)),
            Map.entry("AKQ", new Tile(2319, 3619, 0)),
            Map.entry("AKS", new Tile(2571, 2956, 0)),
            Map.entry("ALP", new Tile(2503, 3636, 0)),
            Map.entry("ALQ", new Tile(3597, 3495, 0)),
            Map.entry("ALR", new Tile(3059, 4875, 0)),
            Map.entry("ALS", new Tile(2644, 3495, 0)),
            Map.entry("BIP", new Tile(3410, 3324, 0)),
            Map.entry("BIQ", new Tile(3251, 3095, 0)),
            Map.entry("BIS", new Tile(2635, 3266, 0)),
            Map.entry("BJP", new Tile(2266, 2976, 0)),
            Map.entry("BJR", new Tile(2650, 4730, 0)),
            Map.entry("BJS", new Tile(2150, 3070, 0)),
            Map.entry("BKP", new Tile(2385, 3035, 0)),
            Map.entry("BKQ", new Tile(3041, 4532, 0)),
            Map.entry("BKR", new Tile(3469, 3431, 0)),
            Map.entry("BKS", new Tile(2412, 4434, 0)),
            Map.entry("BLP", new Tile(2437, 5126, 0)),
            Map.entry("BLR", new Tile(2740, 3351, 0)),
            Map.entry("BLS", new Tile(1295, 3493, 0)),
            Map.entry("CIP", new Tile(2513, 3884, 0)),
            Map.entry("CIQ", new Tile(2528, 3127, 0)),
            Map.entry("CIR", new Tile(1302, 3762, 0)),
            Map.entry("CIS", new Tile(1639, 3868, 0)),
            Map.entry("CJR", new Tile(2705, 3576, 0)),
            Map.entry("CKP", new Tile(2075, 4848, 0)),
            Map.entry("CKQ", new Tile(1359, 2942, 0)),
            Map.entry("CKR", new Tile(2801, 3003, 0)),
            Map.entry("CKS", new Tile(3447, 3470, 0)),
            Map.entry("CLP", new Tile(3082, 3206, 0)),
            Map.entry("CLR", new Tile(2740, 2738, 0)),
            Map.entry("CLS", new Tile(2682, 3081, 0)),
            Map.entry("DIP", new Tile(3037, 4763, 0)),
            Map.entry("DIR", new Tile(3038, 5348, 0)),
            Map.entry("DIS", new Tile(3108, 3149, 0)),
            Map.entry("DJP", new Tile(2658, 3230, 0)),
            Map.entry("DJR", new Tile(1455, 3658, 0)),
            Map.entry("DKP", new Tile(2900, 3111, 0)),
            Map.entry("DKR", new Tile(3129, 3496, 0)),
            Map.entry("DKS", new Tile(2744, 3719, 0)),
            Map.entry("DLP", new Tile(2926, 10456, 0)),
            Map.entry("DLQ", new Tile(3423, 3016, 0)),
            Map.entry("DLR", new Tile(2213, 3099, 0)),
            Map.entry("DLS", new Tile(3447, 9824, 0))
    );

    /**
     * Returns the key view of the immutable table, so callers cannot add or remove codes through
     * it; its iteration order is unspecified.
     */
    public static Set<String> destinations() {
        return DESTINATIONS.keySet();
    }

    public static Optional<Tile> destination(String code) {
        // A null code counts as a miss here rather than an error, unlike travel, which throws
        // NullPointerException.
        if (code == null) return Optional.empty();
        // Locale.ROOT keeps upper-casing independent of the default locale; an unknown code gets
        // null from the map, which ofNullable turns into an empty Optional.
        return Optional.ofNullable(DESTINATIONS.get(code.trim().toUpperCase(Locale.ROOT)));
    }

    /**
     * The engine is only ever given a code present in the table, and the result is whatever
     * GameEngine.useFairyRing returns.
     */
    public static boolean travel(String code) {
        return GameEngine.useFairyRing(normalizeCode(code));
    }

    static String normalizeCode(String code) {
        Objects.requireNonNull(code, "code");
        String normalized = code.trim().toUpperCase(Locale.ROOT);
        // Checks the same normalised form that destination uses, so "bkq" and " BKQ" both pass,
        // while "ZZZ" throws IllegalArgumentException quoting the caller's untrimmed text.
        if (!DESTINATIONS.containsKey(normalized)) {
            throw new IllegalArgumentException("Unknown fairy-ring code: " + code);
        }
        return normalized;
    }
}
