/*
 * Finds prayer widgets by taking, from the visible widget snapshots, the unique group whose
 * widgets offer Activate or Deactivate. Each prayer's state is read from its single exact action:
 * a widget offering Deactivate counts as active. Every call rebuilds the snapshot list.
 * LIVE_WIDGET_BRIDGE gates reading and LIVE_WIDGET_ACTIONS gates clicking.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;
import com.jalvorix.sdk.api.widgets.WidgetTextMatcher;

import java.util.List;
import java.util.Optional;

/**
 * Prayer lookups and interactions backed by live prayer widget snapshots.
 */
public final class Prayers
{
    public static final String ACTIVATE_ACTION = "Activate";
    public static final String DEACTIVATE_ACTION = "Deactivate";
    /**
     * The same two-action list serves both as the grouping key and as the set of actions a prayer
     * widget may expose.
     */
    private static final List<String> PRAYER_ACTIONS = List.of(ACTIVATE_ACTION, DEACTIVATE_ACTION);

    public static boolean isSupported()
    {
        return Client.supportsAll(Capabilities.LIVE_WIDGET_BRIDGE, Capabilities.LIVE_WIDGET_ACTIONS);
    }

    public static boolean isOpen()
    {
        return !visiblePrayers().isEmpty();
    }

    public static boolean open()
    {
        // An already open prayer tab returns true without touching tabs. The tab is opened only
        // when TAB_CONTROL is supported.
        return isOpen() || Client.supports(Capabilities.TAB_CONTROL) && Tabs.open(Tab.PRAYER);
    }

    public static List<WidgetSnapshot> visiblePrayers()
    {
        if (!Client.supports(Capabilities.LIVE_WIDGET_BRIDGE))
        {
            return List.of();
        }
        return WidgetTextMatcher.uniqueGroup(Widgets.visibleSnapshots(), PRAYER_ACTIONS);
    }

    public static Optional<WidgetSnapshot> find(String name)
    {
        return WidgetTextMatcher.findUniqueByText(visiblePrayers(), name);
    }

    public static boolean isActive(String name)
    {
        // An unknown, ambiguous or missing action yields false rather than an error.
        return find(name)
            .flatMap(prayer -> WidgetTextMatcher.uniqueExactAction(prayer, PRAYER_ACTIONS))
            .map(DEACTIVATE_ACTION::equals)
            .orElse(false);
    }

    public static boolean activate(String name)
    {
        return interactPrayer(name, ACTIVATE_ACTION, DEACTIVATE_ACTION);
    }

    public static boolean deactivate(String name)
    {
        return interactPrayer(name, DEACTIVATE_ACTION, ACTIVATE_ACTION);
    }

    public static boolean toggle(String name)
    {
        // Toggling clicks whichever action the widget currently shows, so Activate turns the
        // prayer on and Deactivate turns it off.
        if (!Client.supports(Capabilities.LIVE_WIDGET_ACTIONS))
        {
            return false;
        }
        final Optional<WidgetSnapshot> prayer = find(name);
        return prayer.isPresent()
            && WidgetTextMatcher.uniqueExactAction(prayer.get(), PRAYER_ACTIONS)
                .map(action -> Widgets.interact(prayer.get(), action))
                .orElse(false);
    }

    /**
     * desiredAction is the click that reaches the wanted state. If the widget already shows
     * oppositeAction, the prayer is already there. For example, activate on a widget offering
     * Deactivate returns true without a click, while one offering Activate gets clicked.
     */
    private static boolean interactPrayer(
        String name,
        String desiredAction,
        String oppositeAction
    )
    {
        if (!Client.supports(Capabilities.LIVE_WIDGET_ACTIONS))
        {
            return false;
        }

        final Optional<WidgetSnapshot> prayer = find(name);
        if (prayer.isEmpty())
        {
            return false;
        }

        final Optional<String> currentAction = WidgetTextMatcher.uniqueExactAction(prayer.get(), PRAYER_ACTIONS);
        if (currentAction.filter(oppositeAction::equals).isPresent())
        {
            return true;
        }

        // No action or an action that can't be read uniquely gives false without interacting.
        return currentAction.filter(desiredAction::equals)
            .map(action -> Widgets.interact(prayer.get(), action))
            .orElse(false);
    }
}
