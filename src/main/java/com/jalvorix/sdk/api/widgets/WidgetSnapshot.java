package com.jalvorix.sdk.api.widgets;

import com.jalvorix.sdk.api.entities.Identifiable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Widget state copied in one capture.
 *
 * <p>Text and actions are bounded to 32 actions and 4096 UTF-16 characters per field.</p>
 */
public final class WidgetSnapshot implements Identifiable {
    /**
     * Both limits are enforced in the constructor; a text of exactly 4096 UTF-16 characters is
     * accepted.
     */
    public static final int MAX_ACTIONS = 32;
    public static final int MAX_TEXT_LENGTH = 4096;
    /** Sentinel child index for non-dynamic widget records. */
    public static final int NO_CHILD_INDEX = -1;
    /**
     * -1 means no sprite was captured; getSpriteId reports it as empty.
     */
    public static final int NO_SPRITE_ID = -1;

    private final int id;
    private final int childIndex;
    private final String text;
    private final List<String> actions;
    private final boolean visible;
    /**
     * When false, visible carries no report; the constructor never allows visible without this
     * flag.
     */
    private final boolean visibilityKnown;
    /**
     * May be null, meaning the bounds are unknown; exposed only through getBounds as an Optional.
     */
    private final WidgetBounds bounds;
    private final int spriteId;
    private final long capturedTick;
    /**
     * isCurrent compares this value exactly, with no ordering between generations.
     */
    private final long generation;

    public WidgetSnapshot(
        int id,
        int childIndex,
        String text,
        List<String> actions,
        boolean visible,
        boolean visibilityKnown,
        WidgetBounds bounds,
        long capturedTick,
        long generation
    ) {
        // Records no sprite.
        this(id, childIndex, text, actions, visible, visibilityKnown, bounds, NO_SPRITE_ID,
            capturedTick, generation);
    }

    public WidgetSnapshot(
        int id,
        int childIndex,
        String text,
        List<String> actions,
        boolean visible,
        boolean visibilityKnown,
        WidgetBounds bounds,
        int spriteId,
        long capturedTick,
        long generation
    ) {
        if (id < 0) {
            throw new IllegalArgumentException("Invalid packed widget identity");
        }
        // Only -1 and non-negative indexes are allowed; -1 marks a non-dynamic record.
        if (childIndex < NO_CHILD_INDEX) {
            throw new IllegalArgumentException("Invalid dynamic child index");
        }
        if (spriteId < NO_SPRITE_ID) {
            throw new IllegalArgumentException("Invalid widget sprite id");
        }
        this.id = id;
        this.childIndex = childIndex;
        this.text = Objects.requireNonNull(text, "text");
        if (text.length() > MAX_TEXT_LENGTH) {
            throw new IllegalArgumentException("Widget text exceeds the retained bound");
        }
        Objects.requireNonNull(actions, "actions");
        if (actions.size() > MAX_ACTIONS) {
            throw new IllegalArgumentException("Widget action slots exceed the retained bound");
        }
        // A widget that is not visible with unknown visibility is accepted as the unreported
        // state.
        if (visible && !visibilityKnown) {
            throw new IllegalArgumentException("Visible widgets require reported visibility");
        }
        // The actions go into a list built here, so later changes to the caller's list do not
        // reach the snapshot. A null slot becomes "" so positions are kept and the list holds no
        // nulls.
        ArrayList<String> retained = new ArrayList<>(actions.size());
        for (String action : actions) {
            if (action != null && action.length() > MAX_TEXT_LENGTH) {
                throw new IllegalArgumentException("Widget action exceeds the retained bound");
            }
            retained.add(action == null ? "" : action);
        }
        this.actions = Collections.unmodifiableList(retained);
        this.visible = visible;
        this.visibilityKnown = visibilityKnown;
        this.bounds = bounds;
        this.spriteId = spriteId;
        this.capturedTick = capturedTick;
        this.generation = generation;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getGroupId() {
        return id >>> 16;
    }

    public int getChildId() {
        return id & 0xFFFF;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public boolean isDynamicChild() {
        return childIndex != NO_CHILD_INDEX;
    }

    public String getText() {
        return text;
    }

    public List<String> getActions() {
        return actions;
    }

    /** Returns the sprite identifier, if one was captured. */
    public OptionalInt getSpriteId() {
        return spriteId == NO_SPRITE_ID ? OptionalInt.empty() : OptionalInt.of(spriteId);
    }

    /** Returns true only when exactly one action exactly matches the requested text. */
    public boolean hasUniqueExactAction(String expected) {
        // An empty expected value is rejected because it would otherwise match every empty action
        // slot.
        if (expected == null || expected.isEmpty()) {
            return false;
        }
        int matches = 0;
        for (String action : actions) {
            // Stops at the second match, since any duplicate already makes the result false.
            if (expected.equals(action) && ++matches > 1) {
                return false;
            }
        }
        return matches == 1;
    }

    /**
     * Returns the index of the single action matching the candidate after trimming, ignoring case;
     * empty when no action or more than one action matches.
     */
    public Optional<Integer> findExactAction(String candidate) {
        // Blank candidates are rejected because they would match empty slots after trimming. The
        // returned index is a position in getActions, and empty slots are counted.
        if (candidate == null || candidate.isBlank()) {
            return Optional.empty();
        }
        String normalized = candidate.trim().toLowerCase(Locale.ROOT);
        int match = -1;
        for (int index = 0; index < actions.size(); index++) {
            // Actions are never null after construction, so trim is always safe here.
            String action = actions.get(index).trim().toLowerCase(Locale.ROOT);
            if (action.equals(normalized)) {
                if (match >= 0) {
                    return Optional.empty();
                }
                match = index;
            }
        }
        return match < 0 ? Optional.empty() : Optional.of(match);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isVisibilityKnown() {
        return visibilityKnown;
    }

    public Optional<WidgetBounds> getBounds() {
        return Optional.ofNullable(bounds);
    }

    public long getCapturedTick() {
        return capturedTick;
    }

    public long getSnapshotGeneration() {
        return generation;
    }

    public boolean isCurrent(long expectedGeneration) {
        return generation == expectedGeneration;
    }

    /** Returns true when the trimmed text exactly equals the expected value, ignoring case. */
    public boolean hasText(String expected) {
        if (expected == null) {
            return false;
        }
        // Both sides are trimmed, so "  Ok " matches "ok".
        return text.trim().equalsIgnoreCase(expected.trim());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WidgetSnapshot that)) {
            return false;
        }
        // capturedTick and generation take part, so identical state captured on different ticks is
        // unequal.
        return id == that.id
            && childIndex == that.childIndex
            && visible == that.visible
            && visibilityKnown == that.visibilityKnown
            && spriteId == that.spriteId
            && capturedTick == that.capturedTick
            && generation == that.generation
            && text.equals(that.text)
            && actions.equals(that.actions)
            && Objects.equals(bounds, that.bounds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            id,
            childIndex,
            text,
            actions,
            visible,
            visibilityKnown,
            bounds,
            spriteId,
            capturedTick,
            generation
        );
    }

    @Override
    public String toString() {
        return "WidgetSnapshot{"
            + "id=" + id
            + ", childIndex=" + childIndex
            + ", text='" + text + '\''
            + ", actions=" + actions
            + ", visible=" + visible
            + ", visibilityKnown=" + visibilityKnown
            + ", bounds=" + (bounds == null ? "unknown" : bounds)
            + ", spriteId=" + spriteId
            + ", capturedTick=" + capturedTick
            + ", generation=" + generation
            + '}';
    }
}
