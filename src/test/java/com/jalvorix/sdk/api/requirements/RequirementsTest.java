/*
 * Checks the Requirement types against skill levels and the player position held in GameEngine's
 * static state, which setUp clears and refills before each test. Every skill is level 1 except
 * hitpoints (real 10) and woodcutting (real 30, current 33), and the local player stands on (3222,
 * 3218). The expected results below are traced from these values, and ConditionalRequirement
 * combines the simpler checks with AND, OR and NOT.
 */
package com.jalvorix.sdk.api.requirements;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.Skill;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RequirementsTest {
    @BeforeEach
    void setUp() {
        // Clears levels and the local player from earlier tests before refilling them.
        GameEngine.reset();
        for (Skill skill : Skill.values()) {
            GameEngine.realLevels.put(skill.getId(), 1);
            GameEngine.currentLevels.put(skill.getId(), 1);
        }
        GameEngine.realLevels.put(Skill.HITPOINTS.getId(), 10);
        GameEngine.realLevels.put(Skill.WOODCUTTING.getId(), 30);
        // A current level above the real one acts as a boost, which only the boosted check reads.
        GameEngine.currentLevels.put(Skill.WOODCUTTING.getId(), 33);
        GameEngine.setLocalPlayer(new Player(0, "Me", new Tile(3222, 3218), false, true));
    }

    @Test
    void evaluatesSkillCombatLocationAndConditionalRequirements() {
        // 31 is above the real level of 30 and fails; the boosted variant compares 33 against the
        // current 33 and passes.
        Requirement woodcutting = new MultiSkillRequirement(new Skill[] {Skill.WOODCUTTING}, new int[] {31});
        Requirement boosted = new MultiSkillRequirement(new Skill[] {Skill.WOODCUTTING}, new int[] {33}, true);
        Requirement skills = new MultiSkillRequirement(
                new Skill[] {Skill.WOODCUTTING, Skill.ATTACK}, new int[] {30, 1});
        // 30 woodcutting plus 10 hitpoints totals exactly 40, so the bound is inclusive.
        Requirement total = new SkillTotalRequirement(40, Skill.WOODCUTTING, Skill.HITPOINTS);
        // With no skills named, every skill is summed: all 1s plus 10 and 30 come to exactly 61,
        // so 62 fails below.
        Requirement everySkill = new SkillTotalRequirement(61);
        // These levels give a combat level of 3, so 3 passes, 4 fails, and 2 is rejected by the
        // constructor.
        Requirement combat = new CombatRequirement(3);
        // A radius of 2 around the player's own tile holds.
        Requirement lumbridge = new LocationRequirement(new Tile(3222, 3218), 2);
        Requirement elsewhere = new LocationRequirement(new Area(0, 0, 10, 10));

        assertFalse(woodcutting.meetsRequirement());
        assertTrue(boosted.meetsRequirement());
        assertTrue(skills.meetsRequirement());
        assertTrue(total.meetsRequirement());
        assertTrue(everySkill.meetsRequirement());
        assertFalse(new SkillTotalRequirement(62).meetsRequirement());
        assertTrue(combat.meetsRequirement());
        assertFalse(new CombatRequirement(4).meetsRequirement());
        assertTrue(lumbridge.meetsRequirement());
        assertFalse(elsewhere.meetsRequirement());

        assertTrue(new ConditionalRequirement(LogicType.AND, skills, lumbridge).meetsRequirement());
        assertFalse(new ConditionalRequirement(LogicType.AND, skills, elsewhere).meetsRequirement());
        assertTrue(new ConditionalRequirement(LogicType.OR, woodcutting, lumbridge).meetsRequirement());
        // OR with no children is false.
        assertFalse(new ConditionalRequirement(LogicType.OR).meetsRequirement());
        // NOT holds when none of its children hold; one true child, such as lumbridge, makes it
        // false.
        assertTrue(new ConditionalRequirement(LogicType.NOT, woodcutting, elsewhere).meetsRequirement());
        assertFalse(new ConditionalRequirement(LogicType.NOT, woodcutting, lumbridge).meetsRequirement());
        // Children of a plain requirement must all hold too.
        assertFalse(new CombatRequirement(3).add(elsewhere).meetsRequirement());
    }

    @Test
    void rejectsInvalidRequirementsAndKeepsPreviousValues() {
        MultiSkillRequirement requirement = new MultiSkillRequirement(new Skill[] {Skill.ATTACK}, new int[] {5});
        // A level of 127, or a skills array that no longer matches the single level, throws, and
        // the old levels {5} stay.
        assertThrows(IllegalArgumentException.class, () -> requirement.setLevels(new int[] {127}));
        assertThrows(IllegalArgumentException.class, () -> requirement.setSkills(new Skill[] {Skill.ATTACK, Skill.MAGIC}));
        assertArrayEquals(new int[] {5}, requirement.getLevels());
        assertThrows(IllegalArgumentException.class, () -> new SkillTotalRequirement(0));
        // A null skill in the varargs list throws at construction.
        assertThrows(NullPointerException.class, () -> new SkillTotalRequirement(5, Skill.ATTACK, null));
        assertThrows(IllegalArgumentException.class, () -> new CombatRequirement(2));
        assertThrows(IllegalArgumentException.class, () -> new LocationRequirement(new Tile(), -1));
        assertThrows(NullPointerException.class, () -> new ConditionalRequirement(null));

        GameEngine.reset();
        // With no local player after the reset, a location check returns false instead of
        // throwing.
        assertFalse(new LocationRequirement(new Tile(0, 0), 5).meetsRequirement(), "no local player");
    }
}
