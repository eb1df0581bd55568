package com.jalvorix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/** Limited runtime services exposed to a script for one run. */
public interface ScriptContext
{
    /** Returns the script identifier. */
    String getScriptId();

    /**
     * Writes a log line through the runtime.
     *
     * @param level log severity, such as {@code INFO}
     * @param message text to emit
     */
    void log(String level, String message);

    /**
     * Publishes telemetry; the default implementation logs non-blank values at {@code INFO}.
     *
     * @param telemetry data point or serialized event to publish
     */
    default void publishTelemetry(final String telemetry)
    {
        // Null or blank telemetry is dropped without logging.
        if (telemetry == null || telemetry.isBlank())
        {
            return;
        }
        log("INFO", "Telemetry: " + telemetry);
    }

    /**
     * Checks whether the run has one permission.
     *
     * @param permission permission constant from {@link Permissions}
     * @return {@code true} when the permission is granted
     */
    boolean hasPermission(String permission);

    /**
     * Returns the setting value for the key; the default implementation returns the fallback.
     *
     * @param key setting name to resolve
     * @param fallback value to return when the setting is absent
     * @return setting value or the fallback
     */
    default String getSetting(final String key, final String fallback)
    {
        // The default ignores the key, so every typed setting reader below returns its default
        // unless this is overridden.
        return fallback;
    }

    /**
     * Returns whether a break is requested for the current run.
     *
     * @return {@code false} by default
     */
    default boolean isBreakRequested()
    {
        return false;
    }

    /**
     * Returns an immutable empty list by default.
     */
    default List<GameMessage> getGameMessages()
    {
        return List.of();
    }

    /** Reads an integer start setting, returning the fallback for absent or invalid values. */
    default int getIntSetting(final String key, final int defaultValue)
    {
        // The fallback is the default's own string, so an absent setting parses back to
        // defaultValue. A null returned by an override fails on trim and also gives defaultValue.
        final String value = getSetting(key, Integer.toString(defaultValue));
        try
        {
            // Surrounding spaces are allowed. "12abc" and values beyond the int range return
            // defaultValue.
            return Integer.parseInt(value.trim());
        }
        catch (final RuntimeException ignored)
        {
            return defaultValue;
        }
    }

    default int getIntSetting(final String key, final int defaultValue, final int minValue, final int maxValue)
    {
        // The range is checked before the setting is read, so a bad range fails even when the
        // setting is absent.
        if (maxValue < minValue)
        {
            throw new IllegalArgumentException("maximum must be >= minimum");
        }
        final int parsed = getIntSetting(key, defaultValue);
        // Clamps into [minValue, maxValue]; e.g. 500 with range 1..100 gives 100. An out-of-range
        // default is clamped too.
        return Math.max(minValue, Math.min(maxValue, parsed));
    }

    /** Reads a long start setting, returning the fallback for absent or invalid values. */
    default long getLongSetting(final String key, final long defaultValue)
    {
        final String value = getSetting(key, Long.toString(defaultValue));
        try
        {
            // Same rules as the int reader, over the long range.
            return Long.parseLong(value.trim());
        }
        catch (final RuntimeException ignored)
        {
            return defaultValue;
        }
    }

    /** Reads a finite-double start setting, returning the fallback for absent or invalid values. */
    default double getDoubleSetting(final String key, final double defaultValue)
    {
        final String value = getSetting(key, Double.toString(defaultValue));
        try
        {
            final double parsed = Double.parseDouble(value.trim());
            // "NaN" and "Infinity" parse, but they return the default.
            return Double.isFinite(parsed) ? parsed : defaultValue;
        }
        catch (final RuntimeException ignored)
        {
            return defaultValue;
        }
    }

    /** Reads a boolean start setting using common truthy/falsy spellings. */
    default boolean getBooleanSetting(final String key, final boolean defaultValue)
    {
        final String value = getSetting(key, Boolean.toString(defaultValue));
        if (value == null)
        {
            return defaultValue;
        }
        // Case-insensitive after trimming; e.g. " YES " is true and "maybe" gives defaultValue.
        return switch (value.trim().toLowerCase(Locale.ROOT))
        {
            case "true", "1", "yes", "on" -> true;
            case "false", "0", "no", "off" -> false;
            default -> defaultValue;
        };
    }

    /**
     * Reads an enum start setting by constant name. The comparison is case-insensitive and spaces or
     * hyphens are normalized to underscores; unknown or missing values return the fallback.
     */
    default <E extends Enum<E>> E getEnumSetting(
        final String key, final Class<E> type, final E defaultValue)
    {
        Objects.requireNonNull(type, "type");
        // A null default passes "" as the fallback, which the blank check turns back into null.
        final String fallback = defaultValue == null ? "" : defaultValue.name();
        final String value = getSetting(key, fallback);
        if (value == null || value.isBlank())
        {
            return defaultValue;
        }
        try
        {
            // Example: "fast-mode" or "Fast Mode" resolves FAST_MODE. Constants whose names
            // contain lowercase letters can never match.
            return Enum.valueOf(type, value.trim().toUpperCase(Locale.ROOT)
                .replace(' ', '_').replace('-', '_'));
        }
        catch (final IllegalArgumentException ignored)
        {
            return defaultValue;
        }
    }

    /**
     * Reads a comma-separated setting as a trimmed, empty-entry-free, immutable list.
     */
    default List<String> getListSetting(final String key)
    {
        // Example: " a, ,b ,," gives [a, b].
        final String value = getSetting(key, "");
        if (value == null || value.isBlank())
        {
            return List.of();
        }
        final ArrayList<String> values = new ArrayList<>();
        for (final String item : value.split(","))
        {
            final String trimmed = item.trim();
            if (!trimmed.isEmpty())
            {
                values.add(trimmed);
            }
        }
        // Read-only view of a freshly built list.
        return Collections.unmodifiableList(values);
    }

    /**
     * Reads a comma-separated setting as integers, ignoring non-numeric tokens.
     */
    default List<Integer> getIntListSetting(final String key)
    {
        final ArrayList<Integer> values = new ArrayList<>();
        for (final String value : getListSetting(key))
        {
            try
            {
                // Tokens arrive trimmed. "+5" parses, while "5.0" and values outside the int range
                // are skipped.
                values.add(Integer.parseInt(value));
            }
            catch (final NumberFormatException ignored)
            {
            }
        }
        return Collections.unmodifiableList(values);
    }

    /** Logs a message at {@code DEBUG} level. */
    default void debug(final String message)
    {
        log("DEBUG", message);
    }

    /** Logs a message at {@code INFO} level. */
    default void info(final String message)
    {
        log("INFO", message);
    }

    /** Logs a message at {@code WARN} level. */
    default void warn(final String message)
    {
        log("WARN", message);
    }

    /** Logs a message at {@code ERROR} level. */
    default void error(final String message)
    {
        log("ERROR", message);
    }

    /**
     * Throws a {@link SecurityException} when the permission is missing.
     *
     * @param permission required permission constant from {@link Permissions}
     */
    default void requirePermission(final String permission)
    {
        // SecurityException is unchecked, so callers need not declare it.
        if (!hasPermission(permission))
        {
            throw new SecurityException("Script permission is not granted: " + permission);
        }
    }
}
