package com.jalvorix.sdk.api.bank;

/**
 * Two scroll styles, CLICK and WHEEL, with no attached data.
 */
public enum BankScroll {
    CLICK,
    WHEEL
}
