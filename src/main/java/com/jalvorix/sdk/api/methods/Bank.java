/*
 * Wraps the bank as one static API over the engine's bank snapshot. Reads go through all(), which
 * refreshes a history cache while the snapshot is loaded and can serve that cache while it is not.
 * Most lookups, counts and slot queries are built on all(), so they may see cached contents.
 * Actions go through performAction, which first checks the client's BANK_ACTIONS capability.
 * Deposits locate their items in Inventory rather than in the bank. The cache fields are replaced
 * together under the class lock, while the settings are single volatile fields.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.bank.BankMode;
import com.jalvorix.sdk.api.bank.BankQuantitySelection;
import com.jalvorix.sdk.api.bank.BankScroll;
import com.jalvorix.sdk.api.bank.BankSnapshot;
import com.jalvorix.sdk.api.bank.BankTab;
import com.jalvorix.sdk.api.items.Item;
import com.jalvorix.sdk.api.util.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

public final class Bank {

  /**
   * Sentinel amounts that isValidAmount accepts alongside positive counts; they are passed to the
   * engine unchanged.
   */
  public static final int ALL = -1;
  public static final int ALL_BUT_ONE = -9411;

  /**
   * Last stored bank contents as an unmodifiable copy. It is replaced as a whole and never edited
   * in place, so a reader holding the old reference keeps a stable list.
   */
  private static volatile List<Item> cache = List.of();
  /**
   * Wall-clock millis of the last setCache call; cacheTick below holds the engine tick that was
   * passed in.
   */
  private static volatile long cacheTime;
  private static volatile long cacheTick;
  /**
   * When true, all() returns the cache instead of live items while the snapshot is not loaded.
   */
  private static volatile boolean useHistoryCache = true;
  /**
   * Makes reset() keep the cache; reset(true) clears it anyway.
   */
  private static volatile boolean retainCache;
  /**
   * This field and the two below are only stored and returned here; reset(true) restores false,
   * true and 20.
   */
  private static volatile boolean alwaysOpenTab;
  private static volatile boolean searchItems = true;
  private static volatile int minimumItemToSearch = 20;

  /**
   * Copies the items so later changes to the caller's collection do not reach the cache. The tick
   * is clamped, so -5 is stored as 0. The lock is shared with resetCache and
   * addToBankHistoryCache.
   */
  private static synchronized void setCache(Collection<Item> items, long tick) {
    cache = Collections.unmodifiableList(new ArrayList<>(items));
    cacheTime = System.currentTimeMillis();
    cacheTick = Math.max(0L, tick);
  }

  /**
   * Returns false without calling the engine when the client lacks BANK_ACTIONS. A null extra is
   * sent as "".
   */
  private static boolean performAction(String action, int id, int amount, int slot, String extra) {
    if (!Client.supports(Capabilities.BANK_ACTIONS)) {
      return false;
    }
    return GameEngine.bankAction(action, id, amount, slot, extra != null ? extra : "");
  }

  /**
   * The snapshot is read once, so the loaded check and the items agree. Loaded: the cache is
   * refreshed and the live items are returned. Not loaded, history on and cache non-empty: the
   * cache is returned. Otherwise the live list is returned, even if it is empty. Placeholders are
   * included here; the filtering methods drop them.
   */
  public static List<Item> all() {
    BankSnapshot snapshot = GameEngine.getBankSnapshot();
    List<Item> items = snapshot.getItems();
    if (snapshot.isLoaded()) {
      setCache(items, snapshot.getUpdatedTick());
    }
    if (!snapshot.isLoaded() && useHistoryCache && !cache.isEmpty()) {
      return cache;
    }
    return items;
  }

  /**
   * Null entries and placeholders are dropped before the filter runs.
   */
  public static List<Item> all(Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    List<Item> filtered = new ArrayList<>();
    for (Item item : all()) {
      if (item != null && !item.isPlaceholder() && filter.accept(item)) {
        filtered.add(item);
      }
    }
    return Collections.unmodifiableList(filtered);
  }

  /**
   * Inverts only the filter; placeholders are still excluded because this goes through
   * all(filter).
   */
  public static List<Item> except(Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    return all(item -> !filter.accept(item));
  }

  /**
   * Returns the first matching non-placeholder item in all() order.
   */
  public static Optional<Item> get(int id) {
    return get(item -> item.getId() == id);
  }

  /**
   * A null array gives empty, and an empty array matches nothing.
   */
  public static Optional<Item> get(int... ids) {
    if (ids == null) {
      return Optional.empty();
    }
    return get(item -> {
      for (int id : ids) {
        if (item.getId() == id) {
          return true;
        }
      }
      return false;
    });
  }

  /**
   * Exact name match with case ignored.
   */
  public static Optional<Item> get(String name) {
    if (name == null) {
      return Optional.empty();
    }
    return get(item -> item.getName().equalsIgnoreCase(name));
  }

  public static Optional<Item> get(String... names) {
    if (names == null) {
      return Optional.empty();
    }
    return get(item -> {
      for (String name : names) {
        if (name != null && item.getName().equalsIgnoreCase(name)) {
          return true;
        }
      }
      return false;
    });
  }

  public static Optional<Item> get(Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    for (Item item : all()) {
      if (item != null && !item.isPlaceholder() && filter.accept(item)) {
        return Optional.of(item);
      }
    }
    return Optional.empty();
  }

  /**
   * Unlike get, this does not skip placeholders, so a slot holding a placeholder counts as filled.
   * A negative slot returns empty without reading the bank.
   */
  public static Optional<Item> getItemInSlot(int slot) {
    if (slot < 0) {
      return Optional.empty();
    }
    for (Item item : all()) {
      if (item.getSlot() == slot) {
        return Optional.of(item);
      }
    }
    return Optional.empty();
  }

  public static boolean contains(int id) {
    return get(id).isPresent();
  }

  public static boolean contains(int... ids) {
    return get(ids).isPresent();
  }

  public static boolean contains(String name) {
    return get(name).isPresent();
  }

  public static boolean contains(String... names) {
    return get(names).isPresent();
  }

  public static boolean contains(Filter<Item> filter) {
    return get(filter).isPresent();
  }

  /**
   * Items are matched by id, Integers as ids and Strings as names; any other type, including null,
   * gives false.
   */
  public static boolean contains(Object mixed) {
    if (mixed instanceof Item item) {
      return contains(item.getId());
    }
    if (mixed instanceof Integer id) {
      return contains(id.intValue());
    }
    if (mixed instanceof String name) {
      return contains(name);
    }
    return false;
  }

  /**
   * A null array gives false, but an empty array gives true because no id fails. Each id re-reads
   * all().
   */
  public static boolean containsAll(int... ids) {
    if (ids == null) {
      return false;
    }
    for (int id : ids) {
      if (!contains(id)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A single null name makes the whole check false.
   */
  public static boolean containsAll(String... names) {
    if (names == null) {
      return false;
    }
    for (String name : names) {
      if (name == null || !contains(name)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Each element goes through contains(Object), so one unsupported type makes the result false.
   */
  public static boolean containsAll(Collection<?> mixed) {
    if (mixed == null) {
      return false;
    }
    for (Object value : mixed) {
      if (!contains(value)) {
        return false;
      }
    }
    return true;
  }

  /**
   * True when every non-placeholder item has one of the ids; an empty bank gives true.
   */
  public static boolean onlyContains(int... ids) {
    if (ids == null) {
      return false;
    }
    return onlyContains(item -> {
      for (int id : ids) {
        if (item.getId() == id) {
          return true;
        }
      }
      return false;
    });
  }

  public static boolean onlyContains(String... names) {
    if (names == null) {
      return false;
    }
    return onlyContains(item -> {
      for (String name : names) {
        if (name != null && item.getName().equalsIgnoreCase(name)) {
          return true;
        }
      }
      return false;
    });
  }

  /**
   * Stops at the first non-placeholder item the filter rejects; placeholders never cause false.
   */
  public static boolean onlyContains(Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    for (Item item : all()) {
      if (item != null && !item.isPlaceholder() && !filter.accept(item)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sums stack amounts rather than counting entries.
   */
  public static int count(int id) {
    return count(item -> item.getId() == id);
  }

  public static int count(int... ids) {
    if (ids == null) {
      return 0;
    }
    return count(item -> {
      for (int id : ids) {
        if (item.getId() == id) {
          return true;
        }
      }
      return false;
    });
  }

  public static int count(String name) {
    if (name == null) {
      return 0;
    }
    return count(item -> item.getName().equalsIgnoreCase(name));
  }

  public static int count(String... names) {
    if (names == null) {
      return 0;
    }
    return count(item -> {
      for (String name : names) {
        if (name != null && item.getName().equalsIgnoreCase(name)) {
          return true;
        }
      }
      return false;
    });
  }

  /**
   * The sum is kept in a long and clamped. Example: two stacks of 2,000,000,000 total
   * 4,000,000,000 and return Integer.MAX_VALUE.
   */
  public static int count(Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    long total = 0L;
    for (Item item : all()) {
      if (item != null && !item.isPlaceholder() && filter.accept(item)) {
        total += item.getAmount();
      }
    }
    return (int) Math.min(Integer.MAX_VALUE, total);
  }

  /**
   * Counts entries whose tab equals the tab id, placeholders included, not stack amounts.
   */
  public static int count(BankTab tab) {
    Objects.requireNonNull(tab, "tab");
    int count = 0;
    for (Item item : all()) {
      if (item.getTab() == tab.getId()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Read straight from the snapshot, with no cache fallback, unlike fullSlotCount.
   */
  public static int capacity() {
    return GameEngine.getBankSnapshot().getCapacity();
  }

  /**
   * Size of all(), so placeholders count and the value may come from the cache.
   */
  public static int fullSlotCount() {
    return all().size();
  }

  /**
   * Clamped at 0. Example: capacity 800 with 810 entries gives 0, not -10.
   */
  public static int emptySlotCount() {
    return Math.max(0, capacity() - fullSlotCount());
  }

  public static boolean isEmpty() {
    return fullSlotCount() == 0;
  }

  public static boolean isFull() {
    return fullSlotCount() >= capacity();
  }

  /**
   * Smallest slot number among all entries, or -1 when there are none.
   */
  public static int getFirstFullSlot() {
    int first = Integer.MAX_VALUE;
    for (Item item : all()) {
      first = Math.min(first, item.getSlot());
    }
    return first == Integer.MAX_VALUE ? -1 : first;
  }

  /**
   * Marks each slot below capacity as used, then scans from 0. Example: capacity 4 with entries in
   * slots 0, 1 and 3 gives 2. Entries at or above capacity are ignored, and capacity 0 gives -1.
   */
  public static int getFirstEmptySlot() {
    int capacity = capacity();
    boolean[] used = new boolean[capacity];
    for (Item item : all()) {
      if (item.getSlot() < capacity) {
        used[item.getSlot()] = true;
      }
    }
    for (int slot = 0; slot < capacity; slot++) {
      if (!used[slot]) {
        return slot;
      }
    }
    return -1;
  }

  /**
   * -1 when the slot is empty or negative.
   */
  public static int getIdForSlot(int slot) {
    return getItemInSlot(slot).map(Item::getId).orElse(-1);
  }

  public static String getNameForSlot(int slot) {
    return getItemInSlot(slot).map(Item::getName).orElse("");
  }

  /**
   * Slot of the first non-placeholder item with that id, or -1.
   */
  public static int getSlot(int id) {
    return get(id).map(Item::getSlot).orElse(-1);
  }

  public static int getSlot(String name) {
    return get(name).map(Item::getSlot).orElse(-1);
  }

  public static int getSlot(Filter<Item> filter) {
    return get(filter).map(Item::getSlot).orElse(-1);
  }

  public static boolean isSlotEmpty(int slot) {
    return getItemInSlot(slot).isEmpty();
  }

  public static boolean isSlotFull(int slot) {
    return getItemInSlot(slot).isPresent();
  }

  /**
   * An empty slot gives false; otherwise the slot's item id must equal one of ids.
   */
  public static boolean slotContains(int slot, int... ids) {
    return getItemInSlot(slot).map(item -> {
      for (int id : ids) {
        if (item.getId() == id) {
          return true;
        }
      }
      return false;
    }).orElse(false);
  }

  public static boolean slotContains(int slot, String... names) {
    return getItemInSlot(slot).map(item -> matchesAnyName(names, item)).orElse(false);
  }

  public static boolean slotContains(int slot, Filter<Item> filter) {
    Objects.requireNonNull(filter, "filter");
    return getItemInSlot(slot).filter(item -> filter.accept(item)).isPresent();
  }

  /**
   * Compares with Item.equals, so the match depends on how Item defines equality.
   */
  public static boolean slotContains(int slot, Item item) {
    return item != null && getItemInSlot(slot).filter(existing -> item.equals(existing)).isPresent();
  }

  /**
   * Case-insensitive substring test using Locale.ROOT lowercase. Example: "BAR" matches an item
   * named "Gold bar".
   */
  public static boolean slotNameContains(int slot, String name) {
    if (name == null) {
      return false;
    }
    String lower = name.toLowerCase(Locale.ROOT);
    return getItemInSlot(slot)
        .map(item -> item.getName().toLowerCase(Locale.ROOT).contains(lower))
        .orElse(false);
  }

  /**
   * Integer division of the slot by 8. Example: slot 17 gives row 2.
   */
  public static int getRow(Item item) {
    return Objects.requireNonNull(item, "item").getSlot() / 8;
  }

  public static int getTab(Item item) {
    return Objects.requireNonNull(item, "item").getTab();
  }

  /**
   * Returns 0 when the slot is empty.
   */
  public static int getTab(int slot) {
    return getItemInSlot(slot).map(Item::getTab).orElse(0);
  }

  public static int availableTabs() {
    return GameEngine.getBankSnapshot().getAvailableTabs();
  }

  public static int getCurrentTab() {
    return GameEngine.getBankSnapshot().getCurrentTab();
  }

  /**
   * Empty when BankTab.fromId has no tab for the current id.
   */
  public static Optional<BankTab> getCurrentBankTab() {
    return BankTab.fromId(getCurrentTab());
  }

  public static int getScrollHeight() {
    return GameEngine.getBankSnapshot().getScrollHeight();
  }

  public static int getCustomWithdrawAmount() {
    return GameEngine.getBankSnapshot().getCustomWithdrawAmount();
  }

  public static BankMode getWithdrawMode() {
    return GameEngine.getBankSnapshot().getWithdrawMode();
  }

  public static BankMode getRearrangeMode() {
    return GameEngine.getBankSnapshot().getRearrangeMode();
  }

  public static BankQuantitySelection getDefaultQuantity() {
    return GameEngine.getBankSnapshot().getDefaultQuantity();
  }

  public static boolean placeHoldersEnabled() {
    return GameEngine.getBankSnapshot().isPlaceholdersEnabled();
  }

  public static boolean isSearchItem() {
    return GameEngine.getBankSnapshot().isSearchOpen();
  }

  public static boolean isOpen() {
    return GameEngine.getBankSnapshot().isOpen();
  }

  public static boolean isPinOpen() {
    return GameEngine.getBankSnapshot().isPinOpen();
  }

  public static boolean isLoaded() {
    return GameEngine.getBankSnapshot().isLoaded();
  }

  public static long getLastUpdatedTick() {
    return GameEngine.getBankSnapshot().getUpdatedTick();
  }

  /**
   * Uses one snapshot for both bounds. It is false whenever the first visible slot is negative;
   * otherwise the range is inclusive at both ends.
   */
  public static boolean isSlotVisible(Item item) {
    Objects.requireNonNull(item, "item");
    BankSnapshot snapshot = GameEngine.getBankSnapshot();
    return snapshot.getFirstVisibleSlot() >= 0
        && item.getSlot() >= snapshot.getFirstVisibleSlot()
        && item.getSlot() <= snapshot.getLastVisibleSlot();
  }

  /**
   * Also true when no slot is visible, because isSlotVisible is false then.
   */
  public static boolean needToScroll(Item item) {
    return !isSlotVisible(item);
  }

  /**
   * Each bound check reads the snapshot again.
   */
  public static boolean needToScrollUp(Item item) {
    Objects.requireNonNull(item, "item");
    return GameEngine.getBankSnapshot().getFirstVisibleSlot() >= 0
        && item.getSlot() < GameEngine.getBankSnapshot().getFirstVisibleSlot();
  }

  public static boolean needToScrollDown(Item item) {
    Objects.requireNonNull(item, "item");
    return GameEngine.getBankSnapshot().getLastVisibleSlot() >= 0
        && item.getSlot() > GameEngine.getBankSnapshot().getLastVisibleSlot();
  }

  /**
   * True once the cache holds any entry, whatever its age.
   */
  public static boolean isCached() {
    return !cache.isEmpty();
  }

  public static List<Item> getBankHistoryCache() {
    return cache;
  }

  public static long getLastBankHistoryCacheTime() {
    return cacheTime;
  }

  public static long getLastBankHistoryCacheTick() {
    return cacheTick;
  }

  public static void setUseBankHistoryCache(boolean value) {
    useHistoryCache = value;
  }

  public static void setRetainBankCache(boolean value) {
    retainCache = value;
  }

  public static boolean shouldRetainBankCache() {
    return retainCache;
  }

  public static synchronized void resetCache() {
    cache = List.of();
    cacheTime = 0L;
    cacheTick = 0L;
  }

  /**
   * Follows retainCache and leaves the search and tab settings as they are.
   */
  public static void reset() {
    if (!retainCache) {
      resetCache();
    }
  }

  /**
   * force clears the cache even when retainCache is set, and also restores the settings defaults.
   */
  public static void reset(boolean force) {
    if (force || !retainCache) {
      resetCache();
    }
    if (force) {
      alwaysOpenTab = false;
      searchItems = true;
      minimumItemToSearch = 20;
    }
  }

  /**
   * Stores only while the bank is open, whereas all() stores whenever the snapshot is loaded.
   */
  public static void updateCache() {
    BankSnapshot snapshot = GameEngine.getBankSnapshot();
    if (snapshot.isOpen()) {
      setCache(snapshot.getItems(), snapshot.getUpdatedTick());
    }
  }

  /**
   * Stores the caller's items with the current snapshot tick, and only while the bank is open.
   */
  public static void updateCache(Collection<Item> items) {
    Objects.requireNonNull(items, "items");
    if (isOpen()) {
      setCache(items, GameEngine.getBankSnapshot().getUpdatedTick());
    }
  }

  /**
   * Returns false while the cache is empty, because there is nothing to merge into. The item is
   * merged into the first entry with the same id, with amounts summed and clamped to
   * Integer.MAX_VALUE. That entry keeps its slot, name, noted flag, tab and actions, and stays a
   * placeholder only while the sum is 0. An unmatched item is appended as given. cacheTick is
   * kept, but cacheTime moves to now.
   */
  public static synchronized boolean addToBankHistoryCache(Item item) {
    Objects.requireNonNull(item, "item");
    if (cache.isEmpty()) {
      return false;
    }
    List<Item> updated = new ArrayList<>(cache);
    for (int i = 0; i < updated.size(); i++) {
      Item current = updated.get(i);
      if (current.getId() == item.getId()) {
        // Widening to long before adding keeps the sum from wrapping. Example: 2,147,483,000 +
        // 1,000 is clamped to Integer.MAX_VALUE instead of turning negative.
        long amount = (long) current.getAmount() + item.getAmount();
        updated.set(i, new Item(current.getId(), (int) Math.min(Integer.MAX_VALUE, amount),
            current.getSlot(), current.getName(), current.isPlaceholder() && amount == 0,
            current.isNoted(), current.getTab(), current.getActions()));
        setCache(updated, cacheTick);
        return true;
      }
    }
    updated.add(item);
    setCache(updated, cacheTick);
    return true;
  }

  /**
   * Returns true without sending an action when the bank is already open.
   */
  public static boolean open() {
    return isOpen() || performAction("open", -1, 0, -1, "");
  }

  /**
   * Always sends the action, even if the bank is already closed.
   */
  public static boolean close() {
    return performAction("close", -1, 0, -1, "");
  }

  /**
   * Accepts only digits 0 to 9, needs its own BANK_PIN_ACTIONS capability, and calls the engine
   * directly rather than through performAction.
   */
  public static boolean enterPinDigit(int digit) {
    return digit >= 0 && digit <= 9 && Client.supports(Capabilities.BANK_PIN_ACTIONS)
        && GameEngine.bankPinDigit(digit);
  }

  /**
   * An id with no BankTab gives false.
   */
  public static boolean openTab(int tabId) {
    return BankTab.fromId(tabId).map(Bank::openTab).orElse(false);
  }

  /**
   * Already on that tab gives true with no action; otherwise the tab id travels in the slot
   * argument.
   */
  public static boolean openTab(BankTab tab) {
    Objects.requireNonNull(tab, "tab");
    return getCurrentTab() == tab.getId() || performAction("open-tab", -1, 0, tab.getId(), "");
  }

  /**
   * Only ITEM or NOTE are accepted, so any other mode gives false. The ordinal is sent as the slot
   * and the name as the extra string.
   */
  public static boolean setWithdrawMode(BankMode mode) {
    Objects.requireNonNull(mode, "mode");
    return (mode == BankMode.ITEM || mode == BankMode.NOTE)
        && (getWithdrawMode() == mode
        || performAction("withdraw-mode", -1, 0, mode.ordinal(), mode.name()));
  }

  /**
   * Only SWAP or INSERT are accepted.
   */
  public static boolean setRearrangeMode(BankMode mode) {
    Objects.requireNonNull(mode, "mode");
    return (mode == BankMode.SWAP || mode == BankMode.INSERT)
        && (getRearrangeMode() == mode
        || performAction("rearrange-mode", -1, 0, mode.ordinal(), mode.name()));
  }

  /**
   * The selection's amount, ordinal and name are all sent with the action.
   */
  public static boolean setDefaultQuantity(BankQuantitySelection selection) {
    Objects.requireNonNull(selection, "selection");
    return getDefaultQuantity() == selection
        || performAction("default-quantity", -1, selection.getAmount(), selection.ordinal(),
        selection.name());
  }

  /**
   * Sends 1 or 0 as the amount, and only when the current setting differs.
   */
  public static boolean togglePlaceholders(boolean enabled) {
    return placeHoldersEnabled() == enabled
        || performAction("toggle-placeholders", -1, enabled ? 1 : 0, -1, "");
  }

  /**
   * The target slot is sent in the amount argument and the item id in the slot argument.
   */
  public static boolean drag(int itemId, int slot) {
    return itemId >= 0 && slot >= 0 && performAction("drag", -1, slot, itemId, "");
  }

  public static boolean emptyContainers() {
    return performAction("empty-containers", -1, -1, -1, "");
  }

  public static boolean withdraw(int id) {
    return withdraw(id, 1);
  }

  /**
   * The slot comes from getSlot(id), which is -1 when no non-placeholder item has the id. The
   * action is still sent in that case.
   */
  public static boolean withdraw(int id, int amount) {
    return id >= 0 && isValidAmount(amount)
        && performAction("withdraw", id, amount, getSlot(id), "");
  }

  public static boolean withdraw(String name) {
    return withdraw(name, 1);
  }

  /**
   * Resolves the name to the first matching item's id, then withdraws by that id.
   */
  public static boolean withdraw(String name, int amount) {
    return get(name).map(item -> withdraw(item.getId(), amount)).orElse(false);
  }

  public static boolean withdraw(Filter<Item> filter) {
    return withdraw(filter, 1);
  }

  public static boolean withdraw(Filter<Item> filter, int amount) {
    return get(filter).map(item -> withdraw(item.getId(), amount)).orElse(false);
  }

  public static boolean withdrawAll(int id) {
    return withdraw(id, ALL);
  }

  public static boolean withdrawAll(String name) {
    return withdraw(name, ALL);
  }

  public static boolean withdrawAll(Filter<Item> filter) {
    return withdraw(filter, ALL);
  }

  public static boolean withdraw(Item item) {
    return withdraw(item, 1);
  }

  /**
   * Uses the given item's own id and slot without checking the current bank.
   */
  public static boolean withdraw(Item item, int amount) {
    return item != null && isValidAmount(amount)
        && performAction("withdraw", item.getId(), amount, item.getSlot(), "");
  }

  public static boolean withdrawAll(Item item) {
    return withdraw(item, ALL);
  }

  /**
   * The id comes from getIdForSlot, so an empty slot sends -1.
   */
  public static boolean withdrawSlot(int slot, int amount) {
    return slot >= 0 && isValidAmount(amount)
        && performAction("withdraw", getIdForSlot(slot), amount, slot, "");
  }

  public static boolean deposit(int id) {
    return deposit(id, 1);
  }

  /**
   * The item is looked up in Inventory; false when none is carried, otherwise its inventory slot
   * is sent.
   */
  public static boolean deposit(int id, int amount) {
    if (id < 0 || !isValidAmount(amount)) {
      return false;
    }
    Optional<Item> item = Inventory.get(id);
    return item.isPresent() && performAction("deposit", id, amount, item.get().getSlot(), "");
  }

  public static boolean deposit(String nameOrId) {
    return deposit(nameOrId, 1);
  }

  /**
   * The string is compared only with item names, exactly and ignoring case.
   */
  public static boolean deposit(String nameOrId, int amount) {
    if (nameOrId == null) {
      return false;
    }
    return Inventory.get(item -> item.getName().equalsIgnoreCase(nameOrId))
        .map(item -> deposit(item.getId(), amount)).orElse(false);
  }

  public static boolean deposit(Filter<Item> filter) {
    return deposit(filter, 1);
  }

  public static boolean deposit(Filter<Item> filter, int amount) {
    Objects.requireNonNull(filter, "filter");
    return Inventory.get(filter).map(item -> deposit(item.getId(), amount)).orElse(false);
  }

  public static boolean deposit(Item item) {
    return deposit(item, 1);
  }

  /**
   * Uses the given item's own slot without checking the inventory.
   */
  public static boolean deposit(Item item, int amount) {
    return item != null && isValidAmount(amount)
        && performAction("deposit", item.getId(), amount, item.getSlot(), "");
  }

  public static boolean depositAll(int id) {
    return deposit(id, ALL);
  }

  public static boolean depositAll(String nameOrId) {
    return deposit(nameOrId, ALL);
  }

  public static boolean depositAll(Filter<Item> filter) {
    return deposit(filter, ALL);
  }

  public static boolean depositAll(Item item) {
    return deposit(item, ALL);
  }

  /**
   * Sends -1 as the id, so only the slot picks what is deposited.
   */
  public static boolean depositSlot(int slot, int amount) {
    return slot >= 0 && isValidAmount(amount)
        && performAction("deposit", -1, amount, slot, "");
  }

  public static boolean depositAllItems() {
    return performAction("deposit-all-items", -1, -1, -1, "");
  }

  public static boolean depositAllEquipment() {
    return performAction("deposit-all-equipment", -1, -1, -1, "");
  }

  public static boolean depositAllExcept(int... ids) {
    if (ids == null) {
      return false;
    }
    return depositAllExcept(item -> {
      for (int id : ids) {
        if (item.getId() == id) {
          return true;
        }
      }
      return false;
    });
  }

  public static boolean depositAllExcept(String... names) {
    if (names == null) {
      return false;
    }
    return depositAllExcept(item -> {
      for (String name : names) {
        if (name != null && item.getName().equalsIgnoreCase(name)) {
          return true;
        }
      }
      return false;
    });
  }

  /**
   * Collects inventory items the keep filter rejects. None gives true with no action. If they fill
   * every occupied slot, a single deposit-all-items is sent. Otherwise each one gets its own
   * depositAll. Example: 5 occupied slots and 1 kept gives 4 separate deposits.
   */
  public static boolean depositAllExcept(Filter<Item> keep) {
    Objects.requireNonNull(keep, "keep");
    List<Item> deposit = Inventory.matching(item -> !keep.accept(item));
    if (deposit.isEmpty()) {
      return true;
    }
    if (deposit.size() == Inventory.occupiedSlots()) {
      return depositAllItems();
    }
    boolean acted = true;
    for (Item item : deposit) {
      // &= keeps going after a failure, so every deposit is tried and any failure makes the result
      // false.
      acted &= depositAll(item);
    }
    return acted;
  }

  public static boolean scroll(int id) {
    return scroll(id, BankScroll.CLICK);
  }

  /**
   * False when the id is not in the bank; true with no action when the item is already visible.
   * Otherwise the scroll type name is sent as the extra string.
   */
  public static boolean scroll(int id, BankScroll type) {
    Objects.requireNonNull(type, "type");
    return get(id).map(
        item -> isSlotVisible(item) || performAction("scroll", id, 0, item.getSlot(), type.name()))
        .orElse(false);
  }

  public static boolean scroll(String name) {
    return scroll(name, BankScroll.CLICK);
  }

  /**
   * Resolves the name to an id, then scrolls by that id.
   */
  public static boolean scroll(String name, BankScroll type) {
    return get(name).map(item -> scroll(item.getId(), type)).orElse(false);
  }

  public static boolean scroll(Filter<Item> filter) {
    return scroll(filter, BankScroll.CLICK);
  }

  public static boolean scroll(Filter<Item> filter, BankScroll type) {
    return get(filter).map(item -> scroll(item.getId(), type)).orElse(false);
  }

  /**
   * Null or blank text gives false; the text is sent as the extra string.
   */
  public static boolean searchItem(String name) {
    return name != null && !name.isBlank() && performAction("search", -1, 0, -1, name);
  }

  public static boolean isAlwaysOpenTab() {
    return alwaysOpenTab;
  }

  public static void setAlwaysOpenTab(boolean value) {
    alwaysOpenTab = value;
  }

  public static void setSearchItem(boolean value) {
    searchItems = value;
  }

  public static boolean shouldSearchItems() {
    return searchItems;
  }

  public static int getMinimumItemToSearch() {
    return minimumItemToSearch;
  }

  /**
   * Negative values are stored as 0.
   */
  public static void setMinimumItemToSearch(int value) {
    minimumItemToSearch = Math.max(0, value);
  }

  /**
   * Positive counts pass, as do the two sentinels. Example: -1 passes, while 0 and -5 fail.
   */
  private static boolean isValidAmount(int amount) {
    return amount > 0 || amount == ALL || amount == ALL_BUT_ONE;
  }

  /**
   * Null names never match, and case is ignored.
   */
  private static boolean matchesAnyName(String[] names, Item item) {
    for (String name : names) {
      if (name != null && item.getName().equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }
}
