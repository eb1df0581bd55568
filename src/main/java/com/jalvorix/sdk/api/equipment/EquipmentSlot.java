/*
 * Gives each worn-equipment slot two indexes: its tab position and its index in the worn-items
 * container. The two match up to SHIELD, then diverge because the container skips indexes 6, 8 and
 * 11.
 */
package com.jalvorix.sdk.api.equipment;

/**
 * The worn-equipment slots in equipment-tab order.
 */
public enum EquipmentSlot {
    HEAD(0, 0),
    CAPE(1, 1),
    AMULET(2, 2),
    WEAPON(3, 3),
    BODY(4, 4),
    SHIELD(5, 5),
    /**
     * From here the indexes differ: LEGS is tab slot 6 but container index 7, and AMMO is 10
     * against 13.
     */
    LEGS(6, 7),
    HANDS(7, 9),
    FEET(8, 10),
    RING(9, 12),
    AMMO(10, 13);

    /** The slot's position in the equipment tab, sent to GameEngine.interactEquipmentSlot. */
    private final int slot;
    /** The slot's index in the worn-items container, matched against Item.getSlot(). */
    private final int containerSlot;

    EquipmentSlot(int slot, int containerSlot) {
        this.slot = slot;
        this.containerSlot = containerSlot;
    }

    public int getSlot() {
        return slot;
    }

    public int getContainerSlot() {
        return containerSlot;
    }
}
