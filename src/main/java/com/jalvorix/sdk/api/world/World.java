package com.jalvorix.sdk.api.world;

import com.jalvorix.sdk.api.methods.Worlds;

/** Immutable representation of one SDK-visible world id. */
public final class World {
    /**
     * Set only after Worlds.isValid accepts it, so every instance holds an id that passed that
     * check.
     */
    private final int id;

    /**
     * Creates a world representation.
     *
     * @param id OSRS world id
     * @throws IllegalArgumentException if {@code id} is not a valid world id
     */
    public World(int id) {
        if (!Worlds.isValid(id)) {
            throw new IllegalArgumentException("World must be between 301 and 999: " + id);
        }
        this.id = id;
    }

    /** Returns the OSRS world id. */
    public int getId() {
        return id;
    }

    /** Returns whether this is the currently active client world. */
    public boolean isCurrent() {
        // Worlds is asked on every call, so the answer can change while this object lives.
        return Worlds.isCurrent(id);
    }

    /** Requests hopping to this world. */
    public boolean hop() {
        return Worlds.hop(id);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash use only the id, so two instances for one world act as the same map
        // key.
        return other instanceof World world && world.id == id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id);
    }

    @Override
    public String toString() {
        return "World(" + id + ")";
    }
}
