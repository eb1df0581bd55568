package com.jalvorix.sdk.api.requirements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A composable requirement evaluated against the current runtime state.
 * <p>
 * Child requirements added to a base requirement are evaluated with normal AND
 * semantics unless wrapped in a {@link ConditionalRequirement}.
 * </p>
 */
public class Requirement {
    /**
     * Children are checked in insertion order, and evaluation stops at the first failure.
     */
    private final ArrayList<Requirement> children = new ArrayList<>();

    /**
     * A null array adds no children, but a null element inside it throws.
     */
    public Requirement(Requirement... requirements) {
        if (requirements != null) {
            for (Requirement requirement : requirements) {
                add(requirement);
            }
        }
    }

    public Requirement add(Requirement requirement) {
        children.add(Objects.requireNonNull(requirement, "requirement"));
        return this;
    }

    public List<Requirement> getRequirements() {
        // Returns a snapshot, so later add calls do not show up in a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(children));
    }

    /**
     * With no children a plain requirement is always met.
     */
    public boolean meetsRequirement() {
        for (Requirement child : children) {
            if (!child.meetsRequirement()) {
                return false;
            }
        }
        return true;
    }
}
