package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.util.Sleep;

import java.util.Arrays;
import java.util.OptionalInt;
import java.util.Set;

/**
 * Client state and capability methods.
 */
public final class Client {
    /** Returns true when the injected bridge reports a logged-in gameplay state. */
    public static boolean isLoggedIn() {
        return GameEngine.isLoggedIn();
    }

    /** Returns a lightweight non-modal indicator that the injected client can accept a new action. */
    public static boolean isActionReady() {
        return GameEngine.isActionReady();
    }

    /** Returns named runtime surfaces exported by the current bridge payload. */
    public static Set<String> getCapabilities() {
        return GameEngine.getCapabilities();
    }

    /** Reads a varp state value exported by the injected client, when present. */
    public static OptionalInt getVarp(final int id) {
        return GameEngine.getVarp(id);
    }

    /** Returns {@code true} when the active injected runtime advertises a capability. */
    public static boolean supports(final String capability) {
        // A null name counts as unsupported without querying the bridge.
        return capability != null && getCapabilities().contains(capability);
    }

    /** Returns {@code true} when every supplied capability is advertised. */
    public static boolean supportsAll(final String... capabilities) {
        // A null array gives false. An empty array gives true, because allMatch over nothing
        // holds.
        return capabilities != null && Arrays.stream(capabilities).allMatch(Client::supports);
    }

    /** Returns {@code true} when at least one supplied capability is advertised. */
    public static boolean supportsAny(final String... capabilities) {
        // A null or empty array gives false.
        return capabilities != null && Arrays.stream(capabilities).anyMatch(Client::supports);
    }

    /** Throws when the active injected runtime does not advertise a required capability. */
    public static void requireCapability(final String capability) {
        // A null name always fails here, and the message then ends in "null".
        if (!supports(capability)) {
            throw new IllegalStateException("Required runtime capability is unavailable: " + capability);
        }
    }

    /** Returns the best available scene-base tile from the injected bridge. */
    public static Tile getSceneBase() {
        return GameEngine.getSceneBase();
    }

    /** Returns {@code true} when a world tile is inside the loaded scene. */
    public static boolean isTileLoaded(final Tile tile) {
        return GameEngine.isTileLoaded(tile);
    }

    /** Waits until logged in or the timeout elapses. */
    public static boolean waitUntilLoggedIn(final long timeoutMillis) {
        // The login check is passed as a supplier, so it is re-read on each poll.
        return Sleep.until(Client::isLoggedIn, timeoutMillis);
    }
}
