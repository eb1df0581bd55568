package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.math.Tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * A player at a world location.
 */
public final class Player implements Locatable, Indexed, Nameable {
   private final int index;
   private final String name;
   private final Tile tile;
   private final boolean moving;
   private final boolean local;
   private final List<Tile> walkingQueue;

   public Player(int index, String name, Tile tile, boolean moving, boolean local) {
      // This form has an empty walking queue, so getWalkingDestination and getNextStep both return
      // empty.
      this(index, name, tile, moving, local, List.of());
   }

   /**
    * Creates a player snapshot.
    *
    * @param index the client player index
    * @param name the player name
    * @param tile the player's tile
    * @param moving whether the player is moving
    * @param local whether this snapshot represents the local player
    * @param walkingQueue the current walking queue snapshot
    */
   public Player(int index, String name, Tile tile, boolean moving, boolean local, List<Tile> walkingQueue) {
      if (index < 0) {
         throw new IllegalArgumentException("index must be non-negative");
      }
      this.index = index;
      this.name = Objects.requireNonNull(name, "name");
      this.tile = Objects.requireNonNull(tile, "tile");
      this.moving = moving;
      this.local = local;
      // Copied into a new list and then wrapped, so neither the caller's list nor the returned
      // view can change this snapshot.
      this.walkingQueue = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(walkingQueue, "walkingQueue")));
   }

   /**
    * The player's world index.
    */
   @Override
   public int getIndex() {
      return index;
   }

   /**
    * The player's username.
    */
   @Override
   public String getName() {
      return name;
   }

   /**
    * The player's current tile.
    */
   @Override
   public Tile getTile() {
      return tile;
   }

   /**
    * Returns whether the player is moving.
    *
    * @return {@code true} if movement is detected
    */
   public boolean isMoving() {
      return moving;
   }

   /**
    * Returns whether this player snapshot represents the local player.
    *
    * @return {@code true} for the local player
    */
   public boolean isLocal() {
      return local;
   }

   /**
    * Returns the raw walking queue waypoints.
    *
    * <p>The first waypoint can be the player's current tile. Use {@link #getNextStep()} when
    * the caller needs the next non-current walking step.</p>
    *
    * @return unmodifiable snapshot of walking queue waypoints
    */
   public List<Tile> getWalkingQueue() {
      return walkingQueue;
   }

   /**
    * Returns the current walking destination observed in the walking queue.
    *
    * @return the destination waypoint when it differs from the current tile
    */
   public Optional<Tile> getWalkingDestination() {
      if (walkingQueue.isEmpty()) {
         return Optional.empty();
      }

      // The last waypoint is the destination. If it equals the current tile, nothing is returned.
      Tile destination = walkingQueue.get(walkingQueue.size() - 1);
      return destination.equals(tile) ? Optional.empty() : Optional.of(destination);
   }

   /**
    * Returns the first walking-queue waypoint that is not the player's current tile.
    *
    * @return first non-current walking waypoint
    */
   public Optional<Tile> getNextStep() {
      // Skips every waypoint equal to the current tile, not just the first one, so a queue of
      // [current, current, B] gives B.
      return walkingQueue.stream()
         .filter(queueTile -> !queueTile.equals(tile))
         .findFirst();
   }

   @Override
   public boolean equals(Object object) {
      if (!(object instanceof Player other)) {
         return false;
      }
      // Two snapshots of the same player differ if only the moving flag or the walking queue
      // changed.
      return other.index == index
         && other.tile.equals(tile)
         && other.name.equals(name)
         && other.moving == moving
         && other.local == local
         && other.walkingQueue.equals(walkingQueue);
   }

   @Override
   public int hashCode() {
      return Objects.hash(index, name, tile, moving, local, walkingQueue);
   }

   @Override
   public String toString() {
      // Omits local and walkingQueue, although equals compares both.
      return "Player(index=" + index + ", name=" + name + ", tile=" + tile + ", moving=" + moving + ")";
   }
}
