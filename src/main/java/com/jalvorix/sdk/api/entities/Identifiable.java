/*
 * Exposes an integer id, implemented here by entities and definitions.
 */
package com.jalvorix.sdk.api.entities;

public interface Identifiable {
   int getId();
}
