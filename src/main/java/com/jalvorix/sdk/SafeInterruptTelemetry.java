package com.jalvorix.sdk;

/** Turns interrupt-gate state into bounded telemetry values. */
public final class SafeInterruptTelemetry
{
    /** Telemetry mode reported for interrupt behavior. */
    public static final String MODE_DEFER_UNTIL_SAFE = "DEFER_UNTIL_SAFE";

    /**
     * Longest hold reason kept, counted in chars before trimming.
     */
    private static final int MAX_REASON_LENGTH = 160;

    /**
     * Captures one bounded interrupt state for telemetry.
     *
     * @param gate script-owned interrupt gate; may be {@code null}
     * @param requested whether interruption is requested
     * @return snapshot with control characters replaced by spaces and reason bounded
     */
    public static Snapshot snapshot(final InterruptGate gate, final boolean requested)
    {
        // These values stand when the gate is null: not safe, reason "interrupt-gate-unavailable".
        boolean safeToInterrupt = false;
        String reason = "interrupt-gate-unavailable";
        if (gate != null)
        {
            try
            {
                safeToInterrupt = gate.safeToInterrupt();
                if (safeToInterrupt)
                {
                    reason = "safe-to-break";
                }
                else
                {
                    // holdReason is consulted only when the gate reports unsafe.
                    final String declared = gate.holdReason();
                    if (declared == null || declared.isBlank())
                    {
                        reason = "work-in-progress";
                    }
                    else
                    {
                        final StringBuilder bounded = new StringBuilder(Math.min(declared.length(), MAX_REASON_LENGTH));
                        // Copies at most 160 chars and turns chars below 0x20 into spaces; e.g.
                        // "busy\n\tbanking" becomes "busy  banking".
                        for (int index = 0; index < declared.length() && bounded.length() < MAX_REASON_LENGTH; index++)
                        {
                            final char value = declared.charAt(index);
                            bounded.append(value < 0x20 ? ' ' : value);
                        }
                        // A reason made only of control chars and spaces trims to empty and falls
                        // back to "work-in-progress".
                        reason = bounded.toString().trim();
                        if (reason.isEmpty())
                        {
                            reason = "work-in-progress";
                        }
                    }
                }
            }
            catch (final RuntimeException error)
            {
                // A gate that throws is reported as unsafe instead of propagating the error.
                safeToInterrupt = false;
                reason = "interrupt-gate-error";
            }
        }
        return new Snapshot(requested, safeToInterrupt, reason);
    }

    /**
     * Builds the interrupt telemetry as a JSON object.
     *
     * @param gate script-owned interrupt gate; may be {@code null}
     * @param requested whether interruption is requested
     * @return JSON object
     */
    public static String breakPolicyJson(final InterruptGate gate, final boolean requested)
    {
        final Snapshot snapshot = snapshot(gate, requested);
        // Built by hand; only the reason needs escaping, since the mode is a constant and the
        // other fields are booleans.
        return "{\"mode\":\"" + MODE_DEFER_UNTIL_SAFE
            + "\",\"requested\":" + snapshot.requested()
            + ",\"ready\":" + snapshot.ready()
            + ",\"reason\":\"" + jsonEscape(snapshot.reason())
            + "\",\"workInProgress\":" + snapshot.workInProgress() + "}";
    }

    /** Escapes only characters that can break a single-line JSON string. */
    private static String jsonEscape(final String text)
    {
        // Writes only the quote, backslash, \n, \r and \t escapes; reasons from snapshot already
        // contain no chars below 0x20.
        final StringBuilder escaped = new StringBuilder(text.length() + 8);
        for (int index = 0; index < text.length(); index++)
        {
            final char value = text.charAt(index);
            switch (value)
            {
                case '\\' -> escaped.append("\\\\");
                case '"' -> escaped.append("\\\"");
                case '\n' -> escaped.append("\\n");
                case '\r' -> escaped.append("\\r");
                case '\t' -> escaped.append("\\t");
                default -> escaped.append(value);
            }
        }
        return escaped.toString();
    }

    /** Immutable interrupt-state snapshot. */
    public record Snapshot(boolean requested, boolean safeToInterrupt, String reason)
    {
        /**
         * @return whether interruption is requested and the script is at a safe interruption point
         */
        public boolean ready()
        {
            // Requires both a request and a safe gate.
            return this.requested && this.safeToInterrupt;
        }

        /** @return whether unsafe work remains and should defer interruption */
        public boolean workInProgress()
        {
            // Reported even when no interrupt is requested.
            return !this.safeToInterrupt;
        }
    }
}
