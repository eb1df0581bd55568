/*
 * Exposes a name and whether it is present and non-blank.
 */
package com.jalvorix.sdk.api.entities;

public interface Nameable {
   String getName();

   default boolean hasName() {
      return this.getName() != null && !this.getName().isBlank();
   }
}
