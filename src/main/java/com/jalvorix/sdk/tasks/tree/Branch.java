package com.jalvorix.sdk.tasks.tree;

import com.jalvorix.sdk.api.methods.Calculations;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class Branch extends Leaf {
    private final ArrayList<Leaf> leaves = new ArrayList<>();

    public final Branch addLeaves(Leaf... leafs) {
        Objects.requireNonNull(leafs, "leaves");
        for (Leaf leaf : leafs) {
            Leaf child = Objects.requireNonNull(leaf, "leaf");
            // The child's getTree, and so its getContext, resolves through this parent.
            child.setParent(this);
            leaves.add(child);
        }
        return this;
    }

    public final void clear() {
        for (Leaf leaf : leaves) {
            leaf.setParent(null);
        }
        leaves.clear();
    }

    public final List<Leaf> getChildren() {
        return List.copyOf(leaves);
    }

    @Override
    public long onLoop() {
        TreeScript tree = getTree();
        List<Leaf> snapshot = List.copyOf(leaves);
        // Children are tried in insertion order and only the first valid one runs. A negative
        // delay from it passes up unchanged.
        for (Leaf leaf : snapshot) {
            if (!leaf.isValid()) {
                continue;
            }
            if (tree != null) {
                if (leaf instanceof Branch) {
                    tree.setCurrentBranchName(leaf.getClass().getSimpleName());
                } else {
                    tree.setCurrentLeafName(leaf.getClass().getSimpleName());
                }
            }
            return leaf.onLoop();
        }
        // With no valid child this is a Gaussian delay, mean 350 and deviation 250, clamped to
        // 50..1000. A draw of 1400 gives 1000, and this path never stops the script.
        return Math.max(50L, Math.min(1000L, Math.round(Calculations.nextGaussianRandom(350.0, 250.0))));
    }
}
