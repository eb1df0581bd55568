package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.util.Filter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Static access to nearby NPCs.
 */
public final class Npcs {
    /**
     * Returns all local npcs.
     */
    public static List<Npc> all() {
        // Every query here calls this again, so results reflect the engine's NPC list at call
        // time.
        return GameEngine.getNpcs();
    }

    /**
     * Returns all npcs matching a predicate.
     */
    public static List<Npc> all(Filter<Npc> filter) {
        Objects.requireNonNull(filter, "filter");
        return all().stream().filter(filter::accept).collect(Collectors.toList());
    }

    /**
     * Returns all npcs with any of the supplied ids.
     */
    public static List<Npc> all(Integer... npcIds) {
        if (npcIds == null || npcIds.length == 0) {
            return List.of();
        }
        // Null ids are dropped. An array of only nulls returns an empty list.
        Set<Integer> idSet = Arrays.stream(npcIds)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        return all(npc -> idSet.contains(npc.getId()));
    }

    /**
     * Returns all npcs with any of the supplied names (case-insensitive).
     */
    public static List<Npc> all(String... npcNames) {
        if (npcNames == null || npcNames.length == 0) {
            return List.of();
        }
        Set<String> nameSet = Arrays.stream(npcNames)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        // Names match whole and case-insensitively under Locale.ROOT. There is no trimming or
        // substring search.
        return all(npc -> nameSet.contains(npc.getName().toLowerCase(Locale.ROOT)));
    }

    /**
     * Returns an Npc by index.
     *
     * @param index NPC index
     */
    public static Optional<Npc> getByIndex(int index) {
        // Scans the list and returns the first NPC with that index. Empty if none is loaded.
        return all().stream()
                .filter(npc -> npc.getIndex() == index)
                .findFirst();
    }

    /**
     * Returns an Npc by index.
     */
    public static Optional<Npc> getAtIndex(int index) {
        return getByIndex(index);
    }

    /**
     * Returns whether an Npc exists for the given index.
     */
    public static boolean referenceExists(int index) {
        return getByIndex(index).isPresent();
    }

    /**
     * Returns a mutable array snapshot of the current npcs.
     */
    public static Npc[] getArray() {
        // A new array each call. Writing to it leaves the list alone, but the Npc objects are
        // shared.
        return all().toArray(new Npc[0]);
    }

    /**
     * Returns npcs with the given npc id.
     *
     * @param npcId NPC definition ID
     */
    public static List<Npc> getById(int npcId) {
        return all().stream()
                .filter(npc -> npc.getId() == npcId)
                .collect(Collectors.toList());
    }

    /**
     * Returns npcs with the given npc name.
     */
    public static List<Npc> getByName(String npcName) {
        if (npcName == null) {
            return List.of();
        }

        String normalized = npcName.toLowerCase(Locale.ROOT);
        return all().stream()
                .filter(npc -> npc.getName().toLowerCase(Locale.ROOT).equals(normalized))
                .collect(Collectors.toList());
    }

    /**
     * Returns the nearest loaded npc, regardless of type.
     */
    public static Optional<Npc> nearest() {
        return nearest(npc -> true);
    }

    /**
     * Returns the nearest loaded npc, regardless of type.
     */
    public static Optional<Npc> closest() {
        return nearest();
    }

    /**
     * Returns the nearest npc matching a predicate.
     */
    public static Optional<Npc> closest(Filter<Npc> filter) {
        return nearest(filter);
    }

    /**
     * Returns the nearest npc matching a predicate to a destination tile.
     */
    public static Optional<Npc> closest(Filter<Npc> filter, Tile toTile) {
        Objects.requireNonNull(filter, "filter");
        // A null tile throws NullPointerException rather than returning empty.
        if (toTile == null) {
            throw new NullPointerException("toTile");
        }
        // Only NPCs on the tile's plane are considered. Ties keep the earlier NPC in list order.
        return all().stream()
                .filter(npc -> npc.getTile().plane == toTile.plane)
                .filter(filter::accept)
                .min((a, b) -> Integer.compare(a.distanceTo(toTile), b.distanceTo(toTile)));
    }

