package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.equipment.EquipmentSlot;
import com.jalvorix.sdk.api.items.Item;

import java.util.List;
import java.util.Objects;

/**
 * Worn-equipment query helpers.
 */
public final class Equipment {
    /**
     * Returns the number of known worn-equipment slots.
     */
    public static int capacity() {
        // Counts enum constants, not worn items, so the result is the same whether or not anything
        // is worn.
        return EquipmentSlot.values().length;
    }

    /**
     * Returns every non-empty worn-equipment item.
     */
    public static List<Item> all() {
        return GameEngine.getEquipmentItems();
    }

    /**
     * Returns the item in a specific worn-equipment slot, or null when that slot is empty.
     */
    public static Item at(final EquipmentSlot slot) {
        Objects.requireNonNull(slot, "slot");
        // Matching uses the container slot number, while interact below sends getSlot instead.
        final int containerSlot = slot.getContainerSlot();
        // Null entries are skipped, and the first item in the slot wins.
        for (final Item item : all()) {
            if (item != null && item.getSlot() == containerSlot) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the item id in a worn-equipment slot, or -1 when the slot is empty.
     */
    public static int idAt(final EquipmentSlot slot) {
        final Item item = at(slot);
        return item == null ? -1 : item.getId();
    }

    /**
     * Returns true when the item id is currently worn in the requested slot.
     */
    public static boolean contains(final EquipmentSlot slot, final int itemId) {
        // An empty slot reports -1, so contains(slot, -1) is true for an empty slot.
        return idAt(slot) == itemId;
    }

    /**
     * Returns true when any item id is currently worn in the requested slot.
     */
    public static boolean containsAny(final EquipmentSlot slot, final int... itemIds) {
        if (itemIds == null || itemIds.length == 0) {
            return false;
        }
        final int equipped = idAt(slot);
        // An empty slot returns false here even when -1 is among the ids.
        if (equipped < 0) {
            return false;
        }
        for (final int itemId : itemIds) {
            if (itemId == equipped) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no item is reported in the requested equipment slot.
     */
    public static boolean isEmpty(final EquipmentSlot slot) {
        return at(slot) == null;
    }

    /**
     * Returns true when at least one worn-equipment item is reported.
     */
    public static boolean isObservable() {
        // This is false both when nothing is worn and when nothing is reported, so those two cases
        // look alike.
        return !all().isEmpty();
    }

    /**
     * Opens the equipment tab.
     */
    public static boolean open() {
        return Tabs.open(Tab.EQUIPMENT);
    }

    /**
     * Interacts with a worn-equipment slot when the runtime supports equipment-slot actions.
     */
    public static boolean interact(final EquipmentSlot slot) {
        Objects.requireNonNull(slot, "slot");
        // Returns false without calling the bridge when equipment-slot actions are not advertised.
        return Client.supports(Capabilities.EQUIPMENT_SLOT_ACTIONS)
            && GameEngine.interactEquipmentSlot(slot.getSlot());
    }

    /**
     * Removes the item in a worn-equipment slot by interacting with it.
     */
    public static boolean remove(final EquipmentSlot slot) {
        // Sends the same slot interaction as interact, with no prior check that the slot holds an
        // item.
        return interact(slot);
    }
}
