package com.jalvorix.sdk;

import com.jalvorix.sdk.api.util.Sleepable;

/** Base class for scripts hosted by the runtime. */
public abstract class AbstractScript implements Sleepable
{
    /**
     * Volatile so that a stop requested from another thread is seen by the thread running the
     * loop.
     */
    private volatile boolean stopRequested;

    /** Creates a script instance for runtime initialization. */
    protected AbstractScript()
    {
    }

    /**
     * Called once before the first {@link #onLoop(ScriptContext)} call.
     *
     * @param context runtime context for the current run
     */
    public void onStart(final ScriptContext context)
    {
    }

    /**
     * Declares whether the script uses native game ticks.
     *
     * @return false by default
     */
    public boolean usesNativeGameTicks()
    {
        return false;
    }

    /**
     * Returns the gate consulted before the script is interrupted.
     *
     * <p>The default gate always permits interruption.
     *
     * @return the script's interrupt gate
     */
    public InterruptGate interruptGate()
    {
        return InterruptGate.alwaysSafe();
    }

    /**
     * Executes one scheduling step.
     *
     * @param context runtime context for the current run
     * @return delay before the next loop
     */
    public abstract long onLoop(ScriptContext context);

    /**
     * Called when the script stops.
     *
     * @param context runtime context for the current run
     */
    public void onStop(final ScriptContext context)
    {
    }

    /** Requests that the running script stop at its next cooperative checkpoint. */
    public final void requestStop()
    {
        // Only sets the flag; the script must poll isStopRequested or shouldStop and unwind
        // itself. The flag is never cleared here.
        this.stopRequested = true;
    }

    /** Requests that the running script stop at its next cooperative checkpoint. */
    public final void stop()
    {
        // Same effect as requestStop.
        requestStop();
    }

    /**
     * Reports whether {@link #requestStop()} has been called.
     *
     * @return {@code true} when the current run should unwind
     */
    public final boolean isStopRequested()
    {
        return this.stopRequested;
    }

    /**
     * Same result as isStopRequested, for use in loop conditions.
     */
    public final boolean shouldStop()
    {
        return isStopRequested();
    }
}
