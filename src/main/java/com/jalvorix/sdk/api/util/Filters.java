package com.jalvorix.sdk.api.util;

import com.jalvorix.sdk.api.entities.Identifiable;
import com.jalvorix.sdk.api.entities.Indexed;
import com.jalvorix.sdk.api.entities.Locatable;
import com.jalvorix.sdk.api.entities.Nameable;
import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/** Utility factory for common filters. */
public final class Filters {
    /** Matches values whose {@link Identifiable#getId()} equals one of the ids. */
    public static <T extends Identifiable> Filter<T> ids(int... ids) {
        // A null array yields a filter that matches nothing. Duplicate ids collapse into the set.
        Set<Integer> allowed = ids == null
                ? Set.of()
                : Arrays.stream(ids).boxed().collect(Collectors.toSet());
        // Null values are rejected before getId is called.
        return value -> value != null && allowed.contains(value.getId());
    }

    /** Matches values whose {@link Indexed#getIndex()} equals one of the indexes. */
    public static <T extends Indexed> Filter<T> indexes(int... indexes) {
        Set<Integer> allowed = indexes == null
                ? Set.of()
                : Arrays.stream(indexes).boxed().collect(Collectors.toSet());
        return value -> value != null && allowed.contains(value.getIndex());
    }

    /** Matches values whose non-null name equals one of the names, ignoring case. */
    public static <T extends Nameable> Filter<T> names(String... names) {
        // Null names are dropped. Case is folded with Locale.ROOT on both sides, so matching does
        // not depend on the default locale.
        Set<String> allowed = names == null
                ? Set.of()
                : Arrays.stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        return value -> value != null
                && value.getName() != null
                && allowed.contains(value.getName().toLowerCase(Locale.ROOT));
    }

    /** Matches values whose non-null name contains the substring, ignoring case. */
    public static <T extends Nameable> Filter<T> nameContains(String substring) {
        // An empty substring matches every value whose name is non-null.
        String needle = Objects.requireNonNull(substring, "substring").toLowerCase(Locale.ROOT);
        return value -> value != null
                && value.getName() != null
                && value.getName().toLowerCase(Locale.ROOT).contains(needle);
    }

    /** Matches locatable values inside the selected area. */
    public static <T extends Locatable> Filter<T> inArea(Area area) {
        Objects.requireNonNull(area, "area");
        // A null area throws at construction, while null values are simply rejected.
        return value -> value != null && area.contains(value);
    }

    /** Matches locatable values within the requested distance of a reference tile. */
    public static <T extends Locatable> Filter<T> withinDistance(Tile origin, int distance) {
        Objects.requireNonNull(origin, "origin");
        if (distance < 0) {
            throw new IllegalArgumentException("distance must be non-negative");
        }
        // Distance 0 is allowed. How distance is measured is left to Tile.isWithinDistance.
        return value -> value != null && value.getTile().isWithinDistance(origin, distance);
    }
}
