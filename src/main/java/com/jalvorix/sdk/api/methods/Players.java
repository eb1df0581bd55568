/*
 * Answers player queries from the engine's player list, which is fetched fresh on every call and
 * then filtered with streams. Name matches compare lowercase forms under Locale.ROOT. Index and
 * name varargs are turned into sets of allowed values. Distance searches keep only players on the
 * same plane as a reference tile and pick the smallest distanceTo, and nearest also skips the
 * local player. Local-player helpers use GameEngine.getLocalPlayer, while the walking accessors
 * use the list entry flagged isLocal.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.LocalPlayer;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.util.Filter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

public final class Players
{
    public static LocalPlayer getLocal()
    {
        return GameEngine.getLocalPlayer();
    }

    public static List<Player> all()
    {
        return GameEngine.getPlayers();
    }

    public static List<Player> all(Filter<Player> filter)
    {
        // A null filter fails at once instead of being treated as "match everything".
        if (filter == null)
        {
            throw new NullPointerException("filter");
        }

        return all().stream().filter(filter::accept).collect(Collectors.toList());
    }

    public static List<Player> all(Integer... indices)
    {
        // Empty or null varargs give an empty list rather than every player. Null elements are
        // dropped before the set is built.
        if (indices == null || indices.length == 0)
        {
            return List.of();
        }

        final Set<Integer> allowed = Arrays.stream(indices)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());

        return all(player -> allowed.contains(player.getIndex()));
    }

    public static List<Player> all(String... names)
    {
        if (names == null || names.length == 0)
        {
            return List.of();
        }

        // Both sides are lowercased with Locale.ROOT, so "Bob" and "BOB" match the same player
        // regardless of the default locale.
        final Set<String> allowed = Arrays.stream(names)
            .filter(Objects::nonNull)
            .map(name -> name.toLowerCase(Locale.ROOT))
            .collect(Collectors.toSet());

        return all(player ->
                allowed.contains(player.getName().toLowerCase(Locale.ROOT)));
    }

    public static Optional<Player> getLocalEntity()
    {
        // Unlike getLocal, this returns the Player entry from the list, or empty when no entry is
        // flagged local.
        return all().stream().filter(Player::isLocal).findFirst();
    }

    public static Optional<Player> getByIndex(int index)
    {
        // If several entries share an index, the first in list order is returned.
        return all().stream().filter(player -> player.getIndex() == index).findFirst();
    }

    public static Optional<Player> getAtIndex(int index)
    {
        return getByIndex(index);
    }

    public static boolean referenceExists(int index)
    {
        return getByIndex(index).isPresent();
    }

    public static Player[] getArray()
    {
        return all().toArray(Player[]::new);
    }

    public static Optional<Player> getByName(String name)
    {
        if (name == null)
        {
            return Optional.empty();
        }
        final String normalized = name.toLowerCase(Locale.ROOT);
        return all().stream()
            .filter(player -> player.getName().toLowerCase(Locale.ROOT).equals(normalized))
            .findFirst();
    }

    public static Optional<Player> nearest()
    {
        // Although the filter accepts everyone, nearest still excludes the local player and anyone
        // on another plane.
        return nearest(player -> true);
    }

    public static Optional<Player> closest()
    {
        return nearest();
    }

    public static Optional<Player> closest(Filter<Player> filter)
    {
        return nearest(filter);
    }

    public static Optional<Player> closest(Filter<Player> filter, Tile toTile)
    {
        if (filter == null)
        {
            throw new NullPointerException("filter");
        }
        if (toTile == null)
        {
            throw new NullPointerException("toTile");
        }

        // The plane check runs before the caller's filter, so the filter only sees players on the
        // tile's plane. Unlike nearest, the local player is not excluded here.
        return all().stream()
            .filter(player -> player.getTile().plane == toTile.plane)
            .filter(filter::accept)
            .min(Comparator.comparingInt(player -> player.distanceTo(toTile)));
    }

    public static Optional<Player> closest(Integer... indices)
    {
        if (indices == null || indices.length == 0)
        {
            // Empty or null varargs give empty rather than the nearest of all players.
            return Optional.empty();
        }

        final Set<Integer> allowed = Arrays.stream(indices)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());

        return nearest(player -> allowed.contains(player.getIndex()));
    }

    public static Optional<Player> closest(String... names)
    {
        if (names == null || names.length == 0)
        {
            return Optional.empty();
        }

        final Set<String> allowed = Arrays.stream(names)
            .filter(Objects::nonNull)
            .map(name -> name.toLowerCase(Locale.ROOT))
            .collect(Collectors.toSet());

        return nearest(player ->
                allowed.contains(player.getName().toLowerCase(Locale.ROOT)));
    }

    public static Optional<Player> nearest(Filter<Player> filter)
    {
        if (filter == null)
        {
            throw new NullPointerException("filter");
        }

        // The origin is read once, so every candidate is measured from the same tile even if the
        // local player moves mid-stream. For example, a player one tile away on plane 1 is skipped
        // when the origin is on plane 0.
        final Tile origin = getTile();
        return all().stream()
            .filter(player -> !player.isLocal() && player.getTile().plane == origin.plane)
            .filter(filter::accept)
            .min(Comparator.comparingInt(player -> player.distanceTo(origin)));
    }

    public static Tile getTile()
    {
        return getLocal().getTile();
    }

    public static OptionalInt getSceneHeight()
    {
        return GameEngine.getLocalSceneHeight();
    }

    public static boolean isMoving()
    {
        return getLocal().isMoving();
    }

    public static List<Tile> getWalkingQueue()
    {
        // Gives an empty list when the player list holds no local entry.
        return getLocalEntity().map(Player::getWalkingQueue).orElse(List.of());
    }

    public static Optional<Tile> getWalkingDestination()
    {
        return getLocalEntity().flatMap(Player::getWalkingDestination);
    }

    public static Optional<Tile> getNextStep()
    {
        return getLocalEntity().flatMap(Player::getNextStep);
    }

    public static int distanceTo(Tile target)
    {
        return getLocal().distanceTo(target);
    }

    public static boolean isInArea(Area area)
    {
        return getLocal().isInArea(area);
    }

    public static int count(Filter<Player> filter)
    {
        // This counts through all(filter), so the local player and players on other planes are
        // included.
        return all(filter).size();
    }

    public static boolean exists(Filter<Player> filter)
    {
        // This goes through nearest, so the local player and players on other planes never count.
        // A filter matching only those gives false here even when count returns more than zero.
        return nearest(filter).isPresent();
    }
}
