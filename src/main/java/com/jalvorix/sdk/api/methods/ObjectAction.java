package com.jalvorix.sdk.api.methods;

/**
 * Opcodes for interacting with GameObjects/Locs.
 */
public enum ObjectAction {
    /** First interaction option. */
    FIRST(3),
    /** Second interaction option. */
    SECOND(4),
    /** Third interaction option. */
    THIRD(5),
    /** Fourth interaction option. */
    FOURTH(6),
    /** Fifth interaction option. */
    FIFTH(7);

    /**
     * Stored once per constant and returned unchanged by getOpcode(). The enum does no range
     * checking.
     */
    private final int opcode;

    ObjectAction(int opcode) {
        this.opcode = opcode;
    }

    /** Returns the opcode for this GameObject action. */
    public int getOpcode() {
        return opcode;
    }
}
