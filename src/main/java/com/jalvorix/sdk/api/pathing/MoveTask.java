/*
 * Immutable result of RouteAnalyzer.next: the situation, the tile to walk to, the route tile after
 * it and the destination's route index. Destination and next may be null and are exposed as
 * Optional; routeIndex is -1 when no route tile is reachable.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.Optional;

public final class MoveTask {
    private final MoveSituation situation;
    private final Tile destination;
    private final Tile next;
    private final int routeIndex;

    MoveTask(MoveSituation situation, Tile destination, Tile next, int routeIndex) {
        this.situation = situation;
        this.destination = destination;
        this.next = next;
        this.routeIndex = routeIndex;
    }

    public MoveSituation getSituation() { return situation; }

    public Optional<Tile> getDestination() { return Optional.ofNullable(destination); }

    public Optional<Tile> getNext() { return Optional.ofNullable(next); }

    public int getRouteIndex() { return routeIndex; }

    public boolean canIssueWalk() { return situation == MoveSituation.NORMAL && destination != null; }

    @Override
    public String toString() {
        return "MoveTask(situation=" + situation + ", destination=" + destination + ", next=" + next + ", routeIndex=" + routeIndex + ")";
    }
}
