package com.jalvorix.sdk.api.bank;

/**
 * Four bank modes; BankSnapshot uses this type for both its withdraw and rearrange modes.
 */
public enum BankMode {
    SWAP,
    INSERT,
    ITEM,
    NOTE
}
