package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.Client;
import com.jalvorix.sdk.api.methods.Map;
import com.jalvorix.sdk.api.methods.Players;

/**
 * Marker for entities with a world location or character position.
 */
public interface Locatable {
   /**
    * Returns the tile position of this entity.
    *
    * @return the tile position
    */
   Tile getTile();

   /**
    * Returns the distance from this entity to a tile.
    *
    * @param target the target tile
    * @return the tile distance
    */
   default int distanceTo(Tile target) {
      // Each default method reads getTile() afresh, and a null tile would throw
      // NullPointerException here.
      return this.getTile().distanceTo(target);
   }

   /**
    * Returns the local-player distance to this entity.
    *
    * @return the tile distance
    */
   default int distance() {
      // Measured from the local player's tile as read at call time, not as cached state.
      return this.distanceTo(Players.getTile());
   }

   /**
    * Returns the world X coordinate for this entity.
    *
    * @return world X coordinate
    */
   default int getX() {
      return this.getTile().x;
   }

   /**
    * Returns the world Y coordinate for this entity.
    *
    * @return world Y coordinate
    */
   default int getY() {
      return this.getTile().y;
   }

   /**
    * Returns the plane/floor coordinate for this entity.
    *
    * @return plane/floor coordinate
    */
   default int getPlane() {
      return this.getTile().plane;
   }

   /**
    * Alias for {@link #getPlane()}.
    *
    * @return plane/floor coordinate
    */
   default int getZ() {
      return this.getPlane();
   }

   /**
    * X coordinate relative to the loaded scene base.
    *
    * @return grid x
    */
   default int getGridX() {
      // Relative to the loaded scene. With a scene base x of 3200 and world x 3222, grid x is 22.
      // It is negative for tiles before the base.
      return this.getX() - Client.getSceneBase().x;
   }

   /**
    * Y coordinate relative to the loaded scene base.
    *
    * @return grid y
    */
   default int getGridY() {
      return this.getY() - Client.getSceneBase().y;
   }

   /**
    * Packed map square/region id for this tile.
    *
    * @return region id
    */
   default int getRegionId() {
      return this.getTile().getRegionId();
   }

   /**
    * Whether the local player can currently reach this entity's tile.
    *
    * @return {@code true} when the tile is reachable
    */
   default boolean canReach() {
      return Map.canReach(this.getTile());
   }

   /**
    * Whether a target tile can be reached from this entity's tile.
    *
    * @param target the target tile
    * @return {@code true} when reachable
    */
   default boolean canReach(Tile target) {
      // The target is passed first and this tile second, the reverse of the order used by
      // canReach() with no argument.
      return Map.canReach(target, this.getTile());
   }

   /**
    * Estimates walking distance from this locatable to a target.
    *
    * @param destination the destination tile
    * @return exact path length when available, otherwise three times the tile distance
    */
   default int walkingDistance(Tile destination) {
      // A negative result is taken to mean no exact path length was available.
      int result = Map.exactDistance(this.getTile(), destination);
      if (result < 0) {
         // This is a fallback estimate: a tile distance of 7 gives 21. multiplyExact throws
         // ArithmeticException instead of wrapping on overflow.
         result = Math.multiplyExact(3, this.distanceTo(destination));
      }

      return result;
   }

   /**
    * Whether this locatable is within a radius of a tile.
    *
    * @param center the center tile
    * @param radius tile radius
    * @return {@code true} when within radius
    */
   default boolean isWithinDistance(Tile center, int radius) {
      return this.getTile().isWithinDistance(center, radius);
   }

   /**
    * Whether this locatable is inside an area.
    *
    * @param area the area
    * @return {@code true} when inside the area
    */
   default boolean isInArea(Area area) {
      // Throws NullPointerException when area is null.
      return area.contains(this.getTile());
   }
}
