/*
 * Tests widget queries, snapshot actions, dialogues, prayers and spells over the host's widget and
 * snapshot lists. Widget ids pack the group into the high 16 bits and the child into the low 16.
 * The snapshot helper builds visible snapshots with bounds placed by child number. Each test
 * starts with live widget, widget action, component action and tab control support. The expected
 * entries in GameEngine.calls show which clicks were forwarded, while refusals and requests
 * already satisfied add none.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.widgets.Widget;
import com.jalvorix.sdk.api.widgets.WidgetBounds;
import com.jalvorix.sdk.api.widgets.WidgetSnapshot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WidgetInterfacesTest {
    private static final int PRAYER_GROUP = 541;
    private static final int SPELL_GROUP = 218;

    /**
     * Builds the id as group << 16 | child; for example, group 541 child 20 gives 35454976 + 20 =
     * 35454996. Bounds start at x = child * 10 and are 10 by 10, and both visibility flags are
     * true.
     */
    private static WidgetSnapshot snapshot(int group, int child, int childIndex, String text, String... actions) {
        return new WidgetSnapshot(group << 16 | child, childIndex, text, List.of(actions), true, true,
                new WidgetBounds(child * 10, 0, 10, 10), 100L, 1L);
    }

    /**
     * Builds the log entry expected for a component action, made of the id, the child index, the
     * action number and the label.
     */
    private static String component(WidgetSnapshot widget, int action, String label) {
        return "interactComponent(" + widget.getId() + ", " + widget.getChildIndex() + ", " + action + ", " + label + ")";
    }

    @BeforeEach
    void setUp() {
        GameEngine.reset();
        GameEngine.client.support(Capabilities.LIVE_WIDGET_BRIDGE).support(Capabilities.LIVE_WIDGET_ACTIONS)
                .support(Capabilities.COMPONENT_ACTIONS).support(Capabilities.TAB_CONTROL);
    }

    @Test
    void queriesWidgetsAndClicksSnapshotActions() {
        Widget title = new Widget(149 << 16, -1, 4, "Inventory", true, 0, 0, 200, 300);
        // The slot's parent is the title widget's id, which is what children(149 << 16) matches.
        Widget slot = new Widget(149 << 16 | 3, 149 << 16, 5, "Logs", true, 10, 10, 36, 32);
        Widget hidden = new Widget(162 << 16 | 1, -1, 4, "Chatbox", false, 0, 0, 500, 100);
        GameEngine.widgets.addAll(List.of(title, slot, hidden));
        WidgetSnapshot run = snapshot(160, 27, -1, "Run", "Toggle Run", "Toggle Run");
        WidgetSnapshot unknown = new WidgetSnapshot(160 << 16 | 28, -1, "Orb", List.of("Open"), false, false,
                null, 100L, 1L);
        WidgetSnapshot quest = snapshot(399, 7, 2, "Cook's Assistant", "Read journal");
        GameEngine.snapshots.addAll(List.of(run, unknown, quest));

        assertEquals(Optional.of(slot), Widgets.get(149, 3));
        // 0x10000 does not fit in the 16-bit child field, so nothing is found.
        assertEquals(Optional.empty(), Widgets.get(149, 0x10000));
        assertEquals(List.of(title, slot), Widgets.visible());
        assertEquals(List.of(title, slot), Widgets.group(149));
        assertEquals(List.of(slot), Widgets.children(149 << 16));
        // withText matches part of the text ignoring case, while exactText needs the whole text,
        // also ignoring case.
        assertEquals(List.of(title), Widgets.withText("INVENT"));
        assertEquals(Optional.of(slot), Widgets.exactText("logs"));
        // (20, 20) lies in both the title's 200 by 300 box and the slot's box starting at (10,
        // 10), and the slot comes later in the list.
        assertEquals(Optional.of(slot), Widgets.at(20, 20), "the last widget holding the point wins");
        assertFalse(Widgets.isVisible(hidden.getId()));
        // unknown reports no visibility either way, so it is left out.
        assertEquals(List.of(run, quest), Widgets.visibleSnapshots());
        // Snapshots are looked up by id and child index together.
        assertEquals(Optional.of(quest), Widgets.getSnapshot(quest.getId(), 2));

        assertTrue(Widgets.interact(quest, "Read journal"));
        // Interaction needs exactly one matching action; Toggle Run appears twice here, so nothing
        // is logged.
        assertFalse(Widgets.interact(run, "Toggle Run"), "the action is offered twice");
        assertFalse(Widgets.interact(unknown, "Open"), "visibility is not reported");
        assertFalse(Widgets.interact(quest, "read journal"), "actions match exactly");
        assertEquals(List.of("interactWidget(" + quest.getId() + ", Read journal)"), GameEngine.calls);
    }

    @Test
    void readsContinuesAndAnswersDialogues() {
        WidgetSnapshot speaker = snapshot(Dialogue.NPC_GROUP, 4, -1, "<col=ffff00>Hans</col>");
        WidgetSnapshot body = snapshot(Dialogue.NPC_GROUP, 6, -1, "Hello<br>there,   traveller.");
        WidgetSnapshot prompt = snapshot(Dialogue.NPC_GROUP, 5, -1, "Click here to continue");
        WidgetSnapshot title = snapshot(Dialogue.OPTIONS_GROUP, 1, 0, "Select an option");
        WidgetSnapshot no = snapshot(Dialogue.OPTIONS_GROUP, 1, 2, "No thanks.");
        WidgetSnapshot yes = snapshot(Dialogue.OPTIONS_GROUP, 1, 1, "Yes please!");
        GameEngine.snapshots.addAll(List.of(speaker, body, prompt, title, no, yes));

        assertTrue(Dialogue.isOpen());
        // Colour tags are stripped from the speaker's name.
        assertEquals(Optional.of("Hans"), Dialogue.getSpeaker());
        // <br> becomes a space, and runs of spaces collapse to one.
        assertEquals(Optional.of("Hello there, traveller."), Dialogue.getText());
        // Options are numbered by child index, and the title at index 0 is left out, so "Yes
        // please!" at index 1 is option 1 even though it was added last.
        assertEquals("[1: Yes please!, 2: No thanks.]", Dialogue.getOptions().toString());
        assertEquals("Hans: Hello there, traveller. options=[1: Yes please!, 2: No thanks.] [continue]",
                Dialogue.describe());
        // Continuing clicks the prompt with action 1, logged with the label Continue.
        assertTrue(Dialogue.continueDialogue());
        assertTrue(Dialogue.selectOption(2));
        // Text selection ignores case and matches part of an option, here "Yes please!".
        assertTrue(Dialogue.selectOption("YES"));
        // There is no third option and no option containing "maybe", so neither call logs
        // anything.
        assertFalse(Dialogue.selectOption(3));
        assertFalse(Dialogue.selectOption("maybe"));
        assertEquals(List.of(component(prompt, 1, "Continue"), component(no, 1, "No thanks."),
                component(yes, 1, "Yes please!")), GameEngine.calls);

        GameEngine.snapshots.clear();
        WidgetSnapshot message = snapshot(Dialogue.MESSAGE_GROUP, 1, -1, "You find nothing.");
        WidgetSnapshot wait = snapshot(Dialogue.MESSAGE_GROUP, 2, -1, "Please wait...");
        // The sprite button's Continue is its second action, so continuing clicks it with action
        // 2, while the Please wait... line is passed over.
        WidgetSnapshot button = snapshot(Dialogue.SPRITE_GROUP, 0, -1, "", "", "Continue");
        GameEngine.snapshots.addAll(List.of(message, wait, button));
        assertEquals(Optional.of("You find nothing."), Dialogue.getText());
        assertEquals(Optional.of(button), Dialogue.getContinue(), "a wait prompt does not continue");
        // Clearing the log isolates this continue from the earlier calls.
        GameEngine.calls.clear();
        assertTrue(Dialogue.continueDialogue());
        assertEquals(List.of(component(button, 2, "Continue")), GameEngine.calls);
    }

    @Test
    void dialoguesNeedComponentActionsAndAnOpenInterface() {
        assertEquals("no dialogue", Dialogue.describe());
        assertFalse(Dialogue.continueDialogue());
        // The fifth argument, false, marks the snapshot as hidden, and the sixth, true, says
        // visibility is reported, so it counts as known hidden rather than unknown.
        GameEngine.snapshots.add(new WidgetSnapshot(Dialogue.NPC_GROUP << 16 | 5, -1, "Click here to continue",
                List.of(), false, true, null, 0L, 0L));
        assertFalse(Dialogue.isOpen(), "known to be hidden");
        GameEngine.snapshots.add(snapshot(Dialogue.PLAYER_GROUP, 5, -1, "Tap here to continue"));
        // canContinue only reads the widgets, so it still succeeds, but continueDialogue needs
        // component actions and logs nothing.
        GameEngine.client.withdrawSupport(Capabilities.COMPONENT_ACTIONS);
        assertTrue(Dialogue.canContinue());
        assertFalse(Dialogue.continueDialogue());
        assertEquals(List.of(), GameEngine.calls);
    }

    @Test
    void readsAndTogglesPrayers() {
        // A prayer that offers Activate is off, and one that offers Deactivate is on.
        WidgetSnapshot magic = snapshot(PRAYER_GROUP, 20, -1, "Protect from Magic", "Activate");
        WidgetSnapshot melee = snapshot(PRAYER_GROUP, 22, -1, "Protect from Melee", "Deactivate");
        // The spell in group 218 offers Cast, not a prayer action, so visiblePrayers leaves it
        // out.
        GameEngine.snapshots.addAll(List.of(magic, melee, snapshot(SPELL_GROUP, 5, -1, "Wind Strike", "Cast")));

        assertTrue(Prayers.isSupported());
        assertEquals(List.of(magic, melee), Prayers.visiblePrayers());
        assertTrue(Prayers.isActive("Protect from Melee"));
        assertFalse(Prayers.isActive("Protect from Magic"));
        // Names match ignoring case; the snapshots do not change after the click, so Magic still
        // shows Activate afterwards.
        assertTrue(Prayers.activate("protect from magic"));
        // Requests that are already satisfied return true without logging.
        assertTrue(Prayers.activate("Protect from Melee"), "already active");
        assertTrue(Prayers.deactivate("Protect from Magic"), "already inactive");
        // toggle clicks whichever action is offered, here Deactivate.
        assertTrue(Prayers.toggle("Protect from Melee"));
        assertFalse(Prayers.activate("Piety"));
        assertTrue(Prayers.open(), "already visible");
        assertEquals(List.of("interactWidget(" + magic.getId() + ", Activate)",
                "interactWidget(" + melee.getId() + ", Deactivate)"), GameEngine.calls);

        // A second group with the same Activate actions makes the prayer group ambiguous.
        GameEngine.snapshots.add(snapshot(600, 1, -1, "Thick Skin", "Activate"));
        GameEngine.snapshots.add(snapshot(600, 2, -1, "Rock Skin", "Activate"));
        assertEquals(List.of(), Prayers.visiblePrayers(), "two prayer-like groups are ambiguous");
        GameEngine.calls.clear();
        // With no prayers visible, open switches tabs, which is logged as openTab(6).
        assertTrue(Prayers.open());
        assertEquals(List.of("openTab(6)"), GameEngine.calls);
        GameEngine.client.withdrawSupport(Capabilities.LIVE_WIDGET_ACTIONS);
        // Without live widget actions, toggling fails even though the prayer is shown.
        assertFalse(Prayers.toggle("Thick Skin"));
    }

    @Test
    void findsAndCastsSpells() {
        WidgetSnapshot windStrike = snapshot(SPELL_GROUP, 5, 0, "Wind Strike", "Cast");
        WidgetSnapshot confuse = snapshot(SPELL_GROUP, 6, 0, "Confuse", "Cast");
        // This snapshot has no actions, so visibleSpells skips it, and it serves as the target
        // widget when casting on an NPC.
        WidgetSnapshot target = new WidgetSnapshot(SPELL_GROUP << 16 | 5, -1, "Wind Strike", List.of(), true, true,
                new WidgetBounds(0, 0, 10, 10), 65, 100L, 1L);
        GameEngine.snapshots.addAll(List.of(windStrike, confuse, target));
        Npc goblin = new Npc(21, 3029, "Goblin", new Tile(3250, 3230));
        GameEngine.npcs.add(goblin);

        // Only snapshots with a Cast action count as spells.
        assertEquals(List.of(windStrike, confuse), Spellbook.visibleSpells());
        assertTrue(Spellbook.canCast("Confuse"));
        assertTrue(Spellbook.cast("Wind Strike"));
        assertFalse(Spellbook.cast("Fire Strike"));
        // Without LIVE_SPELL_NPC_ACTIONS, the cast on an NPC is refused before anything is logged.
        assertFalse(Spellbook.castOn("Wind Strike", goblin), "NPC targeting is not supported");
        GameEngine.client.support(Capabilities.LIVE_SPELL_NPC_ACTIONS);
        assertEquals(Optional.of(target), Spellbook.findTargeted("wind strike"));
        // The call is logged with the target widget's id and the goblin's index, 21.
        assertTrue(Spellbook.castOn("Wind Strike", goblin));
        assertFalse(Spellbook.canCastOnNpc("Confuse"), "no target widget for it");
        assertFalse(Spellbook.castOn("Wind Strike", null));
        // The spellbook is already visible, so open logs nothing.
        assertTrue(Spellbook.open());
        assertEquals(List.of("interactWidget(" + windStrike.getId() + ", Cast)",
                "castSpellOnNpc(" + target.getId() + ", 21)"), GameEngine.calls);
    }
}
