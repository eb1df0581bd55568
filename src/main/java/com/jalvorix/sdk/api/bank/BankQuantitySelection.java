package com.jalvorix.sdk.api.bank;

/**
 * Each constant carries an int amount, but X maps to 0 and ALL to -1, so getAmount is a literal
 * count only for ONE, FIVE and TEN.
 */
public enum BankQuantitySelection {
    ONE(1),
    FIVE(5),
    TEN(10),
    X(0),
    ALL(-1);

    private final int amount;

    BankQuantitySelection(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
