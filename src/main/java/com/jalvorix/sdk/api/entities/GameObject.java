package com.jalvorix.sdk.api.entities;

import com.jalvorix.sdk.api.methods.ObjectAction;

/**
 * An interactable object at a world location.
 */
public interface GameObject extends Locatable, Identifiable, Nameable, Interactable {
   /**
    * Interacts with an action reference.
    *
    * @param action the object action to send
    * @return {@code true} when the action was submitted
    */
   default boolean interact(ObjectAction action) {
      // A null action returns false without calling the raw overload, so it never throws here.
      return action != null && interact(action.getOpcode());
   }
}
