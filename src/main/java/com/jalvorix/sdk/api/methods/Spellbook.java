/*
 * Finds spell widgets as the unique visible widget group offering Cast, and casts by clicking that
 * action on the named spell. The NPC-target lookup works differently. It scans all visible
 * snapshots for a top-level widget in the same group as the Cast widgets that has bounds and a
 * sprite but no actions. It requires exactly one such widget whose normalized text equals the
 * normalized name, and hands that widget to GameEngine.castSpellOnNpc.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;
import com.jalvorix.sdk.api.widgets.WidgetTextMatcher;

import java.util.List;
import java.util.Optional;

/**
 * Spell lookups and casts backed by live spellbook widget snapshots.
 */
public final class Spellbook
{
    public static final String CAST_ACTION = "Cast";
    private static final List<String> SPELL_ACTIONS = List.of(CAST_ACTION);

    public static boolean isSupported()
    {
        return Client.supportsAll(Capabilities.LIVE_WIDGET_BRIDGE, Capabilities.LIVE_WIDGET_ACTIONS);
    }

    public static boolean isNpcTargetingSupported()
    {
        return Client.supportsAll(
            Capabilities.LIVE_WIDGET_BRIDGE,
            Capabilities.LIVE_SPELL_NPC_ACTIONS
        );
    }

    public static boolean isOpen()
    {
        return !visibleSpells().isEmpty();
    }

    public static boolean open()
    {
        // An already open spellbook returns true without opening a tab. Tab control is needed only
        // when it is closed.
        return isOpen() || Client.supports(Capabilities.TAB_CONTROL) && Tabs.open(Tab.MAGIC);
    }

    public static List<WidgetSnapshot> visibleSpells()
    {
        if (!Client.supports(Capabilities.LIVE_WIDGET_BRIDGE))
        {
            return List.of();
        }
        return WidgetTextMatcher.uniqueGroup(Widgets.visibleSnapshots(), SPELL_ACTIONS);
    }

    public static Optional<WidgetSnapshot> find(String name)
    {
        return WidgetTextMatcher.findUniqueByText(visibleSpells(), name);
    }

    public static boolean canCast(String name)
    {
        // This is true exactly when find resolves the name; nothing else is checked here.
        return find(name).isPresent();
    }

    /**
     * Finds a visible spell that can be used as an NPC spell target.
     *
     * <p>Returns an empty result when targeting is unsupported, no spell matches,
     * or more than one spell widget matches the name.
     */
    public static Optional<WidgetSnapshot> findTargeted(String name)
    {
        if (!isNpcTargetingSupported())
        {
            return Optional.empty();
        }
        // The snapshot list is read once, so the Cast group and the scan below see the same set of
        // widgets.
        final List<WidgetSnapshot> snapshots = Widgets.visibleSnapshots();
        final List<WidgetSnapshot> castSpells = WidgetTextMatcher.uniqueGroup(snapshots, SPELL_ACTIONS);
        if (castSpells.isEmpty())
        {
            return Optional.empty();
        }

        // The first Cast widget's group id is taken as the spellbook group, and the scan is
        // restricted to it.
        final int spellbookGroupId = castSpells.get(0).getGroupId();
        final Optional<String> requestedName = WidgetTextMatcher.normalize(name);
        if (requestedName.isEmpty())
        {
            return Optional.empty();
        }

        WidgetSnapshot uniqueMatch = null;
        for (final WidgetSnapshot snapshot : snapshots)
        {
            // Candidates must be known-visible, visible, bounded, in the spellbook group,
            // top-level and sprite-bearing. Any widget with actions, including the Cast widgets
            // themselves, is skipped.
            if (snapshot == null
                || !snapshot.isVisibilityKnown()
                || !snapshot.isVisible()
                || snapshot.getBounds().isEmpty()
                || snapshot.getGroupId() != spellbookGroupId
                || snapshot.getChildIndex() != WidgetSnapshot.NO_CHILD_INDEX
                || snapshot.getSpriteId().isEmpty()
                || !snapshot.getActions().isEmpty())
            {
                continue;
            }

            final Optional<String> candidateName =
                WidgetTextMatcher.normalize(snapshot.getText());
            if (candidateName.isEmpty()
                || !requestedName.get().equals(candidateName.get()))
            {
                continue;
            }
            if (uniqueMatch != null)
            {
                // Ambiguous match: more than one widget carries this spell name.
                return Optional.empty();
            }
            uniqueMatch = snapshot;
        }
        // Empty when no candidate matched.
        return Optional.ofNullable(uniqueMatch);
    }

    public static boolean canCastOnNpc(String name)
    {
        return findTargeted(name).isPresent();
    }

    public static boolean cast(String name)
    {
        if (!Client.supports(Capabilities.LIVE_WIDGET_ACTIONS))
        {
            return false;
        }
        return find(name)
            .map(spell -> Widgets.interact(spell, CAST_ACTION))
            .orElse(false);
    }

    /**
     * Casts the named spell on {@code target}.
     *
     * @return the result of the engine's spell-on-NPC cast, or {@code false} if no target spell is found.
     */
    public static boolean castOn(String spellName, Npc target)
    {
        // A null target returns false before any widget lookup. Support is checked again inside
        // findTargeted.
        if (target == null || !isNpcTargetingSupported())
        {
            return false;
        }

        return findTargeted(spellName)
            .map(spell -> GameEngine.castSpellOnNpc(spell, target))
            .orElse(false);
    }
}
