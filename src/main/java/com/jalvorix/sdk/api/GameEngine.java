package com.jalvorix.sdk.api;

import com.jalvorix.sdk.GameMessage;
import com.jalvorix.sdk.api.bank.BankSnapshot;
import com.jalvorix.sdk.api.entities.GroundItem;
import com.jalvorix.sdk.api.entities.LocalPlayer;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.widgets.Widget;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

/**
 * Declares static entry points for two kinds of work: reading game state (local player, players,
 * NPCs, scene objects, ground items, inventory, equipment, widgets, messages, bank, collision map
 * and ticks), and issuing actions (walking, interactions, bank input, world hops, logout, run
 * toggling). The class holds no fields, so its methods share no state and need no particular call
 * order. Every body shown throws UnsupportedOperationException with the same message before
 * looking at any argument. A caller on this path therefore never gets a return value and must be
 * ready for that exception.
 */
public final class GameEngine {
    public static LocalPlayer getLocalPlayer() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Returns an OptionalInt rather than a sentinel int, so callers must handle the empty case;
     * the body throws before producing either form.
     */
    public static OptionalInt getLocalSceneHeight() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static Set<String> getCapabilities() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static int getCurrentWorld() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * The OptionalInt result lets an absent value be told apart from a stored zero; no range check
     * is applied to id, because the body throws first.
     */
    public static OptionalInt getVarp(int id) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<Player> getPlayers() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<Npc> getNpcs() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * The three skill getters share a bare int id key and return plain ints, so unlike getVarp
     * they have no empty form to test.
     */
    public static int getCurrentSkillLevel(int id) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static int getRealSkillLevel(int id) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static int getSkillExperience(int id) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<SceneObject> getGameObjects() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<GroundItem> getGroundItems() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<Item> getInventoryItems() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<Item> getEquipmentItems() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<Widget> getWidgets() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<WidgetSnapshot> getWidgetSnapshots() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static List<GameMessage> getGameMessages() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Wrapped in Optional, while getBankSnapshot returns BankSnapshot directly;
     * BankSnapshot.empty() gives a non-null all-default value of that type for code that needs
     * one.
     */
    public static Optional<CollisionMap> getCollisionMap() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static BankSnapshot getBankSnapshot() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * None of action, id, slot, propertiesDialog or text is checked for null or range here; the
     * call fails with the exception regardless of the argument values.
     */
    public static boolean bankAction(
            String action,
            int id,
            int slot,
            int propertiesDialog,
            String text
    ) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * The argument is named as a keypad slot; no bound is applied to it in this body.
     */
    public static boolean bankPinDigit(int keypadSlot) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static Tile getSceneBase() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean isLoggedIn() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean isInCombat() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static long getGameTickSequence() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Takes a lower and an upper tick bound and returns a long. Nothing here checks that
     * minimumTicks is at most maximumTicks or rejects negatives; every pair reaches the same
     * throw.
     */
    public static long waitForNextTick(long minimumTicks, long maximumTicks) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean isActionReady() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean isTileLoaded(Tile tile) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Objects and ground items are addressed by id plus Tile, while interactNpc takes only an NPC
     * index; the int opcode is not constrained in any of these bodies.
     */
    public static boolean interactObject(int id, Tile tile, int opcode) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactGroundItem(int id, Tile tile, int opcode) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactNpc(int index, int opcode) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean walk(Tile tile) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean cancelWalk() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean useFairyRing(String code) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean hopWorld(int world) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean logout() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean openTab(int tabIndex) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactInventorySlot(int slot) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * The inventory variants differ in how the action is chosen: an int opcode here, an action
     * string in interactInventoryItemAction and interactInventoryItemPrimaryAction, and no action
     * at all in interactInventorySlot.
     */
    public static boolean interactInventoryItem(int slot, int itemId, int opcode) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactInventoryItemAction(int slot, int itemId, String action) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Both the source and the target are given as a slot plus item id pair.
     */
    public static boolean interactInventoryItemOnItem(
            int slot,
            int itemId,
            int targetSlot,
            int targetItemId
    ) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * The target position is passed as separate localX and localY ints plus a target id, not as a
     * Tile as in interactObject.
     */
    public static boolean interactInventoryItemOnObject(
            int slot,
            int itemId,
            int localX,
            int localY,
            int targetId,
            int opcode
    ) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactInventoryItemOnNpc(int slot, int itemId, int npcIndex, int opcode) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactEquipmentSlot(int slot) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean cameraNorth() {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactInventoryItemPrimaryAction(int slot, int itemId, String action) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Addresses the component by raw widgetId, child and item ints, whereas interactWidget and
     * castSpellOnNpc take a WidgetSnapshot.
     */
    public static boolean interactComponent(int widgetId, int child, int item, String action) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean interactWidget(WidgetSnapshot widget, String action) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    public static boolean castSpellOnNpc(WidgetSnapshot widget, Npc npc) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }

    /**
     * Takes the wanted run state as a boolean argument, not as a toggle.
     */
    public static boolean setRunEnabled(boolean enabled) {
        throw new UnsupportedOperationException("Valhalla APIs execute only inside the Android payload");
    }
}
