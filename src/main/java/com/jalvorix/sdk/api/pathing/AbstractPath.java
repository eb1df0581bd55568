/*
 * Keeps an ordered, list-backed sequence of path elements plus a travel direction that subclasses
 * read when choosing the next element and walking. Every AbstractList operation goes through the
 * private ArrayList, and the indexed add and set reject null. reverse() flips the element order
 * and the direction together.
 */
package com.jalvorix.sdk.api.pathing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class AbstractPath<E> extends AbstractList<E> {
    private final ArrayList<E> items = new ArrayList<>();
    private PathDirection direction = PathDirection.FORWARD;

    protected AbstractPath() {
    }

    protected AbstractPath(Collection<? extends E> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E value) {
        return items.set(index, Objects.requireNonNull(value, "value"));
    }

    @Override
    public void add(int index, E value) {
        items.add(index, Objects.requireNonNull(value, "value"));
    }

    @Override
    public E remove(int index) {
        return items.remove(index);
    }

    /**
     * Each value goes through add(E), which AbstractList sends to add(size(), value), so changed
     * becomes true once any value is appended; a null value throws after the earlier values are
     * already added.
     */
    @SafeVarargs
    public final boolean addAll(E... values) {
        boolean changed = false;
        if (values != null) {
            for (E value : values) {
                changed |= add(Objects.requireNonNull(value, "value"));
            }
        }
        return changed;
    }

    public void addToFront(E element) {
        add(0, element);
    }

    public E first() {
        return isEmpty() ? null : get(0);
    }

    public E last() {
        return isEmpty() ? null : get(size() - 1);
    }

    /**
     * Returns a read-only snapshot, so later edits to this path do not show in it.
     */
    public List<E> path() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public PathDirection direction() {
        return direction;
    }

    public void setDirection(PathDirection direction) {
        this.direction = Objects.requireNonNull(direction, "direction");
    }

    public void reverse() {
        Collections.reverse(items);
        direction = direction == PathDirection.FORWARD ? PathDirection.REVERSE : PathDirection.FORWARD;
    }

    public abstract E next();

    public abstract boolean walk();
}
