/*
 * Maps the five ground-item menu options, first to fifth, to the consecutive opcodes 18 to 22.
 * getOpcode hands them to callers as fixed values.
 */
package com.jalvorix.sdk.api.methods;

/**
 * Opcodes for interacting with ground items.
 */
public enum GroundItemAction {
    /** First interaction option. */
    FIRST(18),
    /** Second interaction option. */
    SECOND(19),
    /** Third interaction option. */
    THIRD(20),
    /** Fourth interaction option. */
    FOURTH(21),
    /** Fifth interaction option. */
    FIFTH(22);

    private final int opcode;

    GroundItemAction(int opcode) {
        this.opcode = opcode;
    }

    /** Returns the opcode for this ground-item action. */
    public int getOpcode() {
        return opcode;
    }
}
