package com.jalvorix.sdk;

/** Decides whether a running script may be interrupted. */
public interface InterruptGate
{
    /** Returns a shared interrupt gate that always permits interruption. */
    static InterruptGate alwaysSafe()
    {
        // Every call returns the same instance, created when the holder class first initializes.
        return AlwaysSafeHolder.INSTANCE;
    }

    /** Returns whether the script is currently at a safe interruption point. */
    boolean safeToInterrupt();

    /**
     * Returns the reason interruption is held while {@link #safeToInterrupt} is false.
     *
     * @return the hold reason
     */
    String holdReason();

    /** Holds the shared always-safe gate. */
    final class AlwaysSafeHolder
    {
        private static final AlwaysSafeInterruptGate INSTANCE = new AlwaysSafeInterruptGate();
    }
}
