/*
 * Holds parallel arrays of skills and minimum levels that are validated and copied together. The
 * requirement passes only when each skill's real level, or its boosted level when the flag is set,
 * reaches its paired minimum and all child requirements pass. The getters return clones, so
 * callers cannot alter the stored arrays.
 */
package com.jalvorix.sdk.api.requirements;

import com.jalvorix.sdk.api.methods.Skill;
import com.jalvorix.sdk.api.methods.Skills;

import java.util.Objects;

/** Requires multiple skill levels to be met. */
public final class MultiSkillRequirement extends Requirement {
    private Skill[] skills;
    private int[] levels;
    private boolean boosted;

    public MultiSkillRequirement(Skill[] skills, int[] levels) {
        this(skills, levels, false);
    }

    public MultiSkillRequirement(Skill[] skills, int[] levels, boolean boosted) {
        assign(skills, levels);
        this.boosted = boosted;
    }

    /**
     * Checks are run on local clones, and both fields are assigned only after every check passes,
     * so a failed call leaves the previous arrays in place. Index i of skills pairs with index i
     * of levels; the lengths must match and be non-zero, no skill may be null, and every level
     * must be 1 to 126.
     */
    private void assign(Skill[] skills, int[] levels) {
        Objects.requireNonNull(skills, "skills");
        Objects.requireNonNull(levels, "levels");
        if (skills.length == 0 || skills.length != levels.length) {
            throw new IllegalArgumentException("skills and levels must have the same non-zero length");
        }

        Skill[] copiedSkills = skills.clone();
        int[] copiedLevels = levels.clone();
        for (int i = 0; i < copiedSkills.length; i++) {
            Objects.requireNonNull(copiedSkills[i], "skill");
            int level = copiedLevels[i];
            if (level < 1 || level > 126) {
                throw new IllegalArgumentException("levels must be between 1 and 126");
            }
        }
        this.skills = copiedSkills;
        this.levels = copiedLevels;
    }

    public Skill[] getSkills() {
        return skills.clone();
    }

    public int[] getLevels() {
        return levels.clone();
    }

    public boolean isBoosted() {
        return boosted;
    }

    /**
     * Each setter re-validates against the other stored array, so the new array must have the same
     * length as the current one.
     */
    public void setSkills(Skill[] skills) {
        assign(skills, levels);
    }

    public void setLevels(int[] levels) {
        assign(skills, levels);
    }

    public void setBoosted(boolean boosted) {
        this.boosted = boosted;
    }

    @Override
    public boolean meetsRequirement() {
        // Returns false at the first skill below its minimum; with levels {50, 60} and current
        // levels {55, 59}, the check fails on the second entry.
        for (int i = 0; i < skills.length; i++) {
            int current = boosted ? Skills.getBoostedLevel(skills[i]) : Skills.getRealLevel(skills[i]);
            if (current < levels[i]) {
                return false;
            }
        }
        return super.meetsRequirement();
    }
}
