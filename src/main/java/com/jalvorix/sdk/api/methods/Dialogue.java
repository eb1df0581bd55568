/*
 * Reads the engine's widget snapshots to detect and drive dialogue interfaces. Every query starts
 * from visibleDialogueWidgets, which keeps only the five dialogue groups and drops widgets known
 * to be hidden. Speaker, body text, the continue prompt and numbered options are then picked by
 * group and child id and compared as cleaned text. Actions go through GameEngine.interactComponent
 * only when component actions are advertised. Each call reads a fresh snapshot list, so describe
 * and the select methods re-query rather than share state.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * Widget-snapshot helpers for OSRS dialogue interfaces.
 *
 * <p>Covers NPC chat (231), player chat (217), options (219), message (229)
 * and sprite (193) dialogue groups.</p>
 */
public final class Dialogue {
    public static final int PLAYER_GROUP = 217;
    public static final int OPTIONS_GROUP = 219;
    public static final int NPC_GROUP = 231;
    public static final int MESSAGE_GROUP = 229;
    public static final int SPRITE_GROUP = 193;
    /**
     * Immutable set used only as the membership filter in visibleDialogueWidgets.
     */
    public static final Set<Integer> ALL_GROUPS = Set.of(NPC_GROUP, PLAYER_GROUP, OPTIONS_GROUP, MESSAGE_GROUP, SPRITE_GROUP);

    /**
     * Holds a 1-based position in the sorted option list, the cleaned text and the snapshot used
     * to click it.
     */
    public static final class Option {
        private final int index;
        private final String text;
        private final WidgetSnapshot snapshot;

        Option(final int index, final String text, final WidgetSnapshot snapshot) {
            this.index = index;
            this.text = text;
            this.snapshot = snapshot;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }

        public WidgetSnapshot getSnapshot() {
            return snapshot;
        }

        @Override
        public String toString() {
            return index + ": " + text;
        }
    }

    private static List<WidgetSnapshot> visibleDialogueWidgets() {
        final ArrayList<WidgetSnapshot> visible = new ArrayList<>();
        for (final WidgetSnapshot widget : GameEngine.getWidgetSnapshots()) {
            if (!ALL_GROUPS.contains(widget.getGroupId())) {
                continue;
            }
            // Widgets whose visibility is unknown are kept, so the filter errs toward inclusion.
            if (widget.isVisibilityKnown() && !widget.isVisible()) {
                continue;
            }
            visible.add(widget);
        }
        return visible;
    }

    /**
     * Returns whether any supported dialogue family is currently open.
     */
    public static boolean isOpen() {
        return !visibleDialogueWidgets().isEmpty();
    }

    /**
     * Finds a visible dialogue widget by group and child id.
     */
    private static Optional<WidgetSnapshot> findWidget(final int groupId, final int childId) {
        for (final WidgetSnapshot widget : visibleDialogueWidgets()) {
            if (widget.getGroupId() == groupId && widget.getChildId() == childId) {
                return Optional.of(widget);
            }
        }
        return Optional.empty();
    }

    public static String clean(final String text) {
        if (text == null) {
            return "";
        }
        // Tags become spaces rather than vanishing, so "Hello<br>world" turns into "Hello world"
        // after trimming and collapsing whitespace runs; null gives an empty string.
        return text.replaceAll("<[^>]*>", " ")
            .trim()
            .replaceAll("\\s+", " ");
    }

    /**
     * Returns the current speaker when it can be inferred from the open dialogue widget.
     */
    public static Optional<String> getSpeaker() {
        // NPC child 4 is tried before player child 4, and an empty cleaned name yields an empty
        // result.
        return findWidget(NPC_GROUP, 4)
            .or(() -> findWidget(PLAYER_GROUP, 4))
            .map(widget -> clean(widget.getText()))
            .filter(text -> !text.isEmpty());
    }

    /**
     * Returns current dialogue body text when available.
     */
    public static Optional<String> getText() {
        final Optional<WidgetSnapshot> preferred = findWidget(NPC_GROUP, 6).or(() -> findWidget(PLAYER_GROUP, 6));
        if (preferred.isPresent()) {
            // A matching NPC or player body widget wins even when its cleaned text is empty, since
            // no emptiness filter is applied here.
            return preferred.map(widget -> clean(widget.getText()));
        }
        // Fall back to message-dialogue text, skipping continue and wait prompts.
        for (final WidgetSnapshot widget : visibleDialogueWidgets()) {
            if (widget.getGroupId() != MESSAGE_GROUP) {
                continue;
            }
            final String text = clean(widget.getText());
            if (text.isEmpty()) {
                continue;
            }
            // Locale.ROOT keeps the prompt comparison independent of the default locale.
            final String normalized = text.toLowerCase(Locale.ROOT);
            if (normalized.equals("tap here to continue") || normalized.equals("click here to continue")
                || normalized.equals("please wait...")) {
                continue;
            }
            return Optional.of(text);
        }
        return Optional.empty();
    }

