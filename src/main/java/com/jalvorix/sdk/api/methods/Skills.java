/*
 * Converts between skill levels and experience with a summed formula, and reads live levels and
 * experience from GameEngine by skill id. The array helpers follow Skill.values() order. The
 * totals skip non-positive entries. The boosted level is simply the engine's current level.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;

import java.util.Objects;

public final class Skills
{
    /**
     * Converts a skill level to its minimum experience.
     *
     * @param level skill level from level 1 through level 126
     * @return minimum experience for the requested level
     */
    public static int getExperienceForLevel(int level)
    {
        if (level < 1 || level > 126)
        {
            throw new IllegalArgumentException("level must be between 1 and 126");
        }

        // Level 1 returns 0 because the loop doesn't run. For level 2, the term for current = 1 is
        // floor(1 + 300 * 2^(1/7)) = 332, and 332 / 4 = 83. Division happens once on the whole
        // sum, not per term.
        int points = 0;
        for (int current = 1; current < level; current++)
        {
            points += (int) Math.floor(current + 300.0 * Math.pow(2.0, current / 7.0));
        }
        return points / 4;
    }

    /**
     * Converts an experience value to the highest fully attained skill level.
     *
     * @param experience non-negative experience value
     * @return highest attained level from one through 126
     */
    public static int getLevelForExperience(int experience)
    {
        if (experience < 0)
        {
            throw new IllegalArgumentException("experience must be non-negative");
        }

        // This is a linear scan that recomputes each threshold from scratch. It returns the level
        // just below the first threshold the experience hasn't reached. For example, 83 experience
        // reaches level 2's threshold of 83 but not level 3's 174, so it returns 2.
        for (int level = 2; level <= 126; level++)
        {
            if (experience < getExperienceForLevel(level))
            {
                return level - 1;
            }
        }
        return 126;
    }

    public static int getCurrentLevel(Skill skill)
    {
        return GameEngine.getCurrentSkillLevel(Objects
            .requireNonNull(skill, "skill")
            .getId());
    }

    public static int getBoostedLevel(Skill skill)
    {
        return getCurrentLevel(skill);
    }

    public static int getRealLevel(Skill skill)
    {
        return GameEngine.getRealSkillLevel(Objects
            .requireNonNull(skill, "skill")
            .getId());
    }

    public static int getExperience(Skill skill)
    {
        return GameEngine.getSkillExperience(Objects
            .requireNonNull(skill, "skill")
            .getId());
    }

    public static int getExperienceToLevel(Skill skill, int level)
    {
        final int currentExperience = getExperience(skill);
        // A negative experience reading from the engine is reported as -1. An out-of-range target
        // level still throws from getExperienceForLevel.
        if (currentExperience < 0)
        {
            return -1;
        }

        final int targetExperience = getExperienceForLevel(level);
        // Experience already past the target clamps to 0.
        return Math.max(0, targetExperience - currentExperience);
    }

    public static int getExperienceToNextLevel(Skill skill)
    {
        final int realLevel = getRealLevel(skill);
        // This returns 0 at the cap of 126 and for a real level below 1, so level 127 is never
        // requested.
        if (realLevel < 1 || realLevel >= 126)
        {
            return 0;
        }
        return getExperienceToLevel(skill, realLevel + 1);
    }

    public static int getExperienceToLevel(Skill skill)
    {
        // Despite its name, this measures to the next level, not to a given one.
        return getExperienceToNextLevel(skill);
    }

    public static int[] getExperience()
    {
        final Skill[] skills = Skill.values();
        final int[] values = new int[skills.length];
        for (int index = 0; index < skills.length; index++)
        {
            values[index] = getExperience(skills[index]);
        }
        return values;
    }

    public static int[] getLevels()
    {
        final Skill[] skills = Skill.values();
        final int[] values = new int[skills.length];
        for (int index = 0; index < skills.length; index++)
        {
            values[index] = getRealLevel(skills[index]);
        }
        return values;
    }

    public static int[] getBoostedLevels()
    {
        final Skill[] skills = Skill.values();
        final int[] values = new int[skills.length];
        for (int index = 0; index < skills.length; index++)
        {
            values[index] = getBoostedLevel(skills[index]);
        }
        return values;
    }

    public static int getTotalLevel()
    {
        int total = 0;
        for (final int value : getLevels())
        {
            if (value > 0)
            {
                total += value;
            }
        }
        return total;
    }

    public static long getTotalExperience()
    {
        // The sum is kept in a long so that many large per-skill values can't overflow an int
        // total.
        long total = 0;
        for (final int value : getExperience())
        {
            if (value > 0)
            {
                total += value;
            }
        }
        return total;
    }

    public static boolean open()
    {
        return Tabs.open(Tab.SKILLS);
    }

    public static int getPercentToNextLevel(Skill skill)
    {
        final int realLevel = getRealLevel(skill);
        final int experience = getExperience(skill);
        if (realLevel < 1 || experience < 0 || realLevel >= 126)
        {
            // Level 126 reports 100. Any other invalid reading reports 0.
            return realLevel >= 126 ? 100 : 0;
        }

        final int startingExperience = getExperienceForLevel(realLevel);
        final int endingExperience = getExperienceForLevel(realLevel + 1);
        // The span is at least 1, which guards the division. For example, level 2 with 128
        // experience gives (128 - 83) * 100 / 91 = 49.
        final int span = Math.max(1, endingExperience - startingExperience);
        return (int) Math.max(0L, Math.min(100L, (experience - startingExperience) * 100L / span));
    }
}
