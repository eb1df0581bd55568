/*
 * Runs an AbstractScript's lifecycle through OfflineScriptHarness with a FakeScriptContext and no
 * game: start calls onStart, loopOnce calls onLoop and returns its delay, and stop or close calls
 * onStop. The harness moves from Init to Running to Stopped. A call made in the wrong state throws
 * IllegalStateException, and the message ends with the current state's name.
 */
package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.AbstractScript;
import com.jalvorix.sdk.ScriptContext;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OfflineScriptHarnessTest {
    /**
     * Returns 100 times the loop count, so each delay shows how many loops have run.
     */
    private static final class CountingScript extends AbstractScript {
        int loops;

        @Override
        public void onStart(ScriptContext context) {
            context.info("started");
        }

        @Override
        public long onLoop(ScriptContext context) {
            loops++;
            return 100L * loops;
        }

        @Override
        public void onStop(ScriptContext context) {
            context.info("stopped after " + loops);
        }
    }

    @Test
    void runsTheLifecycleOffline() {
        FakeScriptContext context = FakeScriptContext.builder().build();
        CountingScript script = new CountingScript();
        // Closing at the end of the try block runs onStop, which logs the final count of 2.
        try (OfflineScriptHarness harness = new OfflineScriptHarness(script, context)) {
            harness.start();
            assertEquals(100L, harness.loopOnce());
            assertEquals(200L, harness.loopOnce());
        }
        assertEquals(List.of(
                new FakeScriptContext.LogEntry("INFO", "started"),
                new FakeScriptContext.LogEntry("INFO", "stopped after 2")), context.logs());
    }

    @Test
    void wrongStateCallsNameTheState() {
        OfflineScriptHarness harness = new OfflineScriptHarness(new CountingScript(), FakeScriptContext.builder().build());
        // Before start, both loopOnce and stop are refused while in Init.
        assertTrue(assertThrows(IllegalStateException.class, harness::loopOnce).getMessage().endsWith("Init"));
        assertTrue(assertThrows(IllegalStateException.class, harness::stop).getMessage().endsWith("Init"));
        harness.start();
        assertTrue(assertThrows(IllegalStateException.class, harness::start).getMessage().endsWith("Running"));
        harness.stop();
        assertTrue(assertThrows(IllegalStateException.class, harness::loopOnce).getMessage().endsWith("Stopped"));
        // close after stop does not throw.
        harness.close();
    }

    @Test
    void failingStartStaysInInitAndFailingStopStillStops() {
        FakeScriptContext context = FakeScriptContext.builder().build();
        AbstractScript script = new AbstractScript() {
            int starts;

            @Override
            public void onStart(ScriptContext ctx) {
                // Only the first start throws; later ones succeed.
                if (starts++ == 0) {
                    throw new IllegalArgumentException("first start fails");
                }
            }

            @Override
            public long onLoop(ScriptContext ctx) {
                return 0;
            }

            @Override
            public void onStop(ScriptContext ctx) {
                ctx.info("stop");
                throw new IllegalStateException("stop fails");
            }
        };
        OfflineScriptHarness harness = new OfflineScriptHarness(script, context);
        // The failed start leaves the harness in Init, so start may be called again.
        assertThrows(IllegalArgumentException.class, harness::start);
        harness.start();
        // onStop's exception comes out of close, but the harness still ends stopped.
        assertThrows(IllegalStateException.class, harness::close);
        harness.close();
        // A single "stop" entry shows the second close did not call onStop again.
        assertEquals(1, context.logs().size());
    }
}
