package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.GroundItemAction;
import com.jalvorix.sdk.api.methods.GroundItems;

import java.util.Objects;

/**
 * An item stack lying on the ground.
 */
public final class GroundItem implements Locatable, Identifiable, Nameable, Interactable {
   private final int id;
   private final int amount;
   private final String name;
   private final Tile tile;

   public GroundItem(int id, int amount, String name, Tile tile) {
      // Zero is accepted for both id and amount. Only negatives are rejected, and this happens
      // before any field is set.
      if (id < 0 || amount < 0) {
         throw new IllegalArgumentException("id and amount must be non-negative");
      }
      this.id = id;
      this.amount = amount;
      this.name = Objects.requireNonNull(name, "name");
      this.tile = Objects.requireNonNull(tile, "tile");
   }

   /**
    * The item ID on this ground stack.
    */
   @Override
   public int getId() {
      return id;
   }

   /**
    * The item stack amount.
    */
   public int getAmount() {
      return amount;
   }

   /**
    * The ground-item display name.
    */
   @Override
   public String getName() {
      return name;
   }

   /**
    * The tile where this item stack is located.
    */
   @Override
   public Tile getTile() {
      return tile;
   }

   /**
    * Interacts with this item stack using a raw action opcode.
    *
    * @param opcode the raw action opcode to send
    * @return {@code true} when the ground-item action was submitted
    */
   @Override
   public boolean interact(int opcode) {
      // Only the id, tile and opcode are passed on, so the amount plays no part in which stack is
      // acted on.
      return GroundItems.interact(id, tile, opcode);
   }

   /**
    * Interacts with this stack using a typed ground-item action.
    *
    * @param action the ground-item action to send
    * @return {@code true} when the ground-item action was submitted
    */
   public boolean interact(GroundItemAction action) {
      // A null action returns false and never reaches the raw opcode overload.
      return action != null && interact(action.getOpcode());
   }

   @Override
   public String toString() {
      return "GroundItem(id=" + id + ", amount=" + amount + ", name=" + name + ", tile=" + tile + ")";
   }
}
