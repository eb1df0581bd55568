package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.GameMessage;
import com.jalvorix.sdk.ScriptContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/** In-memory ScriptContext implementation for offline script tests. */
public final class FakeScriptContext implements ScriptContext {
    public record LogEntry(String level, String message) {
    }

    private final String scriptId;
    private final LinkedHashMap<String, String> settings;
    private final LinkedHashSet<String> permissions;
    private final ArrayList<LogEntry> logs = new ArrayList<>();
    private final ArrayList<String> telemetry = new ArrayList<>();
    private final List<GameMessage> gameMessages;
    private boolean breakRequested;

    /**
     * Builder state is copied here, so later builder calls do not change a context already built.
     */
    private FakeScriptContext(Builder builder) {
        this.scriptId = builder.scriptId;
        this.settings = new LinkedHashMap<>(builder.settings);
        this.permissions = new LinkedHashSet<>(builder.permissions);
        // Game messages are fixed at build time, and the context has no setter for them.
        this.gameMessages = List.copyOf(builder.gameMessages);
        this.breakRequested = builder.breakRequested;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getScriptId() {
        return scriptId;
    }

    @Override
    public void log(String level, String message) {
        logs.add(new LogEntry(
                Objects.requireNonNull(level, "level"),
                Objects.requireNonNull(message, "message")));
    }

    @Override
    public boolean hasPermission(String permission) {
        // A null permission is simply not granted, while grant and revoke throw on null.
        return permissions.contains(permission);
    }

    @Override
    public String getSetting(String key, String defaultValue) {
        // Stored values are never null, so the default comes back only for a missing key.
        return settings.getOrDefault(key, defaultValue);
    }

    @Override
    public void publishTelemetry(String eventJson) {
        telemetry.add(Objects.requireNonNull(eventJson, "json"));
    }

    @Override
    public boolean isBreakRequested() {
        return breakRequested;
    }

    @Override
    public List<GameMessage> getGameMessages() {
        // Returns the same immutable list on every call.
        return gameMessages;
    }

    public void setSetting(String key, String value) {
        settings.put(Objects.requireNonNull(key, "name"), Objects.requireNonNull(value, "value"));
    }

    public void grant(String permission) {
        permissions.add(Objects.requireNonNull(permission, "permission"));
    }

    public void revoke(String permission) {
        permissions.remove(Objects.requireNonNull(permission, "permission"));
    }

    public void setBreakRequested(boolean value) {
        breakRequested = value;
    }

    public List<LogEntry> logs() {
        // Returns a snapshot, so later log calls do not show up in a list already returned.
        return List.copyOf(logs);
    }

    public List<String> telemetry() {
        return List.copyOf(telemetry);
    }

    public static final class Builder {
        /**
         * Used when a test sets no id. breakRequested defaults to false.
         */
        private String scriptId = "offline-test-script";
        private final LinkedHashMap<String, String> settings = new LinkedHashMap<>();
        private final LinkedHashSet<String> permissions = new LinkedHashSet<>();
        private final ArrayList<GameMessage> gameMessages = new ArrayList<>();
        private boolean breakRequested;

        private Builder() {
        }

        public Builder scriptId(String value) {
            scriptId = Objects.requireNonNull(value, "scriptId");
            return this;
        }

        public Builder setting(String key, String value) {
            // A repeated key replaces the earlier value.
            settings.put(Objects.requireNonNull(key, "name"), Objects.requireNonNull(value, "value"));
            return this;
        }

        public Builder grant(String permission) {
            permissions.add(Objects.requireNonNull(permission, "permission"));
            return this;
        }

        public Builder breakRequested(boolean value) {
            breakRequested = value;
            return this;
        }

        public Builder gameMessage(GameMessage value) {
            gameMessages.add(Objects.requireNonNull(value, "value"));
            return this;
        }

        public FakeScriptContext build() {
            return new FakeScriptContext(this);
        }
    }
}
