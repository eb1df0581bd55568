/*
 * Lists the skills with ids 0 to 22 in declaration order, so each constant's id equals its
 * ordinal; getId returns that id for the engine's skill lookups.
 */
package com.jalvorix.sdk.api.methods;

/**
 * The game's skills in the engine's skill-id order. Each id is passed as-is to the GameEngine
 * skill lookups, and Skills reads values() in this order.
 */
public enum Skill
{
    /**
     * Reordering or inserting a constant would break the id-equals-ordinal match that reading
     * values() in order relies on.
     */
    ATTACK(0),
    DEFENCE(1),
    STRENGTH(2),
    HITPOINTS(3),
    RANGED(4),
    PRAYER(5),
    MAGIC(6),
    COOKING(7),
    WOODCUTTING(8),
    FLETCHING(9),
    FISHING(10),
    FIREMAKING(11),
    CRAFTING(12),
    SMITHING(13),
    MINING(14),
    HERBLORE(15),
    AGILITY(16),
    THIEVING(17),
    SLAYER(18),
    FARMING(19),
    RUNECRAFT(20),
    HUNTER(21),
    CONSTRUCTION(22);

    private final int id;

    Skill(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
