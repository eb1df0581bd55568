/*
 * Pathfinder queue entry; ordering compares priority only, so the lowest total is polled first.
 */
package com.jalvorix.sdk.api.pathing;

public record PathNode(int index, int priority) implements Comparable<PathNode> {
    @Override
    public int compareTo(PathNode other) {
        return Integer.compare(this.priority, other.priority);
    }
}
