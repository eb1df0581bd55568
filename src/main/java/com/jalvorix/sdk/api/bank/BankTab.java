package com.jalvorix.sdk.api.bank;

import com.jalvorix.sdk.api.methods.Bank;

import java.util.Optional;

/**
 * Maps bank tab ids 0 to 9 to constants, with MAIN_TAB as 0. fromId does the reverse lookup.
 * count, isOpen and open route through the Bank methods, passing this constant or comparing its
 * id.
 */
public enum BankTab {
    MAIN_TAB(0),
    FIRST_TAB(1),
    SECOND_TAB(2),
    THIRD_TAB(3),
    FOURTH_TAB(4),
    FIFTH_TAB(5),
    SIXTH_TAB(6),
    SEVENTH_TAB(7),
    EIGHTH_TAB(8),
    NINTH_TAB(9);

    private final int id;

    BankTab(int id) {
        this.id = id;
    }

    /**
     * Scans values() in order and returns the first match; ids outside 0..9 give an empty result.
     * For example, fromId(3) yields THIRD_TAB and fromId(10) yields empty.
     */
    public static Optional<BankTab> fromId(int id) {
        for (BankTab tab : values()) {
            if (tab.id == id) {
                return Optional.of(tab);
            }
        }
        return Optional.empty();
    }

    public int getId() {
        return id;
    }

    public int count() {
        return Bank.count(this);
    }

    /**
     * True only when Bank.getCurrentTab() equals this constant's id.
     */
    public boolean isOpen() {
        return Bank.getCurrentTab() == id;
    }

    public boolean open() {
        return Bank.openTab(this);
    }
}
