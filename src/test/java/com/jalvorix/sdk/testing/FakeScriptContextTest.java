/*
 * Checks FakeScriptContext's builder and its typed setting getters, which trim and parse raw
 * strings and fall back to the given default on bad or missing values. It also records logs,
 * telemetry and game messages, grants and revokes permissions, and holds a break flag. The last
 * test checks the default methods a bare ScriptContext gets from its three abstract methods alone.
 */
package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.GameMessage;
import com.jalvorix.sdk.Permissions;
import com.jalvorix.sdk.ScriptContext;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FakeScriptContextTest {
    @Test
    void readsTypedSettingsPermissionsLogsTelemetryMessagesAndBreaks() {
        // Settings are kept as raw strings, with spaces and mixed case, to exercise the getters'
        // parsing.
        FakeScriptContext context = FakeScriptContext.builder()
                .scriptId("woodcutter")
                .setting("count", " 12 ")
                .setting("big", "9000000000")
                .setting("ratio", "2.5")
                .setting("bank", " YES ")
                .setting("unit", "minutes")
                .setting("trees", " oak, ,willow ,,")
                .setting("ids", "1, x, +5, 5.0")
                .grant(Permissions.GAME_WALK)
                .gameMessage(new GameMessage(7, "You get some logs."))
                .build();

        assertEquals("woodcutter", context.getScriptId());
        // " 12 " is trimmed before parsing.
        assertEquals(12, context.getIntSetting("count", 1));
        // 12 is clamped into the range 1..10, giving 10.
        assertEquals(10, context.getIntSetting("count", 1, 1, 10));
        // The value is beyond int range but fits a long.
        assertEquals(9_000_000_000L, context.getLongSetting("big", 0L));
        assertEquals(2.5, context.getDoubleSetting("ratio", 0.0));
        // " YES " is trimmed and read ignoring case.
        assertTrue(context.getBooleanSetting("bank", false));
        // "minutes" matches TimeUnit.MINUTES ignoring case.
        assertEquals(TimeUnit.MINUTES, context.getEnumSetting("unit", TimeUnit.class, TimeUnit.SECONDS));
        // Items are trimmed, and the empty ones from ", ," and the trailing commas are dropped.
        assertEquals(List.of("oak", "willow"), context.getListSetting("trees"));
        // "x" and "5.0" are skipped and "+5" parses as 5, leaving [1, 5].
        assertEquals(List.of(1, 5), context.getIntListSetting("ids"));

        // A granted permission passes without throwing.
        context.requirePermission(Permissions.GAME_WALK);
        context.info("chopping");
        context.publishTelemetry("{\"logs\":1}");
        // Only the info line is a log entry; the telemetry payload is kept in its own list.
        assertEquals(List.of(new FakeScriptContext.LogEntry("INFO", "chopping")), context.logs());
        assertEquals(List.of("{\"logs\":1}"), context.telemetry());
        assertEquals("You get some logs.", context.getGameMessages().get(0).getText());
        assertFalse(context.isBreakRequested());
        context.setBreakRequested(true);
        assertTrue(context.isBreakRequested());
    }

    @Test
    void invalidOrAbsentSettingsFallBack() {
        FakeScriptContext context = FakeScriptContext.builder()
                .setting("int", "12abc")
                .setting("long", "1.5")
                .setting("double", "NaN")
                .setting("bool", "maybe")
                .setting("enum", "weeks")
                .setting("blank", " ")
                .build();
        // "12abc" is not a whole int, so the default is returned.
        assertEquals(3, context.getIntSetting("int", 3));
        // "1.5" is not a long.
        assertEquals(4L, context.getLongSetting("long", 4L));
        // NaN is refused, so the default is returned.
        assertEquals(1.5, context.getDoubleSetting("double", 1.5));
        assertTrue(context.getBooleanSetting("bool", true));
        assertEquals(TimeUnit.DAYS, context.getEnumSetting("enum", TimeUnit.class, TimeUnit.DAYS));
        // A blank value falls back to the default, here null.
        assertNull(context.getEnumSetting("blank", TimeUnit.class, null));
        assertEquals(List.of(), context.getListSetting("absent"));
        // Even the default of 500 is clamped to the maximum of 1.
        assertEquals(1, context.getIntSetting("absent", 500, -5, 1));
        // A minimum of 10 above a maximum of 5 throws.
        assertThrows(IllegalArgumentException.class, () -> context.getIntSetting("int", 1, 10, 5));
    }

    @Test
    void missingPermissionIsRefusedAndRevokeTakesItBack() {
        FakeScriptContext context = FakeScriptContext.builder().grant(Permissions.GAME_BANK).build();
        context.revoke(Permissions.GAME_BANK);
        SecurityException refused = assertThrows(SecurityException.class,
                () -> context.requirePermission(Permissions.GAME_BANK));
        // The refusal names the missing permission.
        assertTrue(refused.getMessage().contains(Permissions.GAME_BANK));
        // A null permission is never held.
        assertFalse(context.hasPermission(null));
    }

    @Test
    void defaultContextIgnoresSettingsAndLogsTelemetry() {
        List<String> lines = new ArrayList<>();
        // Implements only the three abstract methods, so everything else uses ScriptContext's
        // defaults.
        ScriptContext context = new ScriptContext() {
            @Override
            public String getScriptId() {
                return "plain";
            }

            @Override
            public void log(String level, String message) {
                lines.add(level + " " + message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return false;
            }
        };
        // The default context has no settings, so the given default is returned.
        assertEquals(7, context.getIntSetting("anything", 7));
        context.publishTelemetry(" ");
        context.publishTelemetry("ping");
        context.warn("careful");
        // The blank payload is dropped, "ping" is logged at INFO with a "Telemetry: " prefix, and
        // warn logs at WARN.
        assertEquals(List.of("INFO Telemetry: ping", "WARN careful"), lines);
        assertEquals(List.of(), context.getGameMessages());
    }
}
