package com.jalvorix.sdk.testing;

import com.jalvorix.sdk.api.items.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/** Mutable inventory test model. */
public final class FakeInventory {
    private final ArrayList<Item> items = new ArrayList<>();

    public FakeInventory setItems(Collection<Item> values) {
        // The list is cleared before the null check, so a null collection throws and leaves the
        // inventory empty.
        items.clear();
        items.addAll(Objects.requireNonNull(values, "values"));
        return this;
    }

    public FakeInventory add(Item item) {
        items.add(Objects.requireNonNull(item, "item"));
        return this;
    }

    public List<Item> all() {
        return List.copyOf(items);
    }

    public boolean contains(int itemId) {
        return items.stream().anyMatch(item -> item.getId() == itemId);
    }

    public int count(int itemId) {
        // Sums amounts over all matching entries: stacks of 5 and 3 give 8, and no match gives 0.
        return items.stream()
                .filter(item -> item.getId() == itemId)
                .mapToInt(Item::getAmount)
                .sum();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
