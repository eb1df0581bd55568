package com.jalvorix.sdk.tasks.tree;

import com.jalvorix.sdk.ScriptContext;
import com.jalvorix.sdk.api.util.Sleepable;

public abstract class Leaf implements Sleepable {
    private Branch parent;

    public abstract boolean isValid();

    public abstract long onLoop();

    public final Branch getParent() {
        return parent;
    }

    public void setParent(Branch parent) {
        this.parent = parent;
    }

    public TreeScript getTree() {
        // Walks up the parents until Root supplies the script. A chain that never reaches a Root
        // gives null.
        return parent == null ? null : parent.getTree();
    }

    protected final ScriptContext getContext() {
        TreeScript tree = getTree();
        // The context is set only once TreeScript.onLoop has run, so this also throws before the
        // first loop.
        if (tree == null || tree.context() == null) {
            throw new IllegalStateException("Leaf is not attached to a running TreeScript");
        }
        return tree.context();
    }
}
