/*
 * Exposes an integer index, implemented here by NPCs and players.
 */
package com.jalvorix.sdk.api.entities;

public interface Indexed {
   int getIndex();
}
