/*
 * Checks that Skills and Combat derive levels, experience progress, totals and combat stats from
 * the host's per-skill maps of current level, real level and experience. It also checks that stats
 * missing from those maps give -1 or 0 rather than errors, and that bad arguments throw.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkillsAndCombatTest {
    @BeforeEach
    void resetHost() {
        GameEngine.reset();
    }

    /**
     * Keys all three maps by the skill's id, so one call fully defines a skill.
     */
    private static void skill(Skill skill, int current, int real, int experience) {
        GameEngine.currentLevels.put(skill.getId(), current);
        GameEngine.realLevels.put(skill.getId(), real);
        GameEngine.experience.put(skill.getId(), experience);
    }

    @Test
    void readsLevelsExperienceAndCombatFromTheEngine() {
        for (Skill skill : Skill.values()) {
            // Every skill starts at level 1 with no experience, so none is missing from the maps.
            skill(skill, 1, 1, 0);
        }
        skill(Skill.HITPOINTS, 7, 10, 1_154);
        skill(Skill.ATTACK, 2, 2, 128);
        GameEngine.inCombat = true;

        assertEquals(2, Skills.getRealLevel(Skill.ATTACK));
        assertEquals(7, Skills.getBoostedLevel(Skill.HITPOINTS));
        // Attack has 128 xp, and 46 more reaches the 174 needed for level 3.
        assertEquals(46, Skills.getExperienceToNextLevel(Skill.ATTACK));
        // Progress is measured from level 2's 83 xp: (128 - 83) / (174 - 83) = 45 / 91, which
        // truncates to 49 percent.
        assertEquals(49, Skills.getPercentToNextLevel(Skill.ATTACK));
        assertEquals(1_154, Skills.getExperienceToLevel(Skill.WOODCUTTING, 10));
        assertEquals(33, Skills.getTotalLevel());
        assertEquals(1_282L, Skills.getTotalExperience());
        assertEquals(Skill.values().length, Skills.getLevels().length);
        // The combat level is computed from the stored levels; with attack 2, hitpoints 10 and the
        // rest at 1, it comes to 3.
        assertEquals(3, Combat.getCombatLevel());
        // Current over real hitpoints: 7 / 10 gives 70.
        assertEquals(70, Combat.getHealthPercent());
        assertTrue(Combat.isInCombat());
    }

    @Test
    void unavailableStatsReportSentinels() {
        // Only attack is set, so every other skill is missing from the maps.
        skill(Skill.ATTACK, 99, 99, 13_034_431);
        assertEquals(-1, Combat.getCombatLevel());
        assertEquals(-1, Combat.getHealthPercent());
        assertEquals(-1, Skills.getExperienceToLevel(Skill.MINING, 2));
        assertEquals(0, Skills.getExperienceToNextLevel(Skill.MINING));
        assertEquals(0, Skills.getPercentToNextLevel(Skill.MINING));
        // Missing skills add nothing, so the total is attack's 99 alone.
        assertEquals(99, Skills.getTotalLevel());
        assertFalse(Combat.isInCombat());
        assertThrows(NullPointerException.class, () -> Skills.getRealLevel(null));
        // A target level above the supported range is rejected.
        assertThrows(IllegalArgumentException.class, () -> Skills.getExperienceToLevel(Skill.ATTACK, 127));
    }
}
