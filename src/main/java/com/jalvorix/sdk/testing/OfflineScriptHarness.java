package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.AbstractScript;
import com.jalvorix.sdk.ScriptContext;

import java.util.Objects;

/**
 * Small offline lifecycle runner for tests. It drives a script's onStart/onLoop/onStop methods
 * with the given context.
 */
public final class OfflineScriptHarness implements AutoCloseable {
    private final AbstractScript script;
    private final ScriptContext context;
    private int state = 1; // 1 = Init, 2 = Running, 3 = Stopped

    public OfflineScriptHarness(AbstractScript script, ScriptContext context) {
        this.script = Objects.requireNonNull(script, "script");
        this.context = Objects.requireNonNull(context, "context");
    }

    private void requireState(int expected, String action) {
        if (state != expected) {
            throw new IllegalStateException("Cannot " + action + " an offline script harness in state " + HarnessStates.name(state));
        }
    }

    public void start() {
        // State moves only after onStart returns. If it throws, the harness stays in Init and
        // start may be called again.
        requireState(1, "start");
        script.onStart(context);
        state = 2;
    }

    public long loopOnce() {
        requireState(2, "loop");
        // Returns the script's delay as is. The harness stays Running whatever the delay is.
        return script.onLoop(context);
    }

    public void stop() {
        requireState(2, "stop");
        try {
            script.onStop(context);
        } finally {
            // Set to Stopped even if onStop throws, so close will not call onStop a second time.
            state = 3;
        }
    }

    @Override
    public void close() {
        // Does nothing in Init or Stopped, so close may be called more than once.
        if (state == 2) {
            stop();
        }
    }
}
