package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.util.Sleep;

/**
 * Static game session controls.
 */
public final class Login {
    /** Returns whether the player is logged into the game world. */
    public static boolean isLoggedIn() {
        return GameEngine.isLoggedIn();
    }

    /** Returns whether the player is not logged into the game world. */
    public static boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /** Requests in-game logout. */
    public static boolean logout() {
        // The capability check runs first, so GameEngine.logout is never called on clients without
        // session control.
        return Client.supports(Capabilities.SESSION_CONTROL) && GameEngine.logout();
    }

    /** Waits until the client reports a logged-in session. */
    public static boolean waitUntilLoggedIn(long timeoutMillis) {
        // Passes the method reference so isLoggedIn() is evaluated again on every check, not only
        // once.
        return Sleep.until(Login::isLoggedIn, timeoutMillis);
    }

    /** Waits until the client reports a logged-out session. */
    public static boolean waitUntilLoggedOut(long timeoutMillis) {
        return Sleep.until(Login::isLoggedOut, timeoutMillis);
    }

    /** Requests logout and waits until the session has ended. */
    public static boolean logoutAndWait(long timeoutMillis) {
        // Short-circuits: if the logout request is refused, nothing waits and the result is false.
        return logout() && waitUntilLoggedOut(timeoutMillis);
    }
}
