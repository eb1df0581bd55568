/*
 * Outcomes RouteAnalyzer.next can report for the next step along a route.
 */
package com.jalvorix.sdk.api.pathing;

public enum MoveSituation {
    NORMAL,
    END_OF_PATH,
    COLLISION_BLOCKING,
    DISCONNECTED_PATH,
    OUTSIDE_SCENE,
    NO_REACHABLE_TILE
}
