/*
 * Matches widget snapshots by their visible text and actions, treating texts as equal once colour
 * and line-break tags are stripped, whitespace is collapsed and case is folded. normalize is the
 * shared step: findUniqueByText compares each widget's normalized text with the expected text.
 * uniqueGroup keeps visible, bounded, text-bearing widgets that offer exactly one required action,
 * as decided by uniqueExactAction. Each search answers empty when it finds no candidate or more
 * than one, so an ambiguous case is never settled by taking the first.
 */
package com.jalvorix.sdk.api.widgets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Pattern;

public abstract class WidgetTextMatcher
{
    /**
     * Removes opening or closing col tags with an optional six-hex-digit colour, and br tags,
     * case-insensitively; br becomes nothing, so "a<br>b" reads "ab".
     */
    public static final Pattern TAG_PATTERN = Pattern.compile("(?i)</?col(?:=[0-9a-f]{6})?>|<br>");
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

    public static List<WidgetSnapshot> uniqueGroup(
        final List<WidgetSnapshot> widgets, final List<String> requiredActions)
    {
        if (widgets == null || requiredActions == null || requiredActions.isEmpty())
        {
            return List.of();
        }
        // Groups keep first-seen order, though the result does not depend on it because a second
        // qualifying group cancels the match.
        final LinkedHashMap<Integer, List<WidgetSnapshot>> groups = new LinkedHashMap<>();
        for (final WidgetSnapshot widget : widgets)
        {
            // Visibility must be both known and true, and widgets without bounds or whose text is
            // only tags or whitespace are dropped.
            if (widget != null && widget.isVisibilityKnown() && widget.isVisible() && widget.getBounds().isPresent()
                && !normalize(widget.getText()).isEmpty()
                && !uniqueExactAction(widget, requiredActions).isEmpty())
            {
                groups.computeIfAbsent(widget.getGroupId(), group -> new ArrayList<>()).add(widget);
            }
        }
        List<WidgetSnapshot> match = null;
        for (final List<WidgetSnapshot> group : groups.values())
        {
            final HashSet<String> distinctText = new HashSet<>();
            for (final WidgetSnapshot widget : group)
            {
                normalize(widget.getText()).ifPresent(distinctText::add);
            }
            // A group counts only with at least two different normalized texts; "Yes", "yes " and
            // "YES" fold to one text, so that group is skipped.
            if (distinctText.size() < 2)
            {
                continue;
            }
            // A second qualifying group makes the answer ambiguous, so the method returns empty
            // rather than the first group.
            if (match != null)
            {
                return List.of();
            }
            match = List.copyOf(group);
        }
        return match == null ? List.of() : match;
    }

    public static Optional<WidgetSnapshot> findUniqueByText(
        final List<WidgetSnapshot> widgets, final String expectedText)
    {
        final Optional<String> expected = normalize(expectedText);
        if (widgets == null || expected.isEmpty())
        {
            return Optional.empty();
        }
        WidgetSnapshot match = null;
        for (final WidgetSnapshot widget : widgets)
        {
            // Entries must be non-null since getText is called directly; a widget with no
            // normalized text maps to null and never equals the present expected value.
            if (!expected.get().equals(normalize(widget.getText()).orElse(null)))
            {
                continue;
            }
            if (match != null)
            {
                return Optional.empty();
            }
            match = widget;
        }
        return Optional.ofNullable(match);
    }

    public static Optional<String> uniqueExactAction(
        final WidgetSnapshot widget, final List<String> requiredActions)
    {
        if (widget == null || requiredActions == null)
        {
            return Optional.empty();
        }
        String match = null;
        for (final String requiredAction : requiredActions)
        {
            // Null or empty actions are skipped, and an action counts only when the widget itself
            // reports it as a unique exact action.
            if (requiredAction == null || requiredAction.isEmpty()
                || !widget.hasUniqueExactAction(requiredAction))
            {
                continue;
            }
            // Two required actions both present make the widget ambiguous; required [Deposit,
            // Withdraw] on a widget offering both yields empty.
            if (match != null)
            {
                return Optional.empty();
            }
            match = requiredAction;
        }
        return Optional.ofNullable(match);
    }

    public static Optional<String> normalize(final String value)
    {
        if (value == null)
        {
            return Optional.empty();
        }
        // Non-breaking spaces become ordinary spaces first, so the next step collapses them with
        // other whitespace.
        String normalized = TAG_PATTERN.matcher(value.replace('\u00A0', ' ')).replaceAll("");
        normalized = WHITESPACE_PATTERN.matcher(normalized).replaceAll(" ").trim();
        // Locale.ROOT keeps lowercasing independent of the default locale; " <col=00ff00>Bank
        // Booth</col> " gives "bank booth".
        return normalized.isEmpty() ? Optional.empty() : Optional.of(normalized.toLowerCase(Locale.ROOT));
    }
}
