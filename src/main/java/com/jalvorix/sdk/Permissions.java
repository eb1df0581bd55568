/*
 * Defines permission identifiers as strings in a prefix:action form and collects all fifteen into
 * one immutable set returned by all(). These values are what ScriptContext.hasPermission and
 * requirePermission receive, so a script passes one of these constants when checking access.
 * Nothing here holds state or needs an initialisation order.
 */
package com.jalvorix.sdk;

import java.util.Set;

/** Permission identifiers used by scripts. */
public final class Permissions
{
    /**
     * Permission checks compare these strings exactly, so a changed value no longer matches the
     * old one.
     */
    public static final String GAME_READ_POSITION = "game:read-position";
    public static final String GAME_READ_ENTITIES = "game:read-entities";
    public static final String GAME_READ_INVENTORY = "game:read-inventory";
    public static final String GAME_READ_EQUIPMENT = "game:read-equipment";
    public static final String GAME_READ_BANK = "game:read-bank";
    public static final String GAME_READ_MESSAGES = "game:read-messages";
    public static final String GAME_OBSERVE_OBJECTS = "game:observe-objects";
    public static final String GAME_INTERACT_OBJECT = "game:interact-object";
    public static final String GAME_INTERACT_WIDGET = "game:interact-widget";
    public static final String GAME_BANK = "game:bank";
    public static final String GAME_WALK = "game:walk";
    public static final String GAME_SESSION = "game:session";
    public static final String GAME_INTERACT_NPC = "game:interact-npc";
    public static final String GAME_HOP_WORLD = "game:hop-world";
    public static final String TELEMETRY_PUBLISH = "telemetry:publish";

    /**
     * Set.of fails class initialisation if two constants share a value, so each identifier must
     * stay distinct and be listed here to appear in all().
     */
    private static final Set<String> ALL = Set.of(
        GAME_READ_POSITION,
        GAME_READ_ENTITIES,
        GAME_READ_INVENTORY,
        GAME_READ_EQUIPMENT,
        GAME_READ_BANK,
        GAME_READ_MESSAGES,
        GAME_OBSERVE_OBJECTS,
        GAME_INTERACT_OBJECT,
        GAME_INTERACT_WIDGET,
        GAME_BANK,
        GAME_WALK,
        GAME_SESSION,
        GAME_INTERACT_NPC,
        GAME_HOP_WORLD,
        TELEMETRY_PUBLISH);

    /**
     * Returns the same unmodifiable set on every call.
     */
    public static Set<String> all()
    {
        return ALL;
    }
}
