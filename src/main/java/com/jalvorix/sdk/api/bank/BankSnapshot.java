package com.jalvorix.sdk.api.bank;

import com.jalvorix.sdk.api.items.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An immutable view of bank state at one game tick. Both constructors normalise their input: they
 * copy the item list, clamp the tab, scroll, amount and tick values, substitute a default capacity
 * and reject null modes. The shorter constructor forwards to the full one with pinOpen set to
 * false. empty() builds a closed, unloaded value through that same path. After construction the
 * getters only return the stored fields, so a snapshot never changes.
 */
public final class BankSnapshot {
    /**
     * Used whenever a constructor receives a capacity of zero or less, and also passed explicitly
     * by empty().
     */
    public static final int DEFAULT_CAPACITY = 1220;

    private final List<Item> items;
    private final boolean loaded;
    private final boolean open;
    private final boolean pinOpen;
    private final int capacity;
    private final int currentTab;
    private final int availableTabs;
    private final int scrollHeight;
    private final int customWithdrawAmount;
    /**
     * The visible-slot pair is stored unclamped, so it can be -1 (as empty() passes) or lie beyond
     * capacity.
     */
    private final int firstVisibleSlot;
    private final int lastVisibleSlot;
    private final BankMode withdrawMode;
    private final BankMode rearrangeMode;
    private final BankQuantitySelection defaultQuantity;
    private final boolean placeholdersEnabled;
    private final boolean searchOpen;
    private final long updatedTick;

    /**
     * Snapshots built through this overload always report isPinOpen() as false, because false is
     * forwarded in the pinOpen position.
     */
    public BankSnapshot(
            List<Item> items,
            boolean loaded,
            boolean open,
            int capacity,
            int currentTab,
            int availableTabs,
            int scrollHeight,
            int customWithdrawAmount,
            int firstVisibleSlot,
            int lastVisibleSlot,
            BankMode withdrawMode,
            BankMode rearrangeMode,
            BankQuantitySelection defaultQuantity,
            boolean placeholdersEnabled,
            boolean searchOpen,
            long updatedTick
    ) {
        this(
                items,
                loaded,
                open,
                false,
                capacity,
                currentTab,
                availableTabs,
                scrollHeight,
                customWithdrawAmount,
                firstVisibleSlot,
                lastVisibleSlot,
                withdrawMode,
                rearrangeMode,
                defaultQuantity,
                placeholdersEnabled,
                searchOpen,
                updatedTick
        );
    }

    public BankSnapshot(
            List<Item> items,
            boolean loaded,
            boolean open,
            boolean pinOpen,
            int capacity,
            int currentTab,
            int availableTabs,
            int scrollHeight,
            int customWithdrawAmount,
            int firstVisibleSlot,
            int lastVisibleSlot,
            BankMode withdrawMode,
            BankMode rearrangeMode,
            BankQuantitySelection defaultQuantity,
            boolean placeholdersEnabled,
            boolean searchOpen,
            long updatedTick
    ) {
        // Copying into a new ArrayList before wrapping means later changes to the caller's list do
        // not show here, and getItems() callers cannot modify the result. A null list throws
        // NullPointerException with the message "items".
        this.items = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(items, "items")));
        this.loaded = loaded;
        this.open = open;
        this.pinOpen = pinOpen;
        // For example, 0 or -5 becomes 1220, while 800 is kept as 800.
        this.capacity = capacity <= 0 ? DEFAULT_CAPACITY : capacity;
        // Both tab values are clamped to 0..9, the same range as the BankTab ids; for example, 12
        // becomes 9 and -1 becomes 0.
        this.currentTab = Math.max(0, Math.min(9, currentTab));
        this.availableTabs = Math.max(0, Math.min(9, availableTabs));
        // Negative scroll heights and custom withdraw amounts become 0; there is no upper bound.
        this.scrollHeight = Math.max(0, scrollHeight);
        this.customWithdrawAmount = Math.max(0, customWithdrawAmount);
        this.firstVisibleSlot = firstVisibleSlot;
        this.lastVisibleSlot = lastVisibleSlot;
        // A null mode or quantity throws NullPointerException naming the field, so every caller,
        // including empty(), must supply concrete values.
        this.withdrawMode = Objects.requireNonNull(withdrawMode, "withdrawMode");
        this.rearrangeMode = Objects.requireNonNull(rearrangeMode, "rearrangeMode");
        this.defaultQuantity = Objects.requireNonNull(defaultQuantity, "defaultQuantity");
        this.placeholdersEnabled = placeholdersEnabled;
        this.searchOpen = searchOpen;
        // A negative tick is stored as 0, so getUpdatedTick() is never negative.
        this.updatedTick = Math.max(0L, updatedTick);
    }

    /**
     * Yields no items, not loaded and not open, tabs and scroll at 0, visible slots at -1, ITEM
     * withdraw, SWAP rearrange, quantity ONE and tick 0. It goes through the overload without
     * pinOpen, so isPinOpen() is false.
     */
    public static BankSnapshot empty() {
        return new BankSnapshot(
                List.of(),
                false,
                false,
                DEFAULT_CAPACITY,
                0,
                0,
                0,
                0,
                -1,
                -1,
                BankMode.ITEM,
                BankMode.SWAP,
                BankQuantitySelection.ONE,
                false,
                false,
                0L
        );
    }

    /**
     * Returns the unmodifiable copy made at construction, so calling mutators on it throws
     * UnsupportedOperationException.
     */
    public List<Item> getItems() {
        return items;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isPinOpen() {
        return pinOpen;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getAvailableTabs() {
        return availableTabs;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    public int getCustomWithdrawAmount() {
        return customWithdrawAmount;
    }

    public int getFirstVisibleSlot() {
        return firstVisibleSlot;
    }

    public int getLastVisibleSlot() {
        return lastVisibleSlot;
    }

    public BankMode getWithdrawMode() {
        return withdrawMode;
    }

    public BankMode getRearrangeMode() {
        return rearrangeMode;
    }

    public BankQuantitySelection getDefaultQuantity() {
        return defaultQuantity;
    }

    public boolean isPlaceholdersEnabled() {
        return placeholdersEnabled;
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public long getUpdatedTick() {
        return updatedTick;
    }
}
