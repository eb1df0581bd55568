package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;

/**
 * Combat-related query helpers.
 */
public final class Combat {
    /**
     * Returns the OSRS combat level from real stat levels, or -1 when stats are unavailable.
     */
    public static int getCombatLevel() {
        final int attack = Skills.getRealLevel(Skill.ATTACK);
        final int strength = Skills.getRealLevel(Skill.STRENGTH);
        final int defence = Skills.getRealLevel(Skill.DEFENCE);
        final int hitpoints = Skills.getRealLevel(Skill.HITPOINTS);
        final int prayer = Skills.getRealLevel(Skill.PRAYER);
        final int ranged = Skills.getRealLevel(Skill.RANGED);
        final int magic = Skills.getRealLevel(Skill.MAGIC);
        // Any level below 1 means stats are not loaded. Returning -1 here keeps
        // calculateCombatLevel from throwing.
        if (attack < 1 || strength < 1 || defence < 1 || hitpoints < 1
                || prayer < 1 || ranged < 1 || magic < 1) {
            return -1;
        }
        return calculateCombatLevel(attack, strength, defence, hitpoints, prayer, ranged, magic);
    }

    /**
     * Calculates the standard OSRS combat-level formula for explicit real stat levels.
     */
    public static int calculateCombatLevel(final int attack, final int strength, final int defence, final int hitpoints,
                                           final int prayer, final int ranged, final int magic) {
        checkLevel(attack);
        checkLevel(strength);
        checkLevel(defence);
        checkLevel(hitpoints);
        checkLevel(prayer);
        checkLevel(ranged);
        checkLevel(magic);
        // prayer / 2 is integer division, so odd prayer levels round down first. With all 99s, the
        // base is 0.25*(99+99+49)=61.75 and melee is 0.325*198=64.35, for a total of 126.
        final double base = 0.25 * (defence + hitpoints + prayer / 2);
        final double melee = 0.325 * (attack + strength);
        // Ranged and magic are each floored at 1.5 times the level before weighting. Only the best
        // of melee, ranged and magic is added to the base.
        final double rangedCombat = 0.325 * (int) Math.floor(ranged * 1.5);
        final double magicCombat = 0.325 * (int) Math.floor(magic * 1.5);
        return (int) Math.floor(base + Math.max(melee, Math.max(rangedCombat, magicCombat)));
    }

    /**
     * Returns current hitpoints as a percentage of real hitpoints, or -1 when unavailable.
     */
    public static int getHealthPercent() {
        final int current = Skills.getBoostedLevel(Skill.HITPOINTS);
        final int max = Skills.getRealLevel(Skill.HITPOINTS);
        if (current < 0 || max <= 0) {
            return -1;
        }
        // This is the integer percent of real hitpoints, clamped. 7 of 10 gives 70, and a boosted
        // 15 of 10 gives 100.
        return Math.max(0, Math.min(100, current * 100 / max));
    }

    /**
     * Returns true when the runtime reports the local player as in combat.
     */
    public static boolean isInCombat() {
        return GameEngine.isInCombat();
    }

    /**
     * Opens the combat tab.
     */
    public static boolean openTab() {
        return Tabs.open(Tab.COMBAT);
    }

    private static void checkLevel(final int level) {
        if (level < 1 || level > 126) {
            throw new IllegalArgumentException("skill levels must be between 1 and 126");
        }
    }
}
