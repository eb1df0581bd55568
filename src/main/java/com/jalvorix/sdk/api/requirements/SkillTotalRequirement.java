/*
 * Sums the real levels of a list of skills and passes when that sum reaches a positive total and
 * all child requirements pass; when no skills are given, every Skill value is counted.
 */
package com.jalvorix.sdk.api.requirements;

import com.jalvorix.sdk.api.methods.Skill;
import com.jalvorix.sdk.api.methods.Skills;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Requires the sum of selected skill levels to meet a minimum total. */
public final class SkillTotalRequirement extends Requirement {
    private int total;
    private ArrayList<Skill> skills;

    public SkillTotalRequirement(int total, Skill... skills) {
        setTotal(total);
        // A null or empty varargs array falls back to Skill.values(), so the list is never empty
        // after construction.
        setSkills(skills == null || skills.length == 0 ? Arrays.asList(Skill.values()) : Arrays.asList(skills));
    }

    public List<Skill> getSkills() {
        return Collections.unmodifiableList(new ArrayList<>(skills));
    }

    public int getTotal() {
        return total;
    }

    public void setSkills(List<Skill> skills) {
        Objects.requireNonNull(skills, "skills");
        if (skills.isEmpty()) {
            throw new IllegalArgumentException("skills must not be empty");
        }
        // The caller's list is copied, so later changes to it do not affect the check; a null
        // element throws before the field is replaced.
        ArrayList<Skill> copy = new ArrayList<>(skills.size());
        for (Skill skill : skills) {
            copy.add(Objects.requireNonNull(skill, "skill"));
        }
        this.skills = copy;
    }

    public void setTotal(int total) {
        if (total < 1) {
            throw new IllegalArgumentException("total must be positive");
        }
        this.total = total;
    }

    @Override
    public boolean meetsRequirement() {
        int sum = 0;
        for (Skill skill : skills) {
            // Negative levels count as zero; levels 40, -1 and 35 sum to 75.
            sum += Math.max(0, Skills.getRealLevel(skill));
        }
        return sum >= total && super.meetsRequirement();
    }
}
