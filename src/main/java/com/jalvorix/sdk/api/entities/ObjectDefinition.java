/*
 * Holds an immutable record of an object type's public data: id, name, up to five action strings,
 * footprint size, and interaction, collision and transform values. The constructor checks the id,
 * the size and the action count, and copies both lists, so later changes to the caller's lists do
 * not reach it. Action lookups tie a position in the action list to an ObjectAction constant, by
 * ordinal in findAction and by opcode offset from ObjectAction.FIRST in getAction. equals and
 * hashCode cover every field, while toString shows only id, name and actions.
 */
package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.methods.ObjectAction;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Public object definition data exposed by an object type.
 */
public final class ObjectDefinition implements Identifiable, Nameable {
   private final int id;
   private final String name;
   private final List<String> actions;
   private final int sizeX;
   private final int sizeY;
   /**
    * These four ints are stored as given, with no range check, and only feed getters, equals and
    * hashCode.
    */
   private final int interactType;
   private final int wallOrDoor;
   private final boolean obstructsGround;
   private final boolean blocksProjectile;
   private final int transformVarbit;
   private final int transformVarp;
   private final List<Integer> transforms;

   public ObjectDefinition(int id, String name, List<String> actions, int sizeX, int sizeY, int interactType, int wallOrDoor, boolean obstructsGround, boolean blocksProjectile, int transformVarbit, int transformVarp, List<Integer> transforms) {
      if (id < 0) {
         throw new IllegalArgumentException("id must be non-negative");
      }
      // A footprint must cover at least one tile on each axis, so a size of 0 or below throws.
      if (sizeX < 1 || sizeY < 1) {
         throw new IllegalArgumentException("object dimensions must be positive");
      }
      // The list is copied before the count check, so the check sees exactly the list that gets
      // stored; List.copyOf also throws on null elements.
      List<String> copyActions = List.copyOf(Objects.requireNonNull(actions, "actions"));
      // Up to five entries are accepted, including an empty list; a sixth throws.
      if (copyActions.size() > 5) {
         throw new IllegalArgumentException("at most five object actions are supported");
      }
      this.id = id;
      this.name = Objects.requireNonNull(name, "name");
      this.actions = copyActions;
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.interactType = interactType;
      this.wallOrDoor = wallOrDoor;
      this.obstructsGround = obstructsGround;
      this.blocksProjectile = blocksProjectile;
      this.transformVarbit = transformVarbit;
      this.transformVarp = transformVarp;
      // The transforms list is copied the same way, so a null element throws here.
      this.transforms = List.copyOf(Objects.requireNonNull(transforms, "transforms"));
   }

   /**
    * The object type id.
    */
   @Override
   public int getId() {
      return id;
   }

   /**
    * The object display name.
    */
   @Override
   public String getName() {
      return name;
   }

   /**
    * The visible right-click action names.
    */
   public List<String> getActions() {
      return actions;
   }

   /**
    * Returns the definition action string for a typed action, or an empty string.
    *
    * @param action the typed action slot
    * @return matching action string, or an empty string when unavailable
    */
   public String getAction(ObjectAction action) {
      // A null action fails here, before its opcode is read.
      Objects.requireNonNull(action, "action");
      // The slot is the opcode's offset from FIRST: FIRST itself gives index 0, the first action
      // string.
      int index = action.getOpcode() - ObjectAction.FIRST.getOpcode();
      // An index that is negative or past the list gives "" instead of throwing; with two actions,
      // index 3 returns "".
      return index >= 0 && index < actions.size() ? actions.get(index) : "";
   }

   /**
    * Finds the typed action whose definition string exactly matches {@code actionText}.
    *
    * @param actionText the definition action string
    * @return the matching typed action when unique
    */
   public Optional<ObjectAction> findAction(String actionText) {
      if (actionText == null || actionText.isEmpty()) {
         return Optional.empty();
      }
      // Slot i maps to the ObjectAction at ordinal i, and slots beyond the enum's size are never
      // checked.
      ObjectAction matched = null;
      ObjectAction[] values = ObjectAction.values();
      for (int i = 0; i < actions.size() && i < values.length; i++) {
         if (actionText.equals(actions.get(i))) {
            // A repeated match makes the result ambiguous: with actions Open, Close, Open, "Open"
            // gives empty while "Close" gives values[1].
            if (matched != null) {
               return Optional.empty();
            }
            matched = values[i];
         }
      }
      return Optional.ofNullable(matched);
   }

   /**
    * Returns whether this object type exposes an action with the supplied name.
    *
    * @param actionText the action string
    * @return {@code true} when an action matches
    */
   public boolean hasAction(String actionText) {
      // The match is exact and case-sensitive in any slot, so unlike findAction a duplicated
      // action still returns true.
      return actionText != null && !actionText.isEmpty() && actions.stream().anyMatch(action -> actionText.equals(action));
   }

   public int getSizeX() {
      return sizeX;
   }

   public int getSizeY() {
      return sizeY;
   }

   public int getInteractType() {
      return interactType;
   }

   public int getWallOrDoor() {
      return wallOrDoor;
   }

   public boolean obstructsGround() {
      return obstructsGround;
   }

   public boolean blocksProjectile() {
      return blocksProjectile;
   }

   public int getTransformVarbit() {
      return transformVarbit;
   }

   public int getTransformVarp() {
      return transformVarp;
   }

   public List<Integer> getTransforms() {
      return transforms;
   }

   @Override
   public boolean equals(Object object) {
      if (!(object instanceof ObjectDefinition other)) {
         return false;
      }
      // The lists are compared element by element in order, so the same actions in a different
      // order are not equal.
      return id == other.id
         && name.equals(other.name)
         && actions.equals(other.actions)
         && sizeX == other.sizeX
         && sizeY == other.sizeY
         && interactType == other.interactType
         && wallOrDoor == other.wallOrDoor
         && obstructsGround == other.obstructsGround
         && blocksProjectile == other.blocksProjectile
         && transformVarbit == other.transformVarbit
         && transformVarp == other.transformVarp
         && transforms.equals(other.transforms);
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares, so equal definitions always hash alike.
      return Objects.hash(
         id,
         name,
         actions,
         sizeX,
         sizeY,
         interactType,
         wallOrDoor,
         obstructsGround,
         blocksProjectile,
         transformVarbit,
         transformVarp,
         transforms
      );
   }

   @Override
   public String toString() {
      // Size, interaction, collision and transform values are left out, so unequal definitions can
      // print the same text.
      return "ObjectDefinition(id=" + id + ", name=" + name + ", actions=" + actions + ")";
   }
}
