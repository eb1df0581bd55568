package com.jalvorix.sdk.api.util;

/** Current state produced by {@link BreakScheduler}. */
public enum BreakState {
    ACTIVE,
    /**
     * These two mark the single tick on which a transition happened.
     */
    BREAK_STARTED,
    BREAKING,
    BREAK_ENDED
}
