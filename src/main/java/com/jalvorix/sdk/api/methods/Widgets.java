/*
 * Widget and snapshot queries that fetch a fresh list from GameEngine on every call and filter it
 * with streams, so results reflect the client state at the time of the call. Widgets are found by
 * packed id, group, parent, text, screen point or a caller-supplied filter. Snapshots are selected
 * by visibility or by parent id and child index. interact re-checks a snapshot's visibility,
 * bounds and action before passing the click to GameEngine.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.util.Filter;
import com.jalvorix.sdk.api.widgets.Widget;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Client UI helpers backed by native widget reads. Clicks go through
 * {@link WidgetSnapshot} objects.
 */
public final class Widgets {

    /**
     * All widgets in the current client state.
     */
    public static List<Widget> all() {
        return GameEngine.getWidgets();
    }

    /**
     * Every widget snapshot, including hidden and unknown-visibility widgets.
     */
    public static List<WidgetSnapshot> allSnapshots() {
        return GameEngine.getWidgetSnapshots();
    }

    /**
     * Snapshots with known positive on-screen visibility.
     */
    public static List<WidgetSnapshot> visibleSnapshots() {
        // Both flags are required, so a snapshot whose visibility is unknown is excluded even if
        // isVisible reports true.
        return allSnapshots().stream()
                .filter(snapshot -> snapshot.isVisibilityKnown() && snapshot.isVisible())
                .collect(Collectors.toList());
    }

    /**
     * Looks up a snapshot by native parent widget identifier and child index.
     */
    public static Optional<WidgetSnapshot> getSnapshot(int parentId, int childIndex) {
        // A negative parent id, or a child index below NO_CHILD_INDEX, returns empty without
        // reading any snapshots.
        if (parentId < 0 || childIndex < WidgetSnapshot.NO_CHILD_INDEX) return Optional.empty();
        // When several snapshots match, the first one in engine order wins.
        return allSnapshots().stream()
                .filter(snapshot -> snapshot.getId() == parentId && snapshot.getChildIndex() == childIndex)
                .findFirst();
    }

    /**
     * Revalidates and clicks a previously scanned widget action.
     */
    public static boolean interact(WidgetSnapshot snapshot, String action) {
        // Every check must pass before GameEngine.interactWidget is called. A hidden or
        // unknown-visibility snapshot, one without bounds, or an action that is not a unique exact
        // match returns false and sends no click.
        return snapshot != null
                && action != null
                && snapshot.isVisibilityKnown()
                && snapshot.isVisible()
                && snapshot.getBounds().isPresent()
                && snapshot.hasUniqueExactAction(action)
                && GameEngine.interactWidget(snapshot, action);
    }

    // --- Query ---

    public static List<Widget> all(Filter<Widget> filter) {
        if (filter == null) throw new NullPointerException("filter");
        return all().stream()
                .filter(filter::accept)
                .collect(Collectors.toList());
    }

    public static Optional<Widget> get(int widgetId) {
        // Matches on the packed id; only the first widget with that id is returned.
        return all().stream()
                .filter(w -> w.getId() == widgetId)
                .findFirst();
    }

    public static Optional<Widget> get(int groupId, int childId) {
        // A child above 0xFFFF would spill into the group bits of the packed id, so it is rejected
        // along with negative values.
        if (groupId < 0 || childId < 0 || childId > 0xFFFF) return Optional.empty();
        // The group goes in the high bits and the child in the low 16 bits. For example, group 149
        // and child 3 give 149 << 16 | 3 = 9764867.
        return get((groupId << 16) | childId);
    }

    public static List<Widget> visible() {
        return all().stream()
                .filter(Widget::isVisible)
                .collect(Collectors.toList());
    }

    public static List<Widget> visible(Filter<Widget> filter) {
        if (filter == null) throw new NullPointerException("filter");
        return all().stream()
                .filter(Widget::isVisible)
                .filter(filter::accept)
                .collect(Collectors.toList());
    }

    public static boolean isVisible(int widgetId) {
        // An unknown id gives false rather than an empty result.
        return get(widgetId)
                .map(Widget::isVisible)
                .orElse(false);
    }

    public static List<Widget> group(int groupId) {
        // A negative group returns an empty list without reading any widgets.
        if (groupId < 0) return List.of();
        return all().stream()
                .filter(w -> w.getGroupId() == groupId)
                .collect(Collectors.toList());
    }

    public static List<Widget> children(int parentId) {
        // Whether a widget belongs to the parent is decided by Widget.isChildOf.
        return all().stream()
                .filter(w -> w.isChildOf(parentId))
                .collect(Collectors.toList());
    }

    public static Optional<Widget> first(Filter<Widget> filter) {
        if (filter == null) throw new NullPointerException("filter");
        return all().stream()
                .filter(filter::accept)
                .findFirst();
    }

    public static List<Widget> withText(String text) {
        if (text == null) return List.of();
        // Both sides are lower-cased with Locale.ROOT, which makes this a case-insensitive
        // substring match that does not depend on the default locale.
        String needle = text.toLowerCase(Locale.ROOT);
        return all().stream()
                .filter(w -> w.getText().toLowerCase(Locale.ROOT).contains(needle))
                .collect(Collectors.toList());
    }

    public static Optional<Widget> exactText(String text) {
        if (text == null) return Optional.empty();
        // Whether a widget's text counts as an exact match is decided by Widget.hasText.
        return all().stream()
                .filter(w -> w.hasText(text))
                .findFirst();
    }

    public static Optional<Widget> at(int x, int y) {
        // The list is read once into a local, so the whole loop scans one consistent list.
        List<Widget> snapshot = all();
        // The scan runs from the end, so when several widgets contain the point, the one latest in
        // list order is returned.
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            Widget widget = snapshot.get(i);
            if (widget.contains(x, y)) {
                return Optional.of(widget);
            }
        }
        return Optional.empty();
    }

    public static int count(Filter<Widget> filter) {
        // A null filter throws NullPointerException through all(filter).
        return all(filter).size();
    }
}
