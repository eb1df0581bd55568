/*
 * Runs a two-node TaskScript offline through OfflineScriptHarness after filling GameEngine's
 * global state with a logged-in player, one tree, bank support and an inventory of an axe plus
 * logs in every other slot. The first loop finds the inventory full, so BankNode opens the bank
 * and deposits. Between loops main cuts the inventory down to the axe, so the second loop has only
 * ChopNode accepting. The script's log entries and the ordered GameEngine.calls are printed at the
 * end. All setup must happen before harness.start(), because the nodes read that shared static
 * state.
 */
package com.jalvorix.sdk.example;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.ScriptContext;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.bank.BankMode;
import com.jalvorix.sdk.api.bank.BankQuantitySelection;
import com.jalvorix.sdk.api.bank.BankSnapshot;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.Bank;
import com.jalvorix.sdk.api.methods.GameObjects;
import com.jalvorix.sdk.api.methods.Inventory;
import com.jalvorix.sdk.api.methods.ObjectAction;
import com.jalvorix.sdk.tasks.TaskNode;
import com.jalvorix.sdk.tasks.TaskScript;
import com.jalvorix.sdk.testing.FakeScriptContext;
import com.jalvorix.sdk.testing.OfflineScriptHarness;

import java.util.ArrayList;
import java.util.List;

/**
 * A small woodcutting TaskScript run offline against the stand-in GameEngine: it banks a full
 * inventory of logs, then chops the nearest tree.
 */
public final class WoodcuttingExample {
    private static final int AXE = 1351;
    private static final int LOGS = 1511;

    /**
     * Registers both nodes; which one runs each loop is decided by their accept results and
     * priorities.
     */
    static final class WoodcuttingScript extends TaskScript {
        WoodcuttingScript() {
            addNodes(new BankNode(), new ChopNode());
        }
    }

    static final class BankNode extends TaskNode {
        @Override
        public int priority() {
            // BankNode raises its priority over ChopNode, which keeps the inherited value. With a
            // full inventory both nodes accept, because the axe is still held.
            return 1;
        }

        @Override
        public boolean accept(ScriptContext context) {
            // Only a completely full inventory triggers banking; a partly filled one leaves
            // chopping to ChopNode.
            return Inventory.isFull();
        }

        @Override
        public long execute(ScriptContext context) {
            // The && short-circuits, so depositAll is only sent when open() succeeds. The logged
            // value is true only if both succeed.
            context.info("Inventory full with " + Inventory.count(LOGS) + " logs; depositing: "
                    + (Bank.open() && Bank.depositAll(LOGS)));
            return 600;
        }
    }

    static final class ChopNode extends TaskNode {
        @Override
        public boolean accept(ScriptContext context) {
            // Accepts whenever the axe is held, even on a full inventory, so this node never
            // guards against banking by itself.
            return Inventory.contains(AXE);
        }

        @Override
        public long execute(ScriptContext context) {
            // Targets the nearest object named "Tree" with its first option and logs whether the
            // host accepted it.
            context.info("Chopping the nearest tree: " + GameObjects.interact("Tree", ObjectAction.FIRST));
            return 1200;
        }
    }

    public static void main(String[] args) {
        // The player and tree are both placed as offsets from this scene base: the player at
        // (+50,+50) and the tree at (+53,+52).
        Tile base = new Tile(3136, 3392);
        // Without BANK_ACTIONS support, Bank.open() returns false and sends nothing, so BankNode's
        // deposit would never reach the host.
        GameEngine.client.loggedIn(true).sceneBase(base).support(Capabilities.BANK_ACTIONS);
        GameEngine.setLocalPlayer(new Player(0, "Woodcutter", base.translate(50, 50), false, true));
        GameEngine.objects.add(new SceneObject(1276, "Tree", base.translate(53, 52)));
        // Kept mutable so the loop can append logs after the axe in slot 0; each log gets its own
        // slot number.
        List<Item> full = new ArrayList<>(List.of(new Item(AXE, 1, 0, "Bronze axe", false, false, 0)));
        for (int slot = 1; slot < Inventory.CAPACITY; slot++) {
            full.add(new Item(LOGS, 1, slot, "Logs", false, false, 0));
        }
        GameEngine.inventory.setItems(full);
        // Gives Bank a snapshot to read; the empty item list means the bank starts with nothing in
        // it.
        GameEngine.bank = new BankSnapshot(List.of(), true, true, 0, 0, 0, 0, 0, -1, -1,
                BankMode.ITEM, BankMode.SWAP, BankQuantitySelection.ONE, false, false, 1L);

        FakeScriptContext context = FakeScriptContext.builder().scriptId("woodcutting-example").build();
        // try-with-resources closes the harness after the two loops, even if a loop throws.
        try (OfflineScriptHarness harness = new OfflineScriptHarness(new WoodcuttingScript(), context)) {
            // Must precede loopOnce so the script is running when nodes are picked.
            harness.start();
            harness.loopOnce();
            // The game would empty the logs after the deposit; the stand-in only holds state, so the
            // example sets it.
            GameEngine.inventory.setItems(full.subList(0, 1));
            // Now only the axe remains, so Inventory.isFull() is false, BankNode declines, and
            // ChopNode interacts with the tree.
            harness.loopOnce();
        }

        System.out.println("Script log:");
        // Each entry prints its level and message in the order the script logged them.
        context.logs().forEach(entry -> System.out.println("  " + entry.level() + " " + entry.message()));
        System.out.println("Calls the host received:");
        // The calls appear in the order the host received them, so the deposit precedes the tree
        // interaction.
        GameEngine.calls.forEach(call -> System.out.println("  " + call));
    }
}
