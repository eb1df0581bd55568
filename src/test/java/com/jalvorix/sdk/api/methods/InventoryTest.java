/*
 * Tests Inventory against four items in slots 0, 3, 5 and 27 of a 28-slot inventory. It covers id,
 * name and mixed lookups, slot queries, and the interactInventory strings recorded in
 * GameEngine.calls. Each action needs its own capability and sends the slot first; a refusal must
 * record no call.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.math.Tile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryTest {
    private static final Item AXE = new Item(1351, 1, 0, "Bronze axe", false, false, 0, List.of("Wield", "Use", "Drop"));
    private static final Item LOGS = new Item(1511, 1, 3, "Logs", false, false, 0, List.of("Use", "Drop"));
    private static final Item MORE_LOGS = new Item(1511, 4, 5, "Logs", false, false, 0, List.of("Use", "Drop"));
    /**
     * A blank first action lets the tests check that the first real action, "Use", is chosen
     * instead.
     */
    private static final Item TINDERBOX = new Item(590, 1, 27, "Tinderbox", false, false, 0, List.of("", "Use"));

    @BeforeEach
    void setUp() {
        GameEngine.reset();
        GameEngine.client.sceneBase(new Tile(3136, 3392));
        GameEngine.inventory.setItems(List.of(AXE, LOGS, MORE_LOGS, TINDERBOX));
    }

    @Test
    void queriesItemsAndSlots() {
        assertTrue(Inventory.contains(1511));
        // Name matching ignores case.
        assertTrue(Inventory.contains("LOGS"));
        // 995 is absent, so the lowest-slot logs in slot 3 are returned rather than the stack in
        // slot 5.
        assertEquals(Optional.of(LOGS), Inventory.get(995, 1511));
        assertTrue(Inventory.contains(995, 590));
        assertFalse(Inventory.contains(995, 440));
        assertTrue(Inventory.containsAll(1351, 590));
        assertFalse(Inventory.containsAll(1351, 995));
        assertTrue(Inventory.containsAll(List.of(AXE, 590, "tinderbox")));
        // Unsupported element types such as Float or a plain Object make the check fail.
        assertFalse(Inventory.containsAll(List.of(AXE, 1.5f, new Object())));
        // Stacks add up: 1 + 4 = 5 logs.
        assertEquals(5, Inventory.count(1511));
        assertEquals(5, Inventory.count("logs"));
        assertEquals(4, Inventory.occupiedSlots());
        // 28 slots minus 4 occupied leaves 24.
        assertEquals(24, Inventory.emptySlotCount());
        assertEquals(1, Inventory.getFirstEmptySlot());
        assertEquals(0, Inventory.getFirstFullSlot());
        assertEquals(3, Inventory.slot("Logs"));
        assertEquals("Tinderbox", Inventory.getNameForSlot(27));
        // An empty slot reports id -1.
        assertEquals(-1, Inventory.getIdForSlot(4));
        assertTrue(Inventory.slotContains(5, 995, 1511));
        assertTrue(Inventory.slotNameContains(0, "AXE"));
        assertTrue(Inventory.isSlotEmpty(4));
        // Slot 28 is outside 0 to 27, so it counts as neither empty nor full.
        assertFalse(Inventory.isSlotEmpty(28));
        assertFalse(Inventory.isSlotFull(28));
        assertTrue(Inventory.onlyContains(1351, 1511, 590));
        // Every held item must be listed, so the axe alone is not enough.
        assertFalse(Inventory.onlyContains(1351));
        // The result keeps inventory order with the logs removed.
        assertEquals(List.of(AXE, TINDERBOX), Inventory.except(item -> item.getId() == 1511));
        assertFalse(Inventory.isFull());
    }

    @Test
    void sendsActionsWithTheSlotFirst() {
        GameEngine.client.support(Capabilities.INVENTORY_SLOT_ACTIONS)
                .support(Capabilities.INVENTORY_ITEM_ACTIONS)
                .support(Capabilities.INVENTORY_ITEM_ON_OBJECT_ACTIONS);
        SceneObject fire = new SceneObject(26185, "Fire", new Tile(3140, 3400));
        GameEngine.objects.add(fire);

        // With no action given, the axe's first action, Wield, is sent; the tinderbox's blank
        // first action is skipped in favour of Use.
        assertTrue(Inventory.interactSlot(0));
        assertTrue(Inventory.interactSlot(27));
        // The action is trimmed, and the first matching slot, 3, is used.
        assertTrue(Inventory.interact(1511, " Drop "));
        // Dropping an Item uses that item's own slot, 5.
        assertTrue(Inventory.drop(MORE_LOGS));
        // "use" matches Use regardless of case, but it is sent as written.
        assertTrue(Inventory.interact(AXE, "use"));
        // The primary action is sent verbatim even though "Light" is not in the item's action
        // list.
        assertTrue(Inventory.interactPrimary(TINDERBOX, "Light"));
        // The 4 and 8 are the fire's tile minus the scene base: 3140−3136 and 3400−3392.
        assertTrue(Inventory.use(LOGS, fire));
        assertTrue(Inventory.open());
        assertEquals(List.of(
                "interactInventoryItemAction(0, 1351, Wield)",
                "interactInventoryItemAction(27, 590, Use)",
                "interactInventoryItemAction(3, 1511, Drop)",
                "interactInventoryItemAction(5, 1511, Drop)",
                "interactInventoryItemAction(0, 1351, use)",
                "interactInventoryItemPrimaryAction(27, 590, Light)",
                "interactInventoryItemOnObject(3, 1511, 4, 8, 26185, 1)",
                "openTab(4)"), GameEngine.calls);
    }

    @Test
    void refusesActionsItCannotSend() {
        // Each action is refused for lack of its own capability.
        assertFalse(Inventory.interactSlot(0), "no slot-action capability");
        assertFalse(Inventory.drop(LOGS), "no item-action capability");
        assertFalse(Inventory.use(LOGS, new SceneObject(1, "Fire", new Tile())), "no item-on-object capability");
        // Item-on-object support stays off, and the slot checks below run with capabilities on.
        GameEngine.client.support(Capabilities.INVENTORY_SLOT_ACTIONS).support(Capabilities.INVENTORY_ITEM_ACTIONS);
        assertFalse(Inventory.interactSlot(4), "empty slot");
        assertFalse(Inventory.interactSlot(28), "out of range");
        assertFalse(Inventory.interact(AXE, "Eat"), "action not listed");
        assertFalse(Inventory.interact(AXE, " "));
        assertFalse(Inventory.interact(995, "Drop"), "item not held");
        // A null item is refused rather than throwing.
        assertFalse(Inventory.interactPrimary(null, "Use"));
        assertEquals(List.of(), GameEngine.calls);
    }
}
