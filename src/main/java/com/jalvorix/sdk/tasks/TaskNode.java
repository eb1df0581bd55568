package com.jalvorix.sdk.tasks;

import com.jalvorix.sdk.ScriptContext;
import com.jalvorix.sdk.api.util.Sleepable;

/** Single opt-in tactical unit within a TaskScript. */
public abstract class TaskNode implements Sleepable {
    /** Higher priority values are evaluated first. Defaults to normal priority. */
    public int priority() {
        // TaskScript reads this only when it sorts in addNodes, so a changed value takes effect on
        // the next add. A negative value sorts after default nodes.
        return 0;
    }

    /** Returns true when this node has work to execute. */
    public abstract boolean accept(ScriptContext context);

    /** Executes one unit of tactical work and returns the next delay, or a negative value to stop. */
    public abstract long execute(ScriptContext context);
}
