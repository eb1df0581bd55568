package com.jalvorix.sdk.tasks;

import com.jalvorix.sdk.AbstractScript;
import com.jalvorix.sdk.ScriptContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Priority-ordered task node script helper. */
public abstract class TaskScript extends AbstractScript {
    private final ArrayList<TaskNode> nodes = new ArrayList<>();

    protected final synchronized void addNodes(TaskNode... additions) {
        Objects.requireNonNull(additions, "additions");
        Arrays.stream(additions).forEach(node -> nodes.add(Objects.requireNonNull(node, "node")));
        // Stable descending sort, so with priorities 5, 0, 0 the two zero-priority nodes keep
        // their insertion order.
        nodes.sort(Comparator.comparingInt(TaskNode::priority).reversed());
    }

    protected final synchronized void clearNodes() {
        nodes.clear();
    }

    protected final synchronized void removeNodes(TaskNode... removals) {
        Objects.requireNonNull(removals, "removals");
        for (TaskNode removal : removals) {
            // Removes one matching entry per argument, so a node added twice needs two removals.
            nodes.remove(Objects.requireNonNull(removal, "node"));
        }
    }

    protected final synchronized List<TaskNode> getNodes() {
        return List.copyOf(nodes);
    }

    protected long idleDelayMillis() {
        return 250L;
    }

    protected void onNoTaskAccepted(ScriptContext ctx) {
    }

    @Override
    public final long onLoop(ScriptContext ctx) {
        List<TaskNode> current;
        synchronized (this) {
            current = List.copyOf(nodes); // Mutation won't affect current iteration
        }
        // Accept and execute run outside the lock, so a node may add or remove nodes. Only the
        // first node that accepts runs in each loop.
        for (TaskNode node : current) {
            if (node.accept(ctx)) {
                long delay = node.execute(ctx);
                if (delay < 0L) {
                    requestStop();
                    return 0L;
                }
                return delay;
            }
        }
        onNoTaskAccepted(ctx);
        // Clamped, so a negative idle delay becomes 0 instead of stopping the script.
        return Math.max(0L, idleDelayMillis());
    }
}
