/*
 * Checks TaskScript's node selection: each loop runs one TaskNode, the highest-priority node whose
 * accept returns true, and returns that node's execute delay. Nodes of equal priority are tried in
 * the order they were added. If no node accepts, onNoTaskAccepted runs and the loop idles 250 ms;
 * a negative delay requests a stop.
 */
package com.jalvorix.sdk.tasks;

import com.jalvorix.sdk.ScriptContext;
import com.jalvorix.sdk.testing.FakeScriptContext;
import com.jalvorix.sdk.testing.OfflineScriptHarness;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TaskScriptTest {
    /**
     * Records its name in the shared ran list when executed, so the list shows the order nodes
     * ran; tests switch accepting to steer selection.
     */
    private static final class Node extends TaskNode {
        private final String name;
        private final int priority;
        private final long delay;
        private final List<String> ran;
        boolean accepting = true;

        Node(String name, int priority, long delay, List<String> ran) {
            this.name = name;
            this.priority = priority;
            this.delay = delay;
            this.ran = ran;
        }

        @Override
        public int priority() {
            return priority;
        }

        @Override
        public boolean accept(ScriptContext context) {
            return accepting;
        }

        @Override
        public long execute(ScriptContext context) {
            ran.add(name);
            return delay;
        }
    }

    private static final class Script extends TaskScript {
        int idle;

        Script(TaskNode... nodes) {
            addNodes(nodes);
        }

        @Override
        protected void onNoTaskAccepted(ScriptContext ctx) {
            // Counts loops where no node accepted.
            idle++;
        }
    }

    @Test
    void highestPriorityAcceptingNodeRuns() {
        List<String> ran = new ArrayList<>();
        Node low = new Node("low", 0, 10, ran);
        Node high = new Node("high", 5, 20, ran);
        Node alsoLow = new Node("alsoLow", 0, 30, ran);
        Script script = new Script(low, high, alsoLow);
        OfflineScriptHarness harness = new OfflineScriptHarness(script, FakeScriptContext.builder().build());
        harness.start();

        // high has priority 5 and wins over both 0-priority nodes.
        assertEquals(20L, harness.loopOnce());
        high.accepting = false;
        // low and alsoLow tie at 0, and low was added first.
        assertEquals(10L, harness.loopOnce());
        low.accepting = false;
        assertEquals(30L, harness.loopOnce());
        assertEquals(List.of("high", "low", "alsoLow"), ran);

        alsoLow.accepting = false;
        // No node accepts, so the loop idles 250 ms and calls the hook once without stopping.
        assertEquals(250L, harness.loopOnce());
        assertEquals(1, script.idle);
        assertFalse(script.isStopRequested());
    }

    @Test
    void negativeDelayStopsTheScript() {
        Script script = new Script(new Node("done", 0, -1, new ArrayList<>()));
        // A delay of -1 makes onLoop return 0 and request a stop; onLoop is called directly here,
        // with no harness.
        assertEquals(0L, script.onLoop(FakeScriptContext.builder().build()));
        assertTrue(script.isStopRequested());
    }
}
