package com.jalvorix.sdk.tasks.tree;

import java.util.Objects;

public final class Root extends Branch {
    private final TreeScript script;

    Root(TreeScript script) {
        // Every chain of parents ends here, so leaves below resolve this script.
        this.script = Objects.requireNonNull(script, "tree");
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public TreeScript getTree() {
        return script;
    }

    public Root addBranches(Leaf... leafs) {
        addLeaves(leafs);
        return this;
    }
}
