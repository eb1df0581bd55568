package com.jalvorix.sdk.api.methods;

/**
 * Opcodes for interacting with Npcs.
 */
public enum NpcAction {
    /** First interaction option. */
    FIRST(9),
    /** Second interaction option. */
    SECOND(10),
    /** Third interaction option. */
    THIRD(11),
    /** Fourth interaction option. */
    FOURTH(12),
    /** Fifth interaction option. */
    FIFTH(13);

    /**
     * Passed unchanged through Npcs.interact to GameEngine.interactNpc. Nothing validates it
     * against the option count.
     */
    private final int opcode;

    NpcAction(int opcode) {
        this.opcode = opcode;
    }

    /** Returns the opcode for this Npc action. */
    public int getOpcode() {
        return opcode;
    }
}