    public static Optional<WidgetSnapshot> getContinue() {
        for (final WidgetSnapshot widget : visibleDialogueWidgets()) {
            final String lowerText = clean(widget.getText()).toLowerCase(Locale.ROOT);
            if (lowerText.equals("tap here to continue")
                || lowerText.equals("click here to continue")
                || lowerText.equals("please wait...")) {
                // "please wait..." passes the first test but is rejected here, so only the two
                // continue prompts qualify by text; a wait widget can still qualify through its
                // Continue action below.
                if (!lowerText.startsWith("please")) {
                    return Optional.of(widget);
                }
            }
            if (widget.findExactAction("Continue").isPresent()) {
                return Optional.of(widget);
            }
        }
        return Optional.empty();
    }

    public static boolean canContinue() {
        return getContinue().isPresent();
    }

    public static boolean continueDialogue() {
        if (!Client.supports(Capabilities.COMPONENT_ACTIONS)) {
            return false;
        }
        final WidgetSnapshot continueWidget = getContinue().orElse(null);
        if (continueWidget == null) {
            return false;
        }
        // The found action index is shifted up by one, so a Continue action at index 0 becomes
        // action 1; with no such action, action 1 is used.
        final int action = continueWidget.findExactAction("Continue").map(index -> index + 1).orElse(1);
        return GameEngine.interactComponent(continueWidget.getId(), continueWidget.getChildIndex(),
            action, "Continue");
    }

    /**
     * Returns visible dialogue options, numbered from 1.
     */
    public static List<Option> getOptions() {
        final ArrayList<Option> options = new ArrayList<>();
        final ArrayList<WidgetSnapshot> optionWidgets = new ArrayList<>();
        for (final WidgetSnapshot widget : visibleDialogueWidgets()) {
            if (widget.getGroupId() != OPTIONS_GROUP) {
                continue;
            }
            // Child 1 at child index 0 is excluded along with empty text and the "Select an
            // option" header.
            if (widget.getChildId() == 1 && widget.getChildIndex() == 0) {
                continue;
            }
            final String text = clean(widget.getText());
            if (text.isEmpty() || text.equalsIgnoreCase("Select an option")) {
                continue;
            }
            optionWidgets.add(widget);
        }
        // Orders by child index, then child id, so widgets at child indexes 2 and 1 become options
        // 2 and 1 respectively.
        optionWidgets.sort((a, b) -> {
            if (a.getChildIndex() != b.getChildIndex()) {
                return Integer.compare(a.getChildIndex(), b.getChildIndex());
            }
            return Integer.compare(a.getChildId(), b.getChildId());
        });
        for (int i = 0; i < optionWidgets.size(); i++) {
            final WidgetSnapshot widget = optionWidgets.get(i);
            // Numbers follow the sorted position, not any widget id, and the text is cleaned again
            // for display.
            options.add(new Option(i + 1, clean(widget.getText()), widget));
        }
        return Collections.unmodifiableList(options);
    }

    public static boolean hasOptions() {
        return !getOptions().isEmpty();
    }

    /**
     * Selects a dialogue option by 1-based visible index.
     */
    public static boolean selectOption(final int index) {
        // Options are re-read on every call; an index outside 1..size matches nothing and returns
        // false.
        for (final Option option : getOptions()) {
            if (option.getIndex() == index) {
                return interactOption(option);
            }
        }
        return false;
    }

    /**
     * Selects the first visible dialogue option whose text contains the supplied text, case-insensitively.
     */
    public static boolean selectOption(final String optionText) {
        if (optionText == null) {
            return false;
        }
        // Substring match, so an empty needle selects the first option.
        final String needle = optionText.toLowerCase(Locale.ROOT);
        for (final Option option : getOptions()) {
            if (option.getText().toLowerCase(Locale.ROOT).contains(needle)) {
                return interactOption(option);
            }
        }
        return false;
    }

    private static boolean interactOption(final Option option) {
        if (!Client.supports(Capabilities.COMPONENT_ACTIONS)) {
            return false;
        }
        final WidgetSnapshot widget = option.getSnapshot();
        // Uses the same action choice as continueDialogue and passes the option text as the
        // interaction label.
        final int action = widget.findExactAction("Continue").map(index -> index + 1).orElse(1);
        return GameEngine.interactComponent(widget.getId(), widget.getChildIndex(), action, option.getText());
    }

    public static String describe() {
        // Short-circuits before the other queries so a closed dialogue gives a fixed message.
        if (!isOpen()) {
            return "no dialogue";
        }
        final StringBuilder builder = new StringBuilder();
        getSpeaker().ifPresent(speaker -> builder.append(speaker).append(": "));
        getText().ifPresent(builder::append);
        final List<Option> options = getOptions();
        if (!options.isEmpty()) {
            // Produces output such as "Bob: Hello options=[1: Yes, 2: No] [continue]", using
            // Option.toString for each entry.
            builder.append(" options=").append(options);
        }
        if (canContinue()) {
            builder.append(" [continue]");
        }
        return builder.toString();
    }
}
