/*
 * Tests Client queries and the Tabs, Camera and Login actions against GameEngine's client state.
 * Each action must appear in GameEngine.calls only when its capability is supported. Capability
 * checks must give defined answers for null and empty arguments.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.math.Tile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.OptionalInt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClientSessionTest {
    @BeforeEach
    void resetHost() {
        GameEngine.reset();
    }

    @Test
    void readsClientStateAndControlsTheSession() {
        // The chained setters configure one client: logged in, two capabilities, one varp value
        // and a scene base.
        GameEngine.client.loggedIn(true)
                .support(Capabilities.SESSION_CONTROL)
                .support(Capabilities.CAMERA_CONTROL)
                .varp(173, 1)
                .sceneBase(new Tile(3200, 3200));

        assertTrue(Client.supportsAll(Capabilities.SESSION_CONTROL, Capabilities.CAMERA_CONTROL));
        // CAMERA_CONTROL alone is enough for supportsAny, even though BANK_STATE is absent.
        assertTrue(Client.supportsAny(Capabilities.BANK_STATE, Capabilities.CAMERA_CONTROL));
        Client.requireCapability(Capabilities.SESSION_CONTROL);
        assertEquals(OptionalInt.of(1), Client.getVarp(173));
        // An unset varp comes back as empty rather than 0.
        assertEquals(OptionalInt.empty(), Client.getVarp(174));
        assertEquals(new Tile(3200, 3200), Client.getSceneBase());
        // The loaded scene reaches 103 tiles past the base: x 3303 is loaded and 3304 is not.
        assertTrue(Client.isTileLoaded(new Tile(3303, 3200)));
        assertFalse(Client.isTileLoaded(new Tile(3304, 3200)));
        // The client is already logged in, so even a zero timeout succeeds.
        assertTrue(Client.waitUntilLoggedIn(0));

        assertTrue(Tabs.open(Tab.PRAYER));
        // The recorded tab code is the prayer tab's, and it appears as openTab(6) below.
        assertEquals(Tab.PRAYER.getCode(), GameEngine.openTab);
        assertTrue(Camera.setNorth());
        // The logout is recorded and flips the logged-in state, so the wait succeeds and
        // isLoggedOut holds.
        assertTrue(Login.logoutAndWait(1_000));
        assertTrue(Login.isLoggedOut());
        assertEquals(List.of("openTab(6)", "cameraNorth()", "logout()"), GameEngine.calls);
    }

    @Test
    void missingCapabilitiesSendNothing() {
        GameEngine.client.loggedIn(true);
        // Without SESSION_CONTROL the logout is neither sent nor applied, so the client stays
        // logged in.
        assertFalse(Login.logoutAndWait(10));
        assertFalse(Camera.setNorth());
        assertTrue(Login.isLoggedIn());
        assertEquals(List.of(), GameEngine.calls);
        IllegalStateException missing = assertThrows(IllegalStateException.class,
                () -> Client.requireCapability(Capabilities.BANK_ACTIONS));
        assertTrue(missing.getMessage().endsWith(Capabilities.BANK_ACTIONS));
        // A null array gives false. An empty supportsAll is true because there is nothing to miss,
        // while an empty supportsAny is false.
        assertFalse(Client.supportsAll((String[]) null));
        assertTrue(Client.supportsAll());
        assertFalse(Client.supportsAny());
        assertThrows(NullPointerException.class, () -> Tabs.open(null));
    }

    @Test
    void waitingForLoginTimesOut() {
        // The client never logs in, so the wait returns false once the timeout passes.
        assertFalse(Login.waitUntilLoggedIn(30));
    }
}
