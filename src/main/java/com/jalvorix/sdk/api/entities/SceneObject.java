package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.GameObjects;

import java.util.Objects;
import java.util.Optional;

/**
 * A scene object such as a tree, door, bank, or interactable world feature.
 */
public final class SceneObject implements GameObject {
   public static final int NO_ANIMATION = -1;
   private final int id;
   private final String name;
   private final Tile tile;
   private final int type;
   private final ObjectDefinition definition;
   private final int animation;

   public SceneObject(int id, String name, Tile tile) {
      // Type -1 is used when none is given. Type is stored unchecked in every constructor.
      this(id, name, tile, -1);
   }

   public SceneObject(int id, String name, Tile tile, int type) {
      this(id, name, tile, type, null);
   }

   public SceneObject(int id, String name, Tile tile, int type, ObjectDefinition definition) {
      this(id, name, tile, type, definition, NO_ANIMATION);
   }

   public SceneObject(int id, String name, Tile tile, int type, ObjectDefinition definition, int animation) {
      if (id < 0) {
         throw new IllegalArgumentException("id must be non-negative");
      }
      // A definition for another id is rejected, so the name fallback and getDefinition always
      // describe this object.
      if (definition != null && definition.getId() != id) {
         throw new IllegalArgumentException("definition id must match scene object id");
      }
      this.id = id;
      String objectName = Objects.requireNonNull(name, "name");
      // Only an empty name falls back to the definition's name. A blank name is kept.
      if (objectName.isEmpty() && definition != null) {
         objectName = definition.getName();
      }
      this.name = objectName;
      this.tile = Objects.requireNonNull(tile, "tile");
      this.type = type;
      this.definition = definition;
      // Any value below -1 is clamped to NO_ANIMATION, so -5 is stored as -1.
      this.animation = animation < NO_ANIMATION ? NO_ANIMATION : animation;
   }

   /**
    * Returns the current object animation id, or {@link #NO_ANIMATION}.
    *
    * @return animation id, or {@link #NO_ANIMATION}
    */
   public int getAnimation() {
      return animation;
   }

   /**
    * Returns whether the object is currently playing the supplied animation id.
    *
    * @param expected the animation id to match
    * @return {@code true} when the current animation equals {@code expected}
    */
   public boolean isAnimating(int expected) {
      // Passing NO_ANIMATION always gives false, even when nothing is playing.
      return animation != NO_ANIMATION && animation == expected;
   }

   /**
    * The client object id.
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
    * Returns whether this object carries an object definition.
    *
    * @return {@code true} when public object definition data is attached
    */
   public boolean hasDefinition() {
      return definition != null;
   }

   /**
    * Returns the attached object definition when present.
    *
    * @return public object definition
    */
   public Optional<ObjectDefinition> getDefinition() {
      return Optional.ofNullable(definition);
   }

   /**
    * The client object type.
    */
   public int getType() {
      return type;
   }

   /**
    * The object's world tile.
    */
   @Override
   public Tile getTile() {
      return tile;
   }

   /**
    * Interacts with this object using a raw action opcode.
    *
    * @param opcode the raw object action opcode to send
    * @return {@code true} when the object action was submitted
    */
   @Override
   public boolean interact(int opcode) {
      // Only id, tile and opcode are sent. Type, definition and animation play no part.
      return GameObjects.interact(id, tile, opcode);
   }

   @Override
   public String toString() {
      return "SceneObject(id=" + id + ", name=" + name + ", type=" + type + ", tile=" + tile + ")";
   }
}
