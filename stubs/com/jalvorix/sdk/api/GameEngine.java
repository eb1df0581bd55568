package com.jalvorix.sdk.api;

import com.jalvorix.sdk.GameMessage;
import com.jalvorix.sdk.api.bank.BankSnapshot;
import com.jalvorix.sdk.api.entities.GroundItem;
import com.jalvorix.sdk.api.entities.LocalPlayer;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.equipment.EquipmentSlot;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import com.jalvorix.sdk.api.widgets.Widget;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;
import com.jalvorix.sdk.testing.FakeClient;
import com.jalvorix.sdk.testing.FakeInventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the game client's injected payload (the host), which supplies GameEngine when
 * scripts run in the game. That host cannot be had here, so this class keeps the SDK GameEngine's
 * public static signatures over plain in-memory state that tests and the example set. It sits on
 * the test class path only, where it shadows the SDK's GameEngine. It models no game rules: each
 * action is recorded in {@link #calls} and answers true only when its target is in the state, and
 * only the plain effects the SDK waits on (walking, logout, world hop, tab, run flag, tick) change
 * anything.
 */
public final class GameEngine {
    public static FakeClient client = new FakeClient();
    public static FakeInventory inventory = new FakeInventory();
    public static final List<Player> players = new ArrayList<>();
    public static final List<Npc> npcs = new ArrayList<>();
    public static final List<SceneObject> objects = new ArrayList<>();
    public static final List<GroundItem> groundItems = new ArrayList<>();
    public static final List<Item> equipment = new ArrayList<>();
    public static final List<Widget> widgets = new ArrayList<>();
    public static final List<WidgetSnapshot> snapshots = new ArrayList<>();
    public static final List<GameMessage> messages = new ArrayList<>();
    /** Skill values by skill id; an absent id reads as -1, unavailable. */
    public static final Map<Integer, Integer> currentLevels = new HashMap<>();
    public static final Map<Integer, Integer> realLevels = new HashMap<>();
    public static final Map<Integer, Integer> experience = new HashMap<>();
    /** One line per action call: its name and arguments. */
    public static final List<String> calls = new ArrayList<>();
    public static Optional<CollisionMap> collisionMap = Optional.empty();
    public static BankSnapshot bank = BankSnapshot.empty();
    public static int world = 301;
    public static OptionalInt sceneHeight = OptionalInt.empty();
    public static boolean inCombat;
    public static boolean runEnabled;
    public static int openTab = -1;
    public static long tick;
    public static int localAnimation = -1;
    private static LocalPlayer local;

    /** Clears every field back to its starting value. */
    public static void reset() {
        client = new FakeClient();
        inventory = new FakeInventory();
        Stream.of(players, npcs, objects, groundItems, equipment, widgets, snapshots, messages, calls)
                .forEach(List::clear);
        Stream.of(currentLevels, realLevels, experience).forEach(Map::clear);
        collisionMap = Optional.empty();
        bank = BankSnapshot.empty();
        world = 301;
        sceneHeight = OptionalInt.empty();
        inCombat = false;
        runEnabled = false;
        openTab = -1;
        tick = 0;
        localAnimation = -1;
        local = null;
    }

    /**
     * Puts the player, which must be flagged local, in the players list in place of the previous
     * local player, and keeps getLocalPlayer in step with its tile and moving flag.
     */
    public static void setLocalPlayer(Player player) {
        if (!player.isLocal()) {
            throw new IllegalArgumentException("the local player must be flagged local");
        }
        players.removeIf(Player::isLocal);
        players.add(0, player);
        Tile tile = player.getTile();
        boolean moving = player.isMoving();
        local = new LocalPlayer() {
            @Override
            public Tile getTile() {
                return tile;
            }

            @Override
            public boolean isMoving() {
                return moving;
            }

            @Override
            public int getAnimation() {
                return localAnimation;
            }
        };
    }

    private static boolean record(String name, boolean result, Object... arguments) {
        calls.add(name + Stream.of(arguments).map(String::valueOf).collect(Collectors.joining(", ", "(", ")")));
        return result;
    }

    private static boolean holds(int slot, int itemId) {
        return inventory.all().stream().anyMatch(item -> item.getSlot() == slot && item.getId() == itemId);
    }

    private static boolean hasNpc(int index) {
        return npcs.stream().anyMatch(npc -> npc.getIndex() == index);
    }

    private static boolean hasSnapshot(int id) {
        return snapshots.stream().anyMatch(snapshot -> snapshot.getId() == id);
    }

    private static boolean hasObject(int id, Tile tile) {
        return objects.stream().anyMatch(object -> object.getId() == id && object.getTile().equals(tile));
    }

    /** Puts the local player on the tile, not moving and with an empty walking queue. */
    private static void standStill(Player current, Tile tile) {
        setLocalPlayer(new Player(current.getIndex(), current.getName(), tile, false, true));
    }

    private static Optional<Player> localEntity() {
        return players.stream().filter(Player::isLocal).findFirst();
    }

    public static LocalPlayer getLocalPlayer() {
        return local;
    }

    public static OptionalInt getLocalSceneHeight() {
        return sceneHeight;
    }

    public static Set<String> getCapabilities() {
        return client.capabilities();
    }

    public static int getCurrentWorld() {
        return world;
    }

    public static OptionalInt getVarp(int id) {
        return client.getVarp(id);
    }

    public static List<Player> getPlayers() {
        return List.copyOf(players);
    }

    public static List<Npc> getNpcs() {
        return List.copyOf(npcs);
    }

    public static int getCurrentSkillLevel(int id) {
        return currentLevels.getOrDefault(id, -1);
    }

    public static int getRealSkillLevel(int id) {
        return realLevels.getOrDefault(id, -1);
    }

    public static int getSkillExperience(int id) {
        return experience.getOrDefault(id, -1);
    }

    public static List<SceneObject> getGameObjects() {
        return List.copyOf(objects);
    }

    public static List<GroundItem> getGroundItems() {
        return List.copyOf(groundItems);
    }

    public static List<Item> getInventoryItems() {
        return inventory.all();
    }

    public static List<Item> getEquipmentItems() {
        return List.copyOf(equipment);
    }

    public static List<Widget> getWidgets() {
        return List.copyOf(widgets);
    }

    public static List<WidgetSnapshot> getWidgetSnapshots() {
        return List.copyOf(snapshots);
    }

    public static List<GameMessage> getGameMessages() {
        return List.copyOf(messages);
    }

    public static Optional<CollisionMap> getCollisionMap() {
        return collisionMap;
    }

    public static BankSnapshot getBankSnapshot() {
        return bank;
    }

    /** Read the way Bank sends them: action, id, amount, slot, text. */
    public static boolean bankAction(
            String action,
            int id,
            int amount,
            int slot,
            String text
    ) {
        return record("bankAction", "open".equals(action) || bank.isOpen(), action, id, amount, slot, text);
    }

    public static boolean bankPinDigit(int keypadSlot) {
        return record("bankPinDigit", bank.isPinOpen(), keypadSlot);
    }

    public static Tile getSceneBase() {
        return client.sceneBase();
    }

    public static boolean isLoggedIn() {
        return client.isLoggedIn();
    }

    public static boolean isInCombat() {
        return inCombat;
    }

    public static long getGameTickSequence() {
        return tick;
    }

    public static long waitForNextTick(long minimumTicks, long maximumTicks) {
        record("waitForNextTick", true, minimumTicks, maximumTicks);
        tick += Math.max(1L, minimumTicks);
        return tick;
    }

    public static boolean isActionReady() {
        return client.isActionReady();
    }

    public static boolean isTileLoaded(Tile tile) {
        return client.isTileLoaded(tile);
    }

    public static boolean interactObject(int id, Tile tile, int opcode) {
        return record("interactObject", hasObject(id, tile), id, tile, opcode);
    }

    public static boolean interactGroundItem(int id, Tile tile, int opcode) {
        boolean present = groundItems.stream().anyMatch(item -> item.getId() == id && item.getTile().equals(tile));
        return record("interactGroundItem", present, id, tile, opcode);
    }

    public static boolean interactNpc(int index, int opcode) {
        return record("interactNpc", hasNpc(index), index, opcode);
    }

    /** Moves the local player onto a loaded tile at once. */
    public static boolean walk(Tile tile) {
        Optional<Player> player = localEntity();
        boolean moves = player.isPresent() && client.isTileLoaded(tile);
        if (moves) {
            standStill(player.get(), tile);
        }
        return record("walk", moves, tile);
    }

    public static boolean cancelWalk() {
        Optional<Player> player = localEntity();
        player.ifPresent(current -> standStill(current, current.getTile()));
        return record("cancelWalk", player.isPresent());
    }

    public static boolean useFairyRing(String code) {
        return record("useFairyRing", true, code);
    }

    public static boolean hopWorld(int world) {
        GameEngine.world = world;
        return record("hopWorld", true, world);
    }

    public static boolean logout() {
        client.loggedIn(false);
        return record("logout", true);
    }

    public static boolean openTab(int tabIndex) {
        openTab = tabIndex;
        return record("openTab", true, tabIndex);
    }

    public static boolean interactInventorySlot(int slot) {
        boolean occupied = inventory.all().stream().anyMatch(item -> item.getSlot() == slot);
        return record("interactInventorySlot", occupied, slot);
    }

    public static boolean interactInventoryItem(int slot, int itemId, int opcode) {
        return record("interactInventoryItem", holds(slot, itemId), slot, itemId, opcode);
    }

    public static boolean interactInventoryItemAction(int slot, int itemId, String action) {
        return record("interactInventoryItemAction", holds(slot, itemId), slot, itemId, action);
    }

    public static boolean interactInventoryItemOnItem(
            int slot,
            int itemId,
            int targetSlot,
            int targetItemId
    ) {
        return record("interactInventoryItemOnItem", holds(slot, itemId) && holds(targetSlot, targetItemId),
                slot, itemId, targetSlot, targetItemId);
    }

    /** The object is looked up at the scene base plus the local coordinates. */
    public static boolean interactInventoryItemOnObject(
            int slot,
            int itemId,
            int localX,
            int localY,
            int targetId,
            int opcode
    ) {
        Tile tile = client.sceneBase().translate(localX, localY);
        return record("interactInventoryItemOnObject", holds(slot, itemId) && hasObject(targetId, tile),
                slot, itemId, localX, localY, targetId, opcode);
    }

    public static boolean interactInventoryItemOnNpc(int slot, int itemId, int npcIndex, int opcode) {
        return record("interactInventoryItemOnNpc", holds(slot, itemId) && hasNpc(npcIndex),
                slot, itemId, npcIndex, opcode);
    }

    /** The slot is the equipment-tab position; worn items carry their container slot. */
    public static boolean interactEquipmentSlot(int slot) {
        boolean worn = Stream.of(EquipmentSlot.values())
                .filter(equipmentSlot -> equipmentSlot.getSlot() == slot)
                .anyMatch(equipmentSlot -> equipment.stream()
                        .anyMatch(item -> item.getSlot() == equipmentSlot.getContainerSlot()));
        return record("interactEquipmentSlot", worn, slot);
    }

    public static boolean cameraNorth() {
        return record("cameraNorth", true);
    }

    public static boolean interactInventoryItemPrimaryAction(int slot, int itemId, String action) {
        return record("interactInventoryItemPrimaryAction", holds(slot, itemId), slot, itemId, action);
    }

    public static boolean interactComponent(int widgetId, int child, int item, String action) {
        return record("interactComponent", hasSnapshot(widgetId), widgetId, child, item, action);
    }

    public static boolean interactWidget(WidgetSnapshot widget, String action) {
        return record("interactWidget", hasSnapshot(widget.getId()), widget.getId(), action);
    }

    public static boolean castSpellOnNpc(WidgetSnapshot widget, Npc npc) {
        return record("castSpellOnNpc", hasNpc(npc.getIndex()), widget.getId(), npc.getIndex());
    }

    public static boolean setRunEnabled(boolean enabled) {
        runEnabled = enabled;
        return record("setRunEnabled", true, enabled);
    }
}
