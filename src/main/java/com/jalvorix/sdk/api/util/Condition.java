package com.jalvorix.sdk.api.util;

import java.util.Objects;

/**
 * Polling predicate used by sleep and wait helpers.
 * <p>
 * A condition returns whether the wait loop should complete successfully.
 * </p>
 */
@FunctionalInterface
public interface Condition {
    boolean verify();

    /**
     * Short-circuits, so other is not polled when this condition already decides. Null other is
     * rejected when composing, not when verifying.
     */
    default Condition and(Condition other) {
        Objects.requireNonNull(other, "other");
        return () -> verify() && other.verify();
    }

    default Condition or(Condition other) {
        Objects.requireNonNull(other, "other");
        return () -> verify() || other.verify();
    }

    default Condition negate() {
        return () -> !verify();
    }
}
