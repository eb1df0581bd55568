/*
 * Turns the harness's integer states 1, 2 and 3 into Init, Running and Stopped for error text. Any
 * other value, such as 0, yields "Unknown(0)" rather than throwing.
 */
package com.jalvorix.sdk.testing;

/**
 * Names the offline harness states for its error messages.
 */
public abstract class HarnessStates
{
    public static String name(final int state)
    {
        switch (state)
        {
            case 1:
                return "Init";
            case 2:
                return "Running";
            case 3:
                return "Stopped";
            default:
                return "Unknown(" + state + ")";
        }
    }
}
