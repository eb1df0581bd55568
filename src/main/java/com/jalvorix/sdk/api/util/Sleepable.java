/*
 * Lets an implementing class call the delay and polling helpers as its own methods. Each default
 * forwards its arguments unchanged to the matching static method in Sleep, so validation,
 * interrupt handling and the shared default poll interval all come from there.
 */
package com.jalvorix.sdk.api.util;

/**
 * Mixin providing convenience delay and polling helpers.
 * <p>
 * Implementations can call these default methods directly.
 * </p>
 */
public interface Sleepable {
    default boolean sleep(long milliseconds) {
        return Sleep.sleep(milliseconds);
    }

    default boolean sleep(long minimumMillis, long maximumMillis) {
        return Sleep.sleep(minimumMillis, maximumMillis);
    }

    default boolean sleepUntil(Condition condition, long timeoutMillis) {
        return Sleep.sleepUntil(condition, timeoutMillis);
    }

    default boolean sleepUntil(Condition condition, long timeoutMillis, long pollMillis) {
        return Sleep.sleepUntil(condition, timeoutMillis, pollMillis);
    }

    /**
     * No successfulPolls argument is passed, so a single true check ends the wait, and
     * resetCondition restarts the timeout as in Sleep.
     */
    default boolean sleepUntil(
            Condition condition,
            Condition resetCondition,
            long timeoutMillis,
            long pollMillis) {
        return Sleep.sleepUntil(condition, resetCondition, timeoutMillis, pollMillis);
    }

    default boolean sleepWhile(Condition condition, long timeoutMillis) {
        return Sleep.sleepWhile(condition, timeoutMillis);
    }

    default boolean sleepWhile(Condition condition, long timeoutMillis, long pollMillis) {
        return Sleep.sleepWhile(condition, timeoutMillis, pollMillis);
    }

    /**
     * The reset condition restarts the timeout here too, while the wait is for the main condition
     * to turn false.
     */
    default boolean sleepWhile(
            Condition condition,
            Condition resetCondition,
            long timeoutMillis,
            long pollMillis) {
        return Sleep.sleepWhile(condition, resetCondition, timeoutMillis, pollMillis);
    }
}
