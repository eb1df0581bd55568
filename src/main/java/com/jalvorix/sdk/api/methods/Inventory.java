package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.util.Filter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Static access to the player's inventory.
 */
public final class Inventory {
    /**
     * The number of normal inventory slots.
     */
    public static final int CAPACITY = 28;

    /**
     * Returns the inventory size.
     */
    public static int capacity() {
        // Always the fixed constant, never a count read from the client. occupiedSlots() can
        // exceed it, which is why emptySlotCount() clamps at zero.
        return CAPACITY;
    }

    /**
     * Returns all items in the inventory.
     */
    public static List<Item> all() {
        // Every query below calls this instead of holding a list, so each result reflects the
        // engine's list at the time of that call.
        return GameEngine.getInventoryItems();
    }

    /**
     * Returns all inventory items accepted by a predicate.
     */
    public static List<Item> matching(Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        // Builds a new list in the order all() returns. It is empty, not null, when nothing
        // matches.
        return all().stream().filter(filter::accept).collect(Collectors.toList());
    }

    /**
     * Returns the first inventory item with an item id.
     */
    public static Optional<Item> get(int itemId) {
        // Returns the first match in the order all() returns. Nothing here sorts by slot.
        return all().stream()
                .filter(item -> item.getId() == itemId)
                .findFirst();
    }

    /**
     * Returns the first inventory item matching one of the ids.
     */
    public static Optional<Item> get(int... ids) {
        // A null or empty id array yields empty instead of throwing, so contains(int...) is false
        // for it.
        if (ids == null || ids.length == 0) {
            return Optional.empty();
        }

        // Duplicate ids collapse in the set. Each item then needs one lookup instead of a scan of
        // the array.
        Set<Integer> idSet = Arrays.stream(ids)
                .boxed()
                .collect(Collectors.toSet());

        return all().stream()
                .filter(item -> idSet.contains(item.getId()))
                .findFirst();
    }

    /**
     * Returns the first inventory item with an exact name match.
     */
    public static Optional<Item> get(String itemName) {
        if (itemName == null) {
            return Optional.empty();
        }

        // Locale.ROOT keeps lowercasing independent of the default locale. After lowercasing, the
        // match is exact, with no trimming or substring search.
        String normalized = itemName.toLowerCase(Locale.ROOT);
        return all().stream()
                .filter(item -> item.getName().toLowerCase(Locale.ROOT).equals(normalized))
                .findFirst();
    }

    /**
     * Returns the first inventory item matching one of the names.
     */
    public static Optional<Item> get(String... names) {
        if (names == null || names.length == 0) {
            return Optional.empty();
        }

        // Null names are dropped and duplicates that differ only in case collapse into one set
        // entry.
        Set<String> nameSet = Arrays.stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return all().stream()
                .filter(item -> nameSet.contains(item.getName().toLowerCase(Locale.ROOT)))
                .findFirst();
    }

    /**
     * Returns the first inventory item accepted by a predicate.
     */
    public static Optional<Item> get(Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        return all().stream().filter(filter::accept).findFirst();
    }

    /**
     * Returns the item in an inventory slot.
     */
    public static Optional<Item> getAt(int slot) {
        // Performs no range check. Any slot with no item, including negative ones, gives empty.
        return all().stream()
                .filter(item -> item.getSlot() == slot)
                .findFirst();
    }

    /**
     * Returns the item in an inventory slot.
     */
    public static Optional<Item> getItemInSlot(int slot) {
        return getAt(slot);
    }

    /**
     * Returns whether the inventory contains an item id.
     */
    public static boolean contains(int itemId) {
        return get(itemId).isPresent();
    }

    /**
     * Returns whether the inventory contains any item id.
     */
    public static boolean contains(int... ids) {
        return get(ids).isPresent();
    }

    /**
     * Returns whether the inventory contains an item name.
     */
    public static boolean contains(String name) {
        return get(name).isPresent();
    }

