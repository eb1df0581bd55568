/*
 * Defines the capability identifiers as lowercase, hyphen-joined string constants and gathers
 * every one of them into a single immutable set. Callers either compare against one constant or
 * fetch the whole set through all(). There is no state beyond these static finals, so nothing
 * needs initialising or calling in order. A new capability needs two edits, a constant and an
 * entry in the set literal; without the second, all() does not report it.
 */
package com.jalvorix.sdk;

import java.util.Set;

/** Human-readable integration capabilities exposed by the runtime. */
public final class Capabilities
{
    /**
     * Values are compared as plain strings, so a changed spelling no longer equals the old one
     * wherever it is matched.
     */
    public static final String PLAYER_ENUMERATION = "player-enumeration";
    public static final String PLAYER_ANIMATION = "player-animation";
    public static final String NPC_ENUMERATION = "npc-enumeration";
    public static final String SCENE_OBJECT_ENUMERATION = "scene-object-enumeration";
    public static final String SCENE_OBJECT_ANIMATION = "scene-object-animation";
    public static final String OBSERVED_OBJECT_CACHE = "observed-object-cache";
    public static final String GROUND_ITEM_ENUMERATION = "ground-item-enumeration";
    public static final String SKILLS = "skills";
    public static final String INVENTORY = "inventory";
    public static final String EQUIPMENT = "equipment";
    /**
     * Item actions come as three separate identifiers: the item alone, item on another item, and
     * item on a scene object.
     */
    public static final String INVENTORY_ITEM_ACTIONS = "inventory-item-actions";
    public static final String INVENTORY_ITEM_ON_ITEM_ACTIONS = "inventory-item-on-item-actions";
    public static final String INVENTORY_ITEM_ON_OBJECT_ACTIONS = "inventory-item-on-object-actions";
    public static final String NATIVE_WALKING = "native-walking";
    public static final String SESSION_CONTROL = "session-control";
    public static final String WORLD_STATE = "world-state";
    public static final String MEMBERSHIP_STATE = "membership-state";
    public static final String RUN_STATE = "run-state";
    public static final String RUN_CONTROL = "run-control";
    public static final String VARP_STATE = "varp-state";
    public static final String COMBAT_STATE = "combat-state";
    public static final String INSTANCE_STATE = "instance-state";
    public static final String QUETZAL_WHISTLE_CHARGES = "quetzal-whistle-charges";
    public static final String TAB_CONTROL = "tab-control";
    public static final String INVENTORY_SLOT_ACTIONS = "inventory-slot-actions";
    public static final String EQUIPMENT_SLOT_ACTIONS = "equipment-slot-actions";
    public static final String COMPONENT_ACTIONS = "component-actions";
    public static final String SEMANTIC_WIDGETS = "semantic-widgets";
    public static final String LIVE_WIDGET_BRIDGE = "live-widget-bridge";
    public static final String LIVE_WIDGET_ACTIONS = "live-widget-actions";
    public static final String LIVE_SPELL_NPC_ACTIONS = "live-spell-npc-actions";
    public static final String SPELL_COMPONENTS = "spell-components";
    public static final String CAMERA_CONTROL = "camera-control";
    public static final String SCENE_HEIGHT = "scene-height";
    public static final String BANK_STATE = "bank-state";
    public static final String BANK_ACTIONS = "bank-actions";
    public static final String BANK_PIN_STATE = "bank-pin-state";
    public static final String BANK_PIN_ACTIONS = "bank-pin-actions";

    /**
     * Set.of rejects duplicate and null elements during class initialisation, so two constants
     * sharing one string would stop the class from loading; the set's iteration order is
     * unspecified and does not follow declaration order.
     */
    private static final Set<String> ALL = Set.of(
        PLAYER_ENUMERATION,
        PLAYER_ANIMATION,
        NPC_ENUMERATION,
        SCENE_OBJECT_ENUMERATION,
        SCENE_OBJECT_ANIMATION,
        OBSERVED_OBJECT_CACHE,
        GROUND_ITEM_ENUMERATION,
        SKILLS,
        INVENTORY,
        EQUIPMENT,
        INVENTORY_ITEM_ACTIONS,
        INVENTORY_ITEM_ON_ITEM_ACTIONS,
        INVENTORY_ITEM_ON_OBJECT_ACTIONS,
        NATIVE_WALKING,
        SESSION_CONTROL,
        WORLD_STATE,
        MEMBERSHIP_STATE,
        RUN_STATE,
        RUN_CONTROL,
        VARP_STATE,
        COMBAT_STATE,
        INSTANCE_STATE,
        QUETZAL_WHISTLE_CHARGES,
        TAB_CONTROL,
        INVENTORY_SLOT_ACTIONS,
        EQUIPMENT_SLOT_ACTIONS,
        COMPONENT_ACTIONS,
        SEMANTIC_WIDGETS,
        LIVE_WIDGET_BRIDGE,
        LIVE_WIDGET_ACTIONS,
        LIVE_SPELL_NPC_ACTIONS,
        SPELL_COMPONENTS,
        CAMERA_CONTROL,
        SCENE_HEIGHT,
        BANK_STATE,
        BANK_ACTIONS,
        BANK_PIN_STATE,
        BANK_PIN_ACTIONS);

    /**
     * Returns the same shared unmodifiable set on every call, so callers cannot add or remove
     * entries.
     */
    public static Set<String> all()
    {
        return ALL;
    }
}
