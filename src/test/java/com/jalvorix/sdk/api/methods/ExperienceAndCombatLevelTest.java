/*
 * Tests Skills' level and experience conversions and Combat's combat-level formula, including the
 * cap of 126 for very large experience and the range checks on levels, experience and hitpoints.
 */
package com.jalvorix.sdk.api.methods;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExperienceAndCombatLevelTest {
    @Test
    void convertsBetweenLevelsAndExperience() {
        assertEquals(0, Skills.getExperienceForLevel(1));
        assertEquals(83, Skills.getExperienceForLevel(2));
        assertEquals(174, Skills.getExperienceForLevel(3));
        assertEquals(13_034_431, Skills.getExperienceForLevel(99));
        // Level 2 starts at exactly 83 experience; 82 stays level 1, and 99 works the same way.
        assertEquals(1, Skills.getLevelForExperience(82));
        assertEquals(2, Skills.getLevelForExperience(83));
        assertEquals(98, Skills.getLevelForExperience(13_034_430));
        assertEquals(99, Skills.getLevelForExperience(13_034_431));
        // Experience is capped at level 126; asking for level 127's experience throws.
        assertEquals(126, Skills.getLevelForExperience(Integer.MAX_VALUE));
    }

    @Test
    void calculatesCombatLevelFromTheBestStyle() {
        assertEquals(126, Combat.calculateCombatLevel(99, 99, 99, 99, 99, 99, 99));
        // 0.25 × (1 + 10 + 0) = 2.75. The best other term is 0.325 × (1 + 1) = 0.65, so the total
        // is 3.4, which floors to 3.
        assertEquals(3, Combat.calculateCombatLevel(1, 1, 1, 10, 1, 1, 1));
        // A pure mage: 0.25 * (1 + 10 + 0) + 0.325 * floor(99 * 1.5) = 2.75 + 48.1
        assertEquals(50, Combat.calculateCombatLevel(1, 1, 1, 10, 1, 1, 99));
    }

    @Test
    void rejectsLevelsAndExperienceOutOfRange() {
        assertThrows(IllegalArgumentException.class, () -> Skills.getExperienceForLevel(0));
        assertThrows(IllegalArgumentException.class, () -> Skills.getExperienceForLevel(127));
        assertThrows(IllegalArgumentException.class, () -> Skills.getLevelForExperience(-1));
        // Hitpoints of 0 are rejected.
        assertThrows(IllegalArgumentException.class, () -> Combat.calculateCombatLevel(1, 1, 1, 0, 1, 1, 1));
    }
}