    /**
     * Returns whether the inventory contains any item name.
     */
    public static boolean contains(String... names) {
        return get(names).isPresent();
    }

    /**
     * Returns whether the inventory contains any matching item.
     */
    public static boolean contains(Filter<Item> filter) {
        return get(filter).isPresent();
    }

    /**
     * Returns the stack amount for an item id.
     */
    public static int count(int itemId) {
        // Sums getAmount over every matching slot, so slots holding 1, 1 and 5 give 7. Returns 0
        // when the id is absent.
        return all().stream()
                .filter(item -> item.getId() == itemId)
                .mapToInt(Item::getAmount)
                .sum();
    }

    /**
     * Returns the stack amount for an item name.
     */
    public static int count(String name) {
        if (name == null) {
            return 0;
        }

        String normalized = name.toLowerCase(Locale.ROOT);
        return all().stream()
                .filter(item -> item.getName().toLowerCase(Locale.ROOT).equals(normalized))
                .mapToInt(Item::getAmount)
                .sum();
    }

    /**
     * Counts inventory items accepted by a predicate.
     */
    public static int count(Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        // Sums stack amounts, not slots: two accepted slots holding 3 and 4 give 7.
        return all().stream().filter(filter::accept).mapToInt(Item::getAmount).sum();
    }

    /**
     * Returns the number of occupied slots.
     */
    public static int occupiedSlots() {
        // Treats each entry of all() as one occupied slot.
        return all().size();
    }

    /**
     * Returns the number of occupied slots.
     */
    public static int fullSlotCount() {
        return occupiedSlots();
    }

    /**
     * Returns the number of empty slots.
     */
    public static int emptySlotCount() {
        // The clamp keeps the result at 0 rather than negative; 30 entries would otherwise give
        // -2.
        return Math.max(0, CAPACITY - occupiedSlots());
    }

    /**
     * Returns the number of empty slots.
     */
    public static int getEmptySlots() {
        return emptySlotCount();
    }

    /**
     * Returns whether no normal inventory slots are occupied.
     */
    public static boolean isEmpty() {
        return occupiedSlots() == 0;
    }

    /**
     * Returns whether all normal inventory slots are occupied.
     */
    public static boolean isFull() {
        // Uses >= so a list longer than CAPACITY still reports full.
        return occupiedSlots() >= CAPACITY;
    }

    /**
     * Returns the number of occupied normal inventory slots.
     */
    public static int size() {
        return occupiedSlots();
    }

    /**
     * Returns the first empty normal inventory slot.
     */
    public static int getFirstEmptySlot() {
        // Marks slots by index. Items at slot CAPACITY or higher are skipped so they cannot mark a
        // normal slot.
        boolean[] occupied = new boolean[CAPACITY];
        for (Item item : all()) {
            if (item.getSlot() < occupied.length) {
                occupied[item.getSlot()] = true;
            }
        }

        for (int slot = 0; slot < occupied.length; slot++) {
            if (!occupied[slot]) {
                return slot;
            }
        }

        // -1 means all CAPACITY normal slots are taken.
        return -1;
    }

    /**
     * Returns the lowest occupied slot, or -1 if the inventory is empty.
     */
    public static int getFirstFullSlot() {
        // Takes the minimum slot, so the result does not depend on list order.
        return all().stream()
                .mapToInt(Item::getSlot)
                .min()
                .orElse(-1);
    }

    /**
     * Returns the slot for an item id, or -1 if absent.
     */
    public static int slot(int itemId) {
        return get(itemId).map(Item::getSlot).orElse(-1);
    }

    /**
     * Returns the slot for an item name, or -1 if absent.
     */
    public static int slot(String name) {
        return get(name).map(Item::getSlot).orElse(-1);
    }

    /**
     * Returns the slot for the first matching item, or -1 if absent.
     */
    public static int slot(Filter<Item> filter) {
        return get(filter).map(Item::getSlot).orElse(-1);
    }

