/*
 * Evaluates its direct children with AND, OR or NOT instead of the base class's all-must-pass
 * rule; the operator can be changed later but is never null.
 */
package com.jalvorix.sdk.api.requirements;

import java.util.List;
import java.util.Objects;

/** A requirement combining its direct children with a logic operator. */
public final class ConditionalRequirement extends Requirement {
    private LogicType logicType;

    public ConditionalRequirement(LogicType logicType, Requirement... requirements) {
        super(requirements);
        setLogicType(logicType);
    }

    public LogicType getLogicType() {
        return logicType;
    }

    public void setLogicType(LogicType logicType) {
        this.logicType = Objects.requireNonNull(logicType, "logicType");
    }

    @Override
    public boolean meetsRequirement() {
        List<Requirement> requirements = getRequirements();
        // With no children, AND yields true (allMatch on an empty stream), OR yields false
        // (anyMatch on an empty stream) and NOT yields true; NOT otherwise passes only when no
        // child passes, and each child applies its own rules to its nested children.
        return switch (logicType) {
            case AND -> requirements.stream().allMatch(Requirement::meetsRequirement);
            case OR -> requirements.stream().anyMatch(Requirement::meetsRequirement);
            case NOT -> requirements.isEmpty()
                    || requirements.stream().noneMatch(Requirement::meetsRequirement);
        };
    }
}
