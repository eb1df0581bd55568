/*
 * Interrupt gate whose answers never change: interruption is always allowed and the hold reason
 * stays fixed.
 */
package com.jalvorix.sdk;

/** Default gate that always permits interruption. */
public final class AlwaysSafeInterruptGate implements InterruptGate
{
    @Override
    public final boolean safeToInterrupt()
    {
        return true;
    }

    @Override
    public final String holdReason()
    {
        return "safe-to-break";
    }
}