    /**
     * Returns the item id in a slot.
     */
    public static int getIdForSlot(int slot) {
        // -1 here means the slot is empty. getNameForSlot uses "" for the same case.
        return getAt(slot).map(Item::getId).orElse(-1);
    }

    /**
     * Returns the item name in a slot.
     */
    public static String getNameForSlot(int slot) {
        return getAt(slot).map(Item::getName).orElse("");
    }

    /**
     * Returns whether a slot contains any item id.
     */
    public static boolean slotContains(int slot, int... itemIds) {
        Item item = getAt(slot).orElse(null);
        // A null id array and an empty slot both give false.
        if (item == null || itemIds == null) {
            return false;
        }
        for (int itemId : itemIds) {
            if (item.getId() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a slot contains any item name.
     */
    public static boolean slotContains(int slot, String... names) {
        Item item = getAt(slot).orElse(null);
        if (item == null || names == null) {
            return false;
        }
        for (String name : names) {
            // Uses equalsIgnoreCase, unlike the Locale.ROOT lowercasing used by get(String).
            if (name != null && item.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the inventory contains every item id.
     */
    public static boolean containsAll(int... itemIds) {
        // A null array is false, but an empty array is true because no id fails. Each id triggers
        // its own inventory scan.
        if (itemIds == null) {
            return false;
        }
        for (int itemId : itemIds) {
            if (!contains(itemId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the inventory contains every item name.
     */
    public static boolean containsAll(String... names) {
        if (names == null) {
            return false;
        }
        // A null entry makes the whole result false, because contains(null) is false.
        for (String name : names) {
            if (!contains(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the inventory contains every requested item.
     */
    public static boolean containsAll(Collection<?> items) {
        if (items == null) {
            return false;
        }
        // Items are matched by id only. Numbers are truncated by intValue, so 12.7 checks id 12.
        // Strings are matched by name. Any other element, including null, makes the result false.
        // An empty collection gives true.
        for (Object requested : items) {
            if (requested instanceof Item item && !contains(item.getId())) {
                return false;
            }
            if (requested instanceof Number number && !contains(number.intValue())) {
                return false;
            }
            if (requested instanceof String name && !contains(name)) {
                return false;
            }
            if (!(requested instanceof Item) && !(requested instanceof Number) && !(requested instanceof String)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether only the given item ids are in the inventory.
     */
    public static boolean onlyContains(int... ids) {
        // An empty inventory is false here, not vacuously true. all() is read again below for the
        // check itself.
        if (ids == null || all().isEmpty()) {
            return false;
        }
        // An empty id array with a non-empty inventory gives false, because no item is in the
        // empty set.
        Set<Integer> idSet = Arrays.stream(ids).boxed().collect(Collectors.toSet());
        return all().stream().allMatch(item -> idSet.contains(item.getId()));
    }

    /**
     * Returns whether every item in the inventory is accepted by the filter.
     */
    public static boolean onlyContains(Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        // Same empty-inventory rule as onlyContains(int...). all() is read twice.
        return !all().isEmpty() && all().stream().allMatch(filter::accept);
    }

    /**
     * Returns whether only the given item names are in the inventory.
     */
    public static boolean onlyContains(String... names) {
        if (names == null || all().isEmpty()) {
            return false;
        }
        // Null names are dropped, so an array of only nulls gives false for any non-empty
        // inventory.
        Set<String> nameSet = Arrays.stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        return all().stream().allMatch(item -> nameSet.contains(item.getName().toLowerCase(Locale.ROOT)));
    }

    /**
     * Returns inventory items not accepted by the filter.
     */
    public static List<Item> except(Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        return all().stream()
                .filter(item -> !filter.accept(item))
                .collect(Collectors.toList());
    }

    /**
     * Returns a mutable array snapshot of the current inventory.
     */
    public static Item[] toArray() {
        // Changing the returned array does not change the list. The Item objects are shared with
        // it.
        return all().toArray(new Item[0]);
    }

    /**
     * Returns whether a normal inventory slot is empty.
     */
    public static boolean isSlotEmpty(int slot) {
        // Out-of-range slots are false here and in isSlotFull, so the two are not complements.
        return slot >= 0 && slot < CAPACITY && getAt(slot).isEmpty();
    }

    /**
     * Returns whether a normal inventory slot is occupied.
     */
    public static boolean isSlotFull(int slot) {
        return slot >= 0 && slot < CAPACITY && getAt(slot).isPresent();
    }

    /**
     * Returns whether a slot contains an item accepted by the filter.
     */
    public static boolean slotContains(int slot, Filter<Item> filter) {
        Objects.requireNonNull(filter, "filter");
        return getAt(slot).filter(filter::accept).isPresent();
    }

    /**
     * Returns whether a slot contains an item by id.
     */
    public static boolean slotContains(int slot, Item item) {
        if (item == null) {
            return false;
        }
        // Compares ids only. The amount and slot of the passed item are ignored.
        return getAt(slot)
                .map(slotItem -> slotItem.getId() == item.getId())
                .orElse(false);
    }

    /**
     * Returns whether a slot item name contains the value case-insensitively.
     */
    public static boolean slotNameContains(int slot, String name) {
        if (name == null) {
            return false;
        }
        // This is a substring test, so an empty name matches any occupied slot.
        return getAt(slot)
                .map(item -> item.getName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                .orElse(false);
    }

    /**
     * Returns a random matching inventory item.
     */
    public static Optional<Item> getRandom(Filter<Item> filter) {
        List<Item> matches = matching(Objects.requireNonNull(filter, "filter"));
        if (matches.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(matches.get(Calculations.random(matches.size())));
    }

    /**
     * Returns a random inventory item matching any id.
     */
    public static Optional<Item> getRandom(int... ids) {
        if (ids == null) {
            return Optional.empty();
        }
        Set<Integer> idSet = Arrays.stream(ids).boxed().collect(Collectors.toSet());
        // A null array returns early. An empty array makes the set empty, so nothing matches.
        return getRandom(item -> idSet.contains(item.getId()));
    }

    /**
     * Returns a random inventory item matching any name.
     */
    public static Optional<Item> getRandom(String... names) {
        if (names == null) {
            return Optional.empty();
        }
        Set<String> nameSet = Arrays.stream(names)
                .filter(Objects::nonNull)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        return getRandom(item -> nameSet.contains(item.getName().toLowerCase(Locale.ROOT)));
    }

    /**
     * Clicks an inventory slot using its current first available action.
     *
     * @param slot normal inventory slot index
     * @return {@code true} when the action was submitted
     */
    public static boolean interactSlot(int slot) {
        // Range and capability are checked before the inventory is read. If either fails, no
        // request is sent.
        if (slot < 0 || slot >= CAPACITY || !Client.supports(Capabilities.INVENTORY_SLOT_ACTIONS)) {
            return false;
        }
        Item item = getAt(slot).orElse(null);
        if (item == null) {
            return false;
        }
        // Takes the first non-null, non-blank action. If there is none, action stays "" and
        // nothing is sent.
        String action = item.getActions().stream()
                .filter(candidate -> candidate != null && !candidate.isBlank())
                .findFirst()
                .orElse("");
        return !action.isEmpty() && GameEngine.interactInventoryItemAction(slot, item.getId(), action);
    }

    /**
     * Alias for {@link #interactSlot(int)}.
     */
    public static boolean slotInteract(int slot) {
        return interactSlot(slot);
    }

    /**
     * Interacts with the item using its first action.
     */
    public static boolean interact(Item item) {
        // Acts on whatever item now sits in the passed item's slot. The item's id is not
        // re-checked, so if the item has moved, another one is clicked.
        return item != null && interactSlot(item.getSlot());
    }

    /**
     * Interacts with the first matching item id.
     */
    public static boolean interact(int itemId) {
        return get(itemId).map(Inventory::interact).orElse(false);
    }

    /**
     * Interacts with the first matching item name.
     */
    public static boolean interact(String name) {
        return get(name).map(Inventory::interact).orElse(false);
    }

    /**
     * Interacts with the first matching item.
     */
    public static boolean interact(Filter<Item> filter) {
        return get(filter).map(Inventory::interact).orElse(false);
    }

    /**
     * Interacts with an item using a specific action.
     */
    public static boolean interact(Item item, String action) {
        if (item == null || action == null || action.isBlank()
                || !Client.supports(Capabilities.INVENTORY_ITEM_ACTIONS)) {
            return false;
        }
        String normalized = action.trim();
        // "Use" is accepted even if the item does not list it. Any other action must be listed,
        // with surrounding spaces trimmed first.
        if (!normalized.equalsIgnoreCase("Use") && !item.hasAction(normalized)) {
            return false;
        }
        return GameEngine.interactInventoryItemAction(item.getSlot(), item.getId(), normalized);
    }

    /**
     * Executes an inventory action through the primary action path.
     *
     * @param item inventory item
     * @param action action to execute
     * @return {@code true} when an action was submitted
     */
    public static boolean interactPrimary(Item item, String action) {
        if (item == null || action == null || action.isBlank()
                || !Client.supports(Capabilities.INVENTORY_ITEM_ACTIONS)) {
            return false;
        }
        // Skips the hasAction check and the "Use" exception that interact(Item, String) applies.
        return GameEngine.interactInventoryItemPrimaryAction(item.getSlot(), item.getId(), action.trim());
    }

    /**
     * Interacts with the first matching item id using a specific action.
     */
    public static boolean interact(int itemId, String action) {
        return get(itemId).map(item -> interact(item, action)).orElse(false);
    }

    /**
     * Interacts with the first matching item name using a specific action.
     */
    public static boolean interact(String name, String action) {
        return get(name).map(item -> interact(item, action)).orElse(false);
    }

    /**
     * Interacts with the first matching item using a specific action.
     */
    public static boolean interact(Filter<Item> filter, String action) {
        return get(filter).map(item -> interact(item, action)).orElse(false);
    }

    /**
     * Interacts with the item currently in the slot using a specific action.
     */
    public static boolean interactSlot(int slot, String action) {
        // No range check here. An empty or out-of-range slot yields false via getAt.
        return getAt(slot).map(item -> interact(item, action)).orElse(false);
    }

    /**
     * Uses an inventory item through its primary item action.
     */
    public static boolean use(Item item) {
        // Sends the item's first listed action, not the action "Use".
        return interact(item);
    }

    /**
     * Uses an inventory item on a scene object.
     */
    public static boolean use(Item item, SceneObject object) {
        if (item == null || object == null
                || !Client.supports(Capabilities.INVENTORY_ITEM_ON_OBJECT_ACTIONS)) {
            return false;
        }
        return GameEngine.interactInventoryItemOnObject(
                item.getSlot(),
                item.getId(),
                object.getTile().getGridX(),
                object.getTile().getGridY(),
                object.getId(),
                1);
    }

    /**
     * Uses the first matching inventory item through its primary item action.
     */
    public static boolean use(int itemId) {
        return interact(itemId);
    }

    /**
     * Uses the first matching inventory item through its primary item action.
     */
    public static boolean use(String name) {
        return interact(name);
    }

    /**
     * Drops an inventory item.
     */
    public static boolean drop(Item item) {
        // Succeeds only if the item lists "Drop" among its actions.
        return interact(item, "Drop");
    }

    /**
     * Opens the inventory tab.
     */
    public static boolean open() {
        return Tabs.open(Tab.INVENTORY);
    }

    /**
     * Returns whether the client supports inventory access.
     */
    public static boolean isLoaded() {
        return Client.supports(Capabilities.INVENTORY);
    }
}
