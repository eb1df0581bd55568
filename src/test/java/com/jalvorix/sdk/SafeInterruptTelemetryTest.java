/*
 * Tests SafeInterruptTelemetry, which turns a script's InterruptGate into a Snapshot of readiness,
 * reason and work-in-progress, and into break-policy JSON. The holding helper builds a gate that
 * always refuses with a chosen reason, so tests can feed blank, overlong or control-character
 * reasons. The throwing gate checks that a failing safeToInterrupt is reported in the snapshot
 * instead of propagating.
 */
package com.jalvorix.sdk;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SafeInterruptTelemetryTest {
    private static InterruptGate holding(String reason) {
        return new InterruptGate() {
            @Override
            public boolean safeToInterrupt() {
                return false;
            }

            @Override
            public String holdReason() {
                return reason;
            }
        };
    }

    @Test
    void reportsTheScriptsGateAsSnapshotAndJson() {
        // An AbstractScript that only implements onLoop keeps the default gate, which must be the
        // very same alwaysSafe instance (assertSame).
        AbstractScript script = new AbstractScript() {
            @Override
            public long onLoop(ScriptContext context) {
                return 0;
            }
        };
        assertSame(InterruptGate.alwaysSafe(), script.interruptGate());
        SafeInterruptTelemetry.Snapshot safe = SafeInterruptTelemetry.snapshot(script.interruptGate(), true);
        assertTrue(safe.ready());
        assertEquals("safe-to-break", safe.reason());

        // The reason's newline and tab each become one space and its quotes are escaped, giving
        // busy  \"banking\". ready stays false even though the break was requested, because the
        // gate holds.
        assertEquals("{\"mode\":\"DEFER_UNTIL_SAFE\",\"requested\":true,\"ready\":false,"
                        + "\"reason\":\"busy  \\\"banking\\\"\",\"workInProgress\":true}",
                SafeInterruptTelemetry.breakPolicyJson(holding("busy\n\t\"banking\""), true));
    }

    @Test
    void missingBlankLongAndThrowingGatesAreBounded() {
        // A null gate is reported with its own reason instead of throwing.
        assertEquals("interrupt-gate-unavailable", SafeInterruptTelemetry.snapshot(null, true).reason());
        // A reason made only of whitespace falls back to "work-in-progress".
        assertEquals("work-in-progress", SafeInterruptTelemetry.snapshot(holding(" \n "), false).reason());
        // Reasons are capped at 160 characters, so 500 x's come back cut to 160.
        assertEquals(160, SafeInterruptTelemetry.snapshot(holding("x".repeat(500)), false).reason().length());
        InterruptGate throwing = new InterruptGate() {
            @Override
            public boolean safeToInterrupt() {
                throw new IllegalStateException("broken");
            }

            @Override
            public String holdReason() {
                return "never read";
            }
        };
        // The exception is swallowed into the snapshot: not ready, work still marked in progress,
        // and holdReason is never consulted.
        SafeInterruptTelemetry.Snapshot failed = SafeInterruptTelemetry.snapshot(throwing, true);
        assertFalse(failed.ready());
        assertTrue(failed.workInProgress());
        assertEquals("interrupt-gate-error", failed.reason());
    }
}
