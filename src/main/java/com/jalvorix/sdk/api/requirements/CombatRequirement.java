/*
 * Passes only when Combat.getCombatLevel() is at least the stored level, which must lie in 3 to
 * 126, and every child requirement added through the base class also passes.
 */
package com.jalvorix.sdk.api.requirements;

import com.jalvorix.sdk.api.methods.Combat;

/** Requires the local player's combat level. */
public final class CombatRequirement extends Requirement {
    private int level;

    public CombatRequirement(int level) {
        setLevel(level);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        if (level < 3 || level > 126) {
            throw new IllegalArgumentException("combat level must be between 3 and 126");
        }
        this.level = level;
    }

    @Override
    public boolean meetsRequirement() {
        // The level check comes first, so children are evaluated only once the combat level is
        // high enough.
        return Combat.getCombatLevel() >= level && super.meetsRequirement();
    }
}
