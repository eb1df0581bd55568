/*
 * Tests Bank against a GameEngine snapshot holding two coin stacks, a lobster in tab 2 and a log
 * placeholder, with bank and PIN capabilities enabled. The tests cover queries, the history cache
 * that answers while no snapshot is loaded, the exact bankAction strings recorded in
 * GameEngine.calls, and refusals that must record nothing. setUp resets GameEngine and calls
 * Bank.reset(true), which clears the cache, so no cache or call carries over between tests.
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BankTest {
    /**
     * Together the two stacks hold 4,000,000,000 coins, more than an int can store, which
     * exercises the saturating count.
     */
    private static final Item COINS = new Item(995, 2_000_000_000, 0, "Coins", false, false, 0);
    private static final Item MORE_COINS = new Item(995, 2_000_000_000, 1, "Coins", false, false, 0);
    /**
     * The Withdraw-1 action lets the cache test check that a merged entry keeps its actions.
     */
    private static final Item LOBSTER = new Item(379, 12, 9, "Lobster", false, false, 2, List.of("Withdraw-1"));
    /**
     * A placeholder with amount 0 that still occupies slot 10.
     */
    private static final Item PLACEHOLDER = new Item(1511, 0, 10, "Logs", true, false, 2);

    /**
     * Every snapshot shares these settings. The 12 matches fullSlotCount 4 plus emptySlotCount 8
     * in the query test. lastVisible decides which slots count as on screen.
     */
    private static BankSnapshot snapshot(List<Item> items, boolean open, boolean pinOpen, int lastVisible, long tick) {
        return new BankSnapshot(items, true, open, pinOpen, 12, 2, 3, 0, 0, 0, lastVisible,
                BankMode.NOTE, BankMode.INSERT, BankQuantitySelection.TEN, true, false, tick);
    }

    @BeforeEach
    void setUp() {
        GameEngine.reset();
        Bank.reset(true);
        GameEngine.bank = snapshot(List.of(COINS, MORE_COINS, LOBSTER, PLACEHOLDER), true, false, 9, 40);
        GameEngine.client.support(Capabilities.BANK_ACTIONS).support(Capabilities.BANK_PIN_ACTIONS);
    }

    @Test
    void queriesItemsSlotsTabsAndModes() {
        // The sum of 4,000,000,000 is capped at Integer.MAX_VALUE rather than wrapping to a
        // negative number.
        assertEquals(Integer.MAX_VALUE, Bank.count(995));
        assertEquals(12, Bank.count("lobster"));
        assertFalse(Bank.contains(1511), "placeholders are not items");
        // The placeholder's id adds nothing, so only the lobster's 12 is counted.
        assertEquals(12, Bank.count(1511, 379));
        assertEquals(Optional.of(LOBSTER), Bank.get(1511, 379));
        assertTrue(Bank.contains(1511, 379));
        assertTrue(Bank.containsAll(995, 379));
        assertFalse(Bank.containsAll(995, 1511));
        assertTrue(Bank.isSlotFull(10), "but they hold their slot");
        // Mixed lists accept an Item, an id or a name. An unsupported element such as the Double
        // 1.0 makes the whole check fail.
        assertTrue(Bank.containsAll(List.of(COINS, 379, "Coins")));
        assertFalse(Bank.containsAll(List.of(COINS, 1.0)));
        assertEquals(4, Bank.fullSlotCount());
        assertEquals(8, Bank.emptySlotCount());
        // Slots 0 and 1 hold the coins, so slot 2 is the first free one.
        assertEquals(2, Bank.getFirstEmptySlot());
        assertEquals(9, Bank.getSlot("Lobster"));
        assertEquals(1, Bank.getRow(LOBSTER));
        assertEquals(2, Bank.count(BankTab.SECOND_TAB));
        assertEquals(Optional.of(BankTab.SECOND_TAB), Bank.getCurrentBankTab());
        assertTrue(BankTab.SECOND_TAB.isOpen());
        assertEquals(BankMode.NOTE, Bank.getWithdrawMode());
        assertEquals(BankQuantitySelection.TEN, Bank.getDefaultQuantity());
        assertTrue(Bank.isSlotVisible(LOBSTER));
        // The placeholder's slot 10 lies past lastVisible 9.
        assertTrue(Bank.needToScrollDown(PLACEHOLDER));
        // onlyContains ignores the placeholder.
        assertTrue(Bank.onlyContains(995, 379));
    }

    @Test
    void keepsAHistoryCacheWhileTheBankIsNotLoaded() {
        // all() includes the placeholder, giving 4 entries; reading it records tick 40 for the
        // cache.
        assertEquals(4, Bank.all().size());
        assertEquals(40, Bank.getLastBankHistoryCacheTick());
        // An empty snapshot means the bank is not loaded, so queries fall back to the cache filled
        // at tick 40.
        GameEngine.bank = BankSnapshot.empty();
        assertTrue(Bank.contains("Lobster"), "answered from the cache");
        assertTrue(Bank.addToBankHistoryCache(new Item(379, 3, 30, "Lobster", false, false, 0)));
        assertTrue(Bank.addToBankHistoryCache(new Item(385, 1, 31, "Shark", false, false, 0)));
        // Lobster entries merge by id, so 12 + 3 = 15.
        assertEquals(15, Bank.count(379));
        assertTrue(Bank.get(379).orElseThrow().hasAction("Withdraw-1"), "the merged entry keeps its actions");
        // Depositing onto a placeholder id replaces its zero amount with 5.
        assertTrue(Bank.addToBankHistoryCache(new Item(1511, 5, 4, "Logs", false, false, 0)));
        assertEquals(5, Bank.count(1511), "a deposit fills the placeholder");
        assertEquals(31, Bank.getSlot("Shark"));

        // With retain set, the plain reset() keeps the cache.
        Bank.setRetainBankCache(true);
        Bank.reset();
        assertTrue(Bank.isCached());
        // With the cache disabled and no snapshot, the lobster cannot be found.
        Bank.setUseBankHistoryCache(false);
        assertFalse(Bank.contains("Lobster"));
        Bank.setUseBankHistoryCache(true);
        // reset(true) clears the cache even while retain is set, so there is nothing to merge
        // into.
        Bank.reset(true);
        assertFalse(Bank.isCached());
        assertFalse(Bank.addToBankHistoryCache(COINS), "nothing to merge into");
        // Restores the static flag so later tests start from the default.
        Bank.setRetainBankCache(false);
    }

    @Test
    void sendsActionsTheWayTheHostReadsThem() {
        // Logs in slot 4 and a tinderbox in slot 7 give the deposit calls something to send.
        GameEngine.inventory.add(new Item(1511, 1, 4, "Logs", false, false, 0))
                .add(new Item(590, 1, 7, "Tinderbox", false, false, 0));
        // The snapshot already shows the bank open, so open() succeeds without recording a call.
        assertTrue(Bank.open());
        assertTrue(Bank.withdraw("Lobster", 5));
        // Withdraw-all is sent as the amount -1, from the coins' slot 0.
        assertTrue(Bank.withdrawAll(995));
        // ALL_BUT_ONE reaches the host as the amount -9411, as the expected list shows, for the
        // logs' inventory slot 4.
        assertTrue(Bank.deposit("logs", Bank.ALL_BUT_ONE));
        // Only the logs are deposited, with -1 as the amount; the tinderbox is kept.
        assertTrue(Bank.depositAllExcept(590));
        // A predicate that keeps nothing collapses into one deposit-all-items call.
        assertTrue(Bank.depositAllExcept(item -> false));
        assertTrue(Bank.openTab(BankTab.MAIN_TAB));
        // The snapshot's current tab is already 2, so nothing is sent.
        assertTrue(Bank.openTab(2), "already on the tab");
        assertTrue(Bank.setWithdrawMode(BankMode.ITEM));
        assertTrue(Bank.setDefaultQuantity(BankQuantitySelection.X));
        // Both scrolls find the item inside the visible range and record no call.
        assertTrue(Bank.scroll(379), "already visible");
        assertTrue(Bank.scroll("Coins", BankScroll.WHEEL), "already visible");
        assertTrue(Bank.searchItem("shark"));
        assertTrue(Bank.close());
        assertEquals(List.of(
                "bankAction(withdraw, 379, 5, 9, )",
                "bankAction(withdraw, 995, -1, 0, )",
                "bankAction(deposit, 1511, -9411, 4, )",
                "bankAction(deposit, 1511, -1, 4, )",
                "bankAction(deposit-all-items, -1, -1, -1, )",
                "bankAction(open-tab, -1, 0, 0, )",
                "bankAction(withdraw-mode, -1, 0, 2, ITEM)",
                "bankAction(default-quantity, -1, 0, 3, X)",
                "bankAction(search, -1, 0, -1, shark)",
                "bankAction(close, -1, 0, -1, )"), GameEngine.calls);

        GameEngine.calls.clear();
        // With lastVisible 8, the lobster's slot 9 is off screen, so scrolling sends a CLICK
        // scroll to it.
        GameEngine.bank = snapshot(List.of(COINS, LOBSTER), true, false, 8, 41);
        assertTrue(Bank.scroll(379), "scrolls to a slot past the visible range");
        // The bank is closed but the PIN pad is open, so the digit is sent.
        GameEngine.bank = snapshot(List.of(), false, true, 8, 42);
        assertTrue(Bank.enterPinDigit(7));
        assertEquals(List.of("bankAction(scroll, 379, 0, 9, CLICK)", "bankPinDigit(7)"), GameEngine.calls);
    }

    @Test
    void rejectsInvalidAmountsModesAndMissingSupport() {
        // Each of these is refused before anything reaches the host: zero or negative amounts,
        // SWAP as a withdraw mode, tab 10, digit 10, a blank search, and an item that is not
        // banked.
        assertFalse(Bank.withdraw(995, 0));
        assertFalse(Bank.withdraw(995, -2));
        assertFalse(Bank.deposit(1511, 1), "not in the inventory");
        assertFalse(Bank.setWithdrawMode(BankMode.SWAP));
        assertFalse(Bank.openTab(10));
        assertFalse(Bank.enterPinDigit(10));
        assertFalse(Bank.searchItem(" "));
        assertFalse(Bank.scroll(385), "not in the bank");
        assertEquals(List.of(), GameEngine.calls);

        GameEngine.bank = snapshot(List.of(COINS), false, false, 8, 1);
        assertFalse(Bank.withdraw(995, 1), "the host refuses while the bank is closed");
        assertFalse(Bank.enterPinDigit(1), "the host refuses while the PIN pad is closed");
        // Once both capabilities are withdrawn, neither open() nor enterPinDigit sends a call.
        GameEngine.client.withdrawSupport(Capabilities.BANK_ACTIONS).withdrawSupport(Capabilities.BANK_PIN_ACTIONS);
        GameEngine.calls.clear();
        assertFalse(Bank.open());
        assertFalse(Bank.enterPinDigit(1));
        assertEquals(List.of(), GameEngine.calls);
    }
}
