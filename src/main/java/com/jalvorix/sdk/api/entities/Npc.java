package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.methods.NpcAction;
import com.jalvorix.sdk.api.methods.Npcs;

import java.util.Objects;
import java.util.Optional;

/**
 * A non-player character at a world location.
 */
public final class Npc
   implements Locatable, Identifiable, Indexed, Nameable, Interactable {
   private final int index;
   private final int id;
   private final String name;
   private final Tile tile;
   private final NpcDefinition definition;

   public Npc(int index, int id, String name, Tile tile) {
      this(index, id, name, tile, null);
   }

   public Npc(int index, int id, String name, Tile tile, NpcDefinition definition) {
      // Id -1 is allowed, unlike a negative index, and hasDefinition treats any negative id as
      // having no type.
      if (index < 0 || id < -1) {
         throw new IllegalArgumentException("index must be non-negative and id must be -1 or greater");
      }
      // A definition for a different type is refused, so findAction and hasAction never answer for
      // another NPC.
      if (definition != null && definition.getId() != id) {
         throw new IllegalArgumentException("definition id must match NPC id");
      }
      this.index = index;
      this.id = id;
      String npcName = Objects.requireNonNull(name, "name");
      // Only an empty name falls back to the definition's name. A name of spaces is kept as given.
      if (npcName.isEmpty() && definition != null) {
         npcName = definition.getName();
      }
      this.name = npcName;
      this.tile = Objects.requireNonNull(tile, "tile");
      this.definition = definition;
   }

   /**
    * The NPC's world index.
    */
   @Override
   public int getIndex() {
      return index;
   }

   /**
    * The client NPC type id.
    */
   @Override
   public int getId() {
      return id;
   }

   /**
    * The NPC display name.
    */
   @Override
   public String getName() {
      return name;
   }

   /**
    * Returns whether this NPC carries part of its public NPC definition surface.
    *
    * @return {@code true} when both the NPC type id and public NPC name are available
    */
   public boolean hasDefinition() {
      // Depends only on id and name, not on the attached definition. See hasActionDefinition for
      // that check.
      return id >= 0 && hasName();
   }

   /**
    * Returns whether this NPC carries an NPC action definition.
    *
    * @return {@code true} when public NPC definition data is attached
    */
   public boolean hasActionDefinition() {
      return definition != null;
   }

   /**
    * Returns the attached public NPC definition when present.
    *
    * @return public NPC definition for known type ids
    */
   public Optional<NpcDefinition> getDefinition() {
      return Optional.ofNullable(definition);
   }

   /**
    * Finds the typed NPC action surface for the supplied action text when available.
    *
    * @param action the associated NPC action text
    * @return the matching action when known and unambiguous
    */
   public Optional<NpcAction> findAction(String action) {
      // Without an attached definition, no action is ever found, whatever the text.
      return definition == null ? Optional.empty() : definition.findAction(action);
   }

   /**
    * Returns whether this NPC exposes an action with the supplied name.
    *
    * @param action the action name
    * @return {@code true} when an action matches
    */
   public boolean hasAction(String action) {
      return definition != null && definition.hasAction(action);
   }

   @Override
   public Tile getTile() {
      return tile;
   }

   /**
    * Interacts with this NPC using a raw action opcode.
    *
    * @param opcode the raw NPC action opcode to send
    * @return {@code true} when the NPC action was submitted
    */
   @Override
   public boolean interact(int opcode) {
      // Passes the whole NPC, whereas the ground-item and object forms pass only id and tile.
      return Npcs.interact(this, opcode);
   }

   /**
    * Interacts with this NPC using a typed NPC action.
    *
    * @param action the NPC action to send
    * @return {@code true} when the NPC action was submitted
    */
   public boolean interact(NpcAction action) {
      return Npcs.interact(this, action);
   }

   @Override
   public String toString() {
      return "Npc(index=" + index + ", id=" + id + ", name=" + name + ", tile=" + tile + ")";
   }
}
