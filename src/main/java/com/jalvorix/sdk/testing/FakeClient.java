package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.api.math.Tile;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;

/** Mutable in-memory stand-in for client state used by script/runtime tests. */
public final class FakeClient {
    private boolean loggedIn;
    /**
     * Starts action-ready but logged out, with the scene base at 0, 0, 0.
     */
    private boolean actionReady = true;
    private final LinkedHashSet<String> capabilities = new LinkedHashSet<>();
    private final LinkedHashMap<Integer, Integer> varps = new LinkedHashMap<>();
    private Tile sceneBase = new Tile(0, 0, 0);

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public FakeClient loggedIn(boolean value) {
        this.loggedIn = value;
        return this;
    }

    public boolean isActionReady() {
        return actionReady;
    }

    public FakeClient actionReady(boolean value) {
        this.actionReady = value;
        return this;
    }

    public Set<String> capabilities() {
        // Set.copyOf gives no guaranteed order, so callers do not see the insertion order kept
        // here.
        return Set.copyOf(capabilities);
    }

    public FakeClient support(String capability) {
        capabilities.add(Objects.requireNonNull(capability, "capability"));
        return this;
    }

    public FakeClient withdrawSupport(String capability) {
        capabilities.remove(Objects.requireNonNull(capability, "capability"));
        return this;
    }

    public boolean supports(String capability) {
        // Null reports unsupported here, while support and withdrawSupport throw on null.
        return capability != null && capabilities.contains(capability);
    }

    public FakeClient varp(int id, int value) {
        varps.put(id, value);
        return this;
    }

    public OptionalInt getVarp(int id) {
        Integer value = varps.get(id);
        // An unset varp is empty, which tests can tell apart from a stored 0.
        return value == null ? OptionalInt.empty() : OptionalInt.of(value);
    }

    public Tile sceneBase() {
        return sceneBase;
    }

    public FakeClient sceneBase(Tile value) {
        sceneBase = Objects.requireNonNull(value, "value");
        return this;
    }

    public boolean isTileLoaded(Tile tile) {
        // Loaded means the same plane and inside the 104 by 104 area starting at the base. With
        // base x 3200, x 3200 to 3303 is loaded and 3304 is not.
        return tile != null
                && tile.getPlane() == sceneBase.getPlane()
                && tile.getX() >= sceneBase.getX()
                && tile.getX() < sceneBase.getX() + 104
                && tile.getY() >= sceneBase.getY()
                && tile.getY() < sceneBase.getY() + 104;
    }
}
