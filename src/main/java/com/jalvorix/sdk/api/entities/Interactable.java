/*
 * Sends a raw action opcode and reports whether it was submitted.
 */
package com.jalvorix.sdk.api.entities;

public interface Interactable {
   boolean interact(int opcode);
}
