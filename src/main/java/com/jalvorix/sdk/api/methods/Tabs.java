/*
 * Opens a tab by passing its code to GameEngine.openTab, and rejects a null tab first. The mouse
 * variant and logout forward to open and Login.logout.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;

import java.util.Objects;

public final class Tabs
{
    public static boolean open(Tab tab)
    {
        Objects.requireNonNull(tab, "tab");
        return GameEngine.openTab(tab.getCode());
    }

    public static boolean openWithMouse(Tab tab)
    {
        // This takes the same path as open; no separate mouse interaction happens here.
        return open(tab);
    }

    public static boolean logout()
    {
        return Login.logout();
    }
}
