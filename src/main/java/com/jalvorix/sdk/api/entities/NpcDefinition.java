package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.methods.NpcAction;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Public NPC definition data exposed by an NPC type.
 */
public final class NpcDefinition implements Identifiable, Nameable {
   private final int id;
   private final String name;
   private final List<String> actions;

   public NpcDefinition(int id, String name, List<String> actions) {
      if (id < 0) {
         throw new IllegalArgumentException("id must be non-negative");
      }
      // Copied before the size check, so later changes to the caller's list cannot alter the
      // stored actions. List.copyOf also rejects null entries.
      List<String> copyActions = List.copyOf(Objects.requireNonNull(actions, "actions"));
      // Caps the list at five entries, and findAction maps entry i to the i-th NpcAction.
      if (copyActions.size() > 5) {
         throw new IllegalArgumentException("at most five NPC actions are supported");
      }
      this.id = id;
      this.name = Objects.requireNonNull(name, "name");
      this.actions = copyActions;
   }

   /**
    * The NPC type id.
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
    * The raw action text exposed by this NPC type.
    */
   public List<String> getActions() {
      return actions;
   }

   /**
    * Finds the typed NPC action surface for the supplied action text when available.
    *
    * @param action the associated NPC action text
    * @return the matching action when known and unambiguous
    */
   public Optional<NpcAction> findAction(String action) {
      if (action == null || action.isEmpty()) {
         return Optional.empty();
      }
      // Position decides the result: a match at index 2 yields NpcAction.values()[2]. Entries past
      // the last enum constant are never matched.
      NpcAction matched = null;
      NpcAction[] values = NpcAction.values();
      for (int i = 0; i < actions.size() && i < values.length; i++) {
         if (action.equals(actions.get(i))) {
            // Text found in two slots is ambiguous, so empty is returned rather than the first
            // match.
            if (matched != null) {
               return Optional.empty();
            }
            matched = values[i];
         }
      }
      return Optional.ofNullable(matched);
   }

   /**
    * Returns whether this NPC type exposes an action with the supplied name.
    *
    * @param action the action name
    * @return {@code true} when an action matches
    */
   public boolean hasAction(String action) {
      // Unlike findAction, this searches every entry and still answers true when the text is
      // duplicated.
      return action != null && !action.isEmpty() && actions.stream().anyMatch(value -> action.equals(value));
   }

   @Override
   public boolean equals(Object object) {
      if (!(object instanceof NpcDefinition other)) {
         return false;
      }
      return id == other.id && name.equals(other.name) && actions.equals(other.actions);
   }

   @Override
   public int hashCode() {
      return Objects.hash(id, name, actions);
   }

   @Override
   public String toString() {
      return "NpcDefinition(id=" + id + ", name=" + name + ", actions=" + actions + ")";
   }
}
