/*
 * Checks TreeScript, which tries its branches in the order added and runs the first valid one; a
 * branch then runs its first valid leaf, and that leaf's onLoop delay becomes the script's delay.
 * A leaf reaches the ScriptContext through getContext, which works only while the tree is running
 * a loop. The static fields let the nested classes be steered from the test and report what they
 * saw.
 */
package com.jalvorix.sdk.tasks.tree;

import com.jalvorix.sdk.ScriptContext;
import com.jalvorix.sdk.testing.FakeScriptContext;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TreeScriptTest {
    /**
     * Shared static state, so each test sets the values it relies on before looping.
     */
    static boolean bankValid;
    static long chopDelay = 400;
    static ScriptContext seen;

    static final class BankBranch extends Branch {
        @Override
        public boolean isValid() {
            return bankValid;
        }
    }

    static final class ChopBranch extends Branch {
        @Override
        public boolean isValid() {
            return true;
        }
    }

    static final class ChopLeaf extends Leaf {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public long onLoop() {
            seen = getContext();
            return chopDelay;
        }
    }

    static final class Script extends TreeScript {
        Script(Leaf... branches) {
            addBranches(branches);
        }
    }

    @Test
    void runsTheFirstValidBranchAndLeafAndNamesThem() {
        ChopLeaf leaf = new ChopLeaf();
        BankBranch bank = new BankBranch();
        // bank is added first, so it wins whenever it is valid.
        Script script = new Script(bank, new ChopBranch().addLeaves(leaf));
        FakeScriptContext context = FakeScriptContext.builder().build();

        bankValid = false;
        chopDelay = 400;
        // bank is invalid, so the chop branch runs and the leaf's delay of 400 is returned.
        assertEquals(400L, script.onLoop(context));
        // The leaf sees the same context object passed to onLoop.
        assertSame(context, seen);
        assertEquals("ChopBranch", script.getCurrentBranchName());
        assertEquals("ChopLeaf", script.getCurrentLeafName());
        assertSame(script, leaf.getTree());

        bankValid = true;
        long idle = script.onLoop(context);
        assertEquals("BankBranch", script.getCurrentBranchName());
        assertTrue(idle >= 50 && idle <= 1000, "a branch with no valid child idles 50..1000 ms");

        bankValid = false;
        chopDelay = -1;
        // A delay of -1 makes the loop return 0 and request a stop.
        assertEquals(0L, script.onLoop(context));
        assertTrue(script.isStopRequested());
    }

    @Test
    void contextOutsideARunningTreeIsRefused() {
        ChopLeaf detached = new ChopLeaf();
        // A leaf in no tree has no context and throws.
        assertThrows(IllegalStateException.class, detached::onLoop);
        ChopLeaf attached = new ChopLeaf();
        new Script(new ChopBranch().addLeaves(attached));
        // Being added to a tree is not enough; the context exists only while a loop is running.
        assertThrows(IllegalStateException.class, attached::onLoop);
    }
}
