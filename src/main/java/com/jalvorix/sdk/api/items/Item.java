/*
 * Holds one item's fixed values (id, amount, slot, name, placeholder and noted flags, tab and
 * action labels), which are checked once when the object is built and never changed after that.
 * The two shorter constructors pass through to the full one. They fill in an empty name, false
 * flags, tab 0 and an empty action list, so all the checks live in one place. Equality and hashing
 * cover every field, while toString shows only id, amount, slot and name.
 */
package com.jalvorix.sdk.api.items;

import com.jalvorix.sdk.api.entities.Identifiable;
import com.jalvorix.sdk.api.entities.Nameable;

import java.util.List;
import java.util.Objects;

/** Immutable item snapshot. */
public final class Item implements Identifiable, Nameable {
    private final int id;
    private final int amount;
    private final int slot;
    private final String name;
    private final boolean placeholder;
    private final boolean noted;
    private final int tab;
    private final List<String> actions;

    public Item(int id, int amount, int slot) {
        this(id, amount, slot, "", false, false, 0);
    }

    public Item(
        int id,
        int amount,
        int slot,
        String name,
        boolean placeholder,
        boolean noted,
        int tab
    ) {
        this(id, amount, slot, name, placeholder, noted, tab, List.of());
    }

    public Item(
        int id,
        int amount,
        int slot,
        String name,
        boolean placeholder,
        boolean noted,
        int tab,
        List<String> actions
    ) {
        // A negative id, amount or slot is rejected before any field is set, so a built Item
        // always has all three at zero or above. An amount of zero is still allowed.
        if (id < 0 || amount < 0 || slot < 0) {
            throw new IllegalArgumentException("id, amount, and slot must be non-negative");
        }

        this.id = id;
        this.amount = amount;
        this.slot = slot;
        this.name = Objects.requireNonNull(name, "name");
        this.placeholder = placeholder;
        this.noted = noted;
        // The tab is clamped rather than rejected: 12 becomes 9 and -3 becomes 0, so getTab always
        // returns a value from 0 to 9.
        this.tab = Math.max(0, Math.min(9, tab));
        // List.copyOf takes an unmodifiable copy and throws on a null element. Later changes to
        // the caller's list never reach this item, so getActions can return the field directly.
        this.actions = List.copyOf(Objects.requireNonNull(actions, "actions"));
    }

    @Override
    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isNoted() {
        return noted;
    }

    public int getTab() {
        return tab;
    }

    public List<String> getActions() {
        return actions;
    }

    public boolean hasAction(String action) {
        if (action == null) {
            return false;
        }

        // Matching ignores case, so a stored "Drop" matches "drop".
        return actions.stream()
            .anyMatch(candidate -> candidate.equalsIgnoreCase(action));
    }

    public boolean isStackableAmount() {
        // True only for amounts of 2 or more; an amount of 1 or 0 gives false.
        return amount > 1;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Item other
            && other.id == id
            && other.amount == amount
            && other.slot == slot
            && other.name.equals(name)
            && other.placeholder == placeholder
            && other.noted == noted
            && other.tab == tab
            && other.actions.equals(actions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, amount, slot, name, placeholder, noted, tab, actions);
    }

    @Override
    public String toString() {
        return "Item(id=" + id
            + ", amount=" + amount
            + ", slot=" + slot
            + ", name=" + name
            + ")";
    }
}
