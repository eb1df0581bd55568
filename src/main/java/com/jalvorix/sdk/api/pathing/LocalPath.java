/*
 * Follows a list of locatable points by picking the farthest element still within reach of the
 * player in the current direction and handing it to Walking. next finds the closest same-plane
 * element, then advances along the direction until an element leaves reach or changes plane. walk
 * clicks that target and records the path in a static field shared by every LocalPath. Because
 * reverse flips the order and the direction together, next and isFinished still head for the same
 * end element afterwards.
 */
package com.jalvorix.sdk.api.pathing;

import com.jalvorix.sdk.api.entities.Locatable;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.Players;
import com.jalvorix.sdk.api.methods.Walking;

import java.util.Collection;

public class LocalPath<T extends Locatable> extends AbstractPath<T> {
    public static final int DEFAULT_STEP_DISTANCE = 13;
    /**
     * Set by walk when it clicks or when no click was needed; one value is shared by all instances
     * whatever their element type.
     */
    private static LocalPath<?> lastWalkedPath;

    public LocalPath() {
    }

    public LocalPath(Collection<? extends T> items) {
        super(items);
    }

    @SafeVarargs
    public LocalPath(T... items) {
        addAll(items);
    }

    public static LocalPath<? extends Locatable> getLastWalkedPath() {
        return lastWalkedPath;
    }

    public T closest() {
        return closest(Players.getTile());
    }

    /**
     * Elements on another plane are skipped, so this returns null when none share the position's
     * plane; on equal distances the earliest element wins.
     */
    public T closest(Tile position) {
        if (position == null || isEmpty()) {
            return null;
        }
        T best = null;
        long bestDistance = Long.MAX_VALUE;
        for (T element : this) {
            Tile tile = element.getTile();
            if (tile.plane != position.plane) {
                continue;
            }
            long distance = tile.distanceSquaredTo(position);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = element;
            }
        }
        return best;
    }

    @Override
    public T next() {
        return next(Players.getTile(), DEFAULT_STEP_DISTANCE);
    }

    public T next(int maximumDistance) {
        return next(Players.getTile(), maximumDistance);
    }

    public T next(Tile position, int maximumDistance) {
        if (position == null || isEmpty()) {
            return null;
        }
        if (maximumDistance < 1) {
            throw new IllegalArgumentException("maximumDistance must be positive");
        }

        int closestIndex = -1;
        long closestDistance = Long.MAX_VALUE;
        for (int i = 0; i < size(); i++) {
            Tile tile = get(i).getTile();
            if (tile.plane != position.plane) {
                continue;
            }
            long distance = tile.distanceSquaredTo(position);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestIndex = i;
            }
        }
        if (closestIndex < 0) {
            return null;
        }

        // Advance along the path direction while elements stay within reach.
        int step = direction() == PathDirection.FORWARD ? 1 : -1;
        int end = direction() == PathDirection.FORWARD ? size() : -1;
        int index = closestIndex;
        T selected = get(index);
        // Example: forward elements at distances 2, 5, 9 and 15 with a maximum of 13 start at
        // index 0 and stop at the fourth, returning the third. Advancing ends at the first
        // out-of-reach element even if later ones come back into reach, and a closest element that
        // is itself out of reach is still returned because selected is set before the loop.
        while (index != end) {
            T candidate = get(index);
            Tile tile = candidate.getTile();
            if (tile.plane != position.plane || tile.distanceTo(position) > maximumDistance) {
                break;
            }
            selected = candidate;
            index += step;
        }
        return selected;
    }

    public T getFurthestOnMap() {
        return next();
    }

    @Override
    public boolean walk() {
        return walk(4);
    }

    public boolean walk(int advanceDistance) {
        if (advanceDistance < 0) {
            throw new IllegalArgumentException("advanceDistance must be non-negative");
        }
        T target = next();
        if (target == null) {
            return false;
        }
        // When Walking.shouldWalk reports that no click is needed, the path is still recorded and
        // true is returned.
        if (!Walking.shouldWalk(advanceDistance)) {
            lastWalkedPath = this;
            return true;
        }
        boolean clicked = Walking.walk(target);
        if (clicked) {
            lastWalkedPath = this;
        }
        return clicked;
    }

    public boolean isFinished() {
        return isFinished(0);
    }

    public boolean isFinished(int allowedDistance) {
        if (allowedDistance < 0) {
            throw new IllegalArgumentException("radius must be non-negative");
        }
        // The end travelled toward is the last element going forward and the first going in
        // reverse; an empty path is never finished.
        T boundary = direction() == PathDirection.FORWARD ? last() : first();
        return boundary != null && boundary.getTile().isWithinDistance(Players.getTile(), allowedDistance);
    }
}
