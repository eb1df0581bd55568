/*
 * Immutable record that pairs an x and y integer position with a long tick value.
 */
package com.jalvorix.sdk.api.methods;

public record TimedPoint(long tick, int x, int y) {
}