    /**
     * Returns the nearest npc with any of the supplied ids.
     */
    public static Optional<Npc> closest(Integer... npcIds) {
        if (npcIds == null || npcIds.length == 0) {
            return Optional.empty();
        }
        // The int id boxes, so a call with one int id resolves to this overload.
        Set<Integer> idSet = Arrays.stream(npcIds).collect(Collectors.toSet());
        return nearest(npc -> idSet.contains(npc.getId()));
    }

    /**
     * Returns the nearest npc with any of the supplied names.
     */
    public static Optional<Npc> closest(String... npcNames) {
        if (npcNames == null || npcNames.length == 0) {
            return Optional.empty();
        }
        Set<String> nameSet = Arrays.stream(npcNames)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        return nearest(npc -> nameSet.contains(npc.getName().toLowerCase(Locale.ROOT)));
    }

    /**
     * Returns the nearest npc matching a predicate.
     */
    public static Optional<Npc> nearest(Filter<Npc> filter) {
        Objects.requireNonNull(filter, "filter");
        // The player's tile is read once, so every NPC is measured from the same point.
        var playerTile = Players.getTile();
        // Only NPCs on the player's plane qualify. This differs from count(), which counts every
        // plane.
        return all().stream()
                .filter(npc -> npc.getTile().plane == playerTile.plane)
                .filter(filter::accept)
                .min((a, b) -> Integer.compare(a.distanceTo(playerTile), b.distanceTo(playerTile)));
    }

    /**
     * Interacts with an npc by loaded index and opcode.
     *
     * @param npcIndex loaded NPC index
     * @param opcode player action opcode to send
     */
    public static boolean interact(int npcIndex, int opcode) {
        // Nothing is sent unless the client reports it is ready. The opcode is passed on
        // unchecked.
        return Client.isActionReady() && GameEngine.interactNpc(npcIndex, opcode);
    }

    /**
     * Interacts with a resolved npc by opcode.
     */
    public static boolean interact(Npc npc, int opcode) {
        return npc != null && interact(npc.getIndex(), opcode);
    }

    /**
     * Interacts with a resolved npc by NpcAction Opcode.
     */
    public static boolean interact(Npc npc, NpcAction npcAction) {
        return npc != null && npcAction != null && interact(npc, npcAction.getOpcode());
    }

    /**
     * Interacts with the nearest npc with the given id.
     *
     * @param npcId NPC definition ID
     * @param action action to invoke
     */
    public static boolean interactNearestId(int npcId, NpcAction action) {
        // closest(npcId) boxes into closest(Integer...), so this targets the nearest NPC with that
        // id on the player's plane.
        return action != null && closest(npcId).map(npc -> interact(npc, action)).orElse(false);
    }

    /**
     * Interacts with the nearest npc with the given name.
     */
    public static boolean interact(String npcName, NpcAction npcAction) {
        // Targets the nearest NPC whose whole name matches case-insensitively.
        return npcAction != null && closest(npcName).map(npc -> interact(npc, npcAction)).orElse(false);
    }

    /**
     * Interacts with the nearest npc matching a predicate.
     */
    public static boolean interact(Filter<Npc> filter, NpcAction npcAction) {
        return npcAction != null && closest(filter).map(npc -> interact(npc, npcAction)).orElse(false);
    }

    /**
     * Counts npcs accepted by a predicate.
     */
    public static int count(Filter<Npc> filter) {
        // Counts across all planes, so count can be positive while exists(filter) is false.
        return all(filter).size();
    }

    /**
     * Limited to the player's plane, because it is built on nearest(). A null filter throws.
     */
    public static boolean exists(Filter<Npc> filter) {
        return nearest(filter).isPresent();
    }

    /**
     * A null or empty id array gives false.
     */
    public static boolean exists(Integer... npcIds) {
        return closest(npcIds).isPresent();
    }

    public static boolean exists(String... npcNames) {
        return closest(npcNames).isPresent();
    }
}
