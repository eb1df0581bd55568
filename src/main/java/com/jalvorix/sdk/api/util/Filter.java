package com.jalvorix.sdk.api.util;

import java.util.Objects;

/**
 * Predicate used to select values.
 * <p>
 * Filters can be composed with {@link #and(Filter)}, {@link #or(Filter)}, and
 * {@link #negate()}.
 * </p>
 *
 * @param <T> value type accepted by the filter
 */
@FunctionalInterface
public interface Filter<T> {
    /**
     * Evaluates this filter for a value.
     *
     * @param value value to test
     * @return {@code true} if the value should be accepted
     */
    boolean accept(T value);

    /** @return a filter matching values accepted by both filters */
    default Filter<T> and(Filter<? super T> other) {
        // Null other is rejected here, when the filter is built, rather than on first use.
        Objects.requireNonNull(other, "other");
        // Short-circuits, so other never sees values this filter rejects. Likewise or never asks
        // other about values this filter accepts.
        return value -> accept(value) && other.accept(value);
    }

    /** @return a filter matching values accepted by either filter */
    default Filter<T> or(Filter<? super T> other) {
        Objects.requireNonNull(other, "other");
        return value -> accept(value) || other.accept(value);
    }

    /** @return a filter matching the opposite selection */
    default Filter<T> negate() {
        return value -> !accept(value);
    }
}
