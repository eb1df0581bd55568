/*
 * Assigns each tab a fixed code from 1 to 8, which Tabs passes to the engine.
 */
package com.jalvorix.sdk.api.methods;

public enum Tab
{
    COMBAT(1),
    SKILLS(2),
    MAGIC(3),
    INVENTORY(4),
    EQUIPMENT(5),
    PRAYER(6),
    EMOTES(7),
    SETTINGS(8);

    private final int code;

    Tab(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
