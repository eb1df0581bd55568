package com.jalvorix.sdk.tasks.tree;

import com.jalvorix.sdk.AbstractScript;
import com.jalvorix.sdk.ScriptContext;

/** Decision/action tree script helper backed by branches and leaves. */
public abstract class TreeScript extends AbstractScript {
    private final Root root = new Root(this);
    private ScriptContext context;
    private String currentBranchName = "";
    private String currentLeafName = "";

    protected final Root addBranches(Leaf... leafs) {
        return root.addBranches(leafs);
    }

    protected final void clear() {
        root.clear();
    }

    public final Root getRoot() {
        return root;
    }

    public final String getCurrentBranchName() {
        return currentBranchName;
    }

    public final String getCurrentLeafName() {
        return currentLeafName;
    }

    public final void setCurrentBranchName(String branchName) {
        // Null is stored as an empty string. An anonymous class's simple name is also empty.
        currentBranchName = branchName == null ? "" : branchName;
    }

    public final void setCurrentLeafName(String leafName) {
        currentLeafName = leafName == null ? "" : leafName;
    }

    final ScriptContext context() {
        return context;
    }

    @Override
    public final long onLoop(ScriptContext ctx) {
        // Stored before the tree runs, so leaves can call getContext during this loop.
        context = ctx;
        long delay = root.onLoop();
        // Only a negative delay from the tree stops the script. A branch with no valid child never
        // returns one.
        if (delay < 0L) {
            requestStop();
            return 0L;
        }
        return delay;
    }
}
