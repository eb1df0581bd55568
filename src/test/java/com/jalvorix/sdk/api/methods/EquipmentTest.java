/*
 * Tests Equipment reads and slot actions against worn items placed at EquipmentSlot container
 * indexes. Reads must go through container indexes, while interactions send tab positions and need
 * EQUIPMENT_SLOT_ACTIONS.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.equipment.EquipmentSlot;
import com.jalvorix.sdk.api.items.Item;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EquipmentTest {
    @BeforeEach
    void setUp() {
        GameEngine.reset();
        // Items are placed by container index, so reads by slot must translate; RING sits at index
        // 12.
        GameEngine.equipment.add(new Item(1351, 1, EquipmentSlot.WEAPON.getContainerSlot()));
        GameEngine.equipment.add(new Item(2552, 1, EquipmentSlot.RING.getContainerSlot()));
    }

    @Test
    void readsWornSlotsAndRemovesItems() {
        GameEngine.client.support(Capabilities.EQUIPMENT_SLOT_ACTIONS);
        // One per EquipmentSlot constant.
        assertEquals(11, Equipment.capacity());
        assertEquals(1351, Equipment.idAt(EquipmentSlot.WEAPON));
        assertEquals(2552, Equipment.idAt(EquipmentSlot.RING));
        assertTrue(Equipment.contains(EquipmentSlot.RING, 2552));
        assertTrue(Equipment.containsAny(EquipmentSlot.WEAPON, 1349, 1351));
        // An id of -1 does not match an empty slot.
        assertFalse(Equipment.containsAny(EquipmentSlot.HEAD, -1));
        assertTrue(Equipment.isEmpty(EquipmentSlot.HEAD));
        assertNull(Equipment.at(EquipmentSlot.HANDS));
        assertTrue(Equipment.isObservable());

        // RING is sent as its tab position, 9, not its container index, 12.
        assertTrue(Equipment.remove(EquipmentSlot.RING));
        // The call for LEGS' tab position 6 is still recorded; the false result reflects the empty
        // slot.
        assertFalse(Equipment.interact(EquipmentSlot.LEGS), "nothing worn there");
        assertTrue(Equipment.open());
        assertEquals(List.of("interactEquipmentSlot(9)", "interactEquipmentSlot(6)", "openTab(5)"), GameEngine.calls);
    }

    @Test
    void slotActionsNeedTheirCapability() {
        // Without the capability, the call returns false and nothing is recorded.
        assertFalse(Equipment.interact(EquipmentSlot.WEAPON));
        assertEquals(List.of(), GameEngine.calls);
        assertThrows(NullPointerException.class, () -> Equipment.at(null));
    }
}
