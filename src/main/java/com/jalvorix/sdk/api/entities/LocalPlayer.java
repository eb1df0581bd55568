package com.jalvorix.sdk.api.entities;

/**
 * The local player.
 */
public interface LocalPlayer extends Locatable {
   /**
    * Returns whether the local player is moving.
    *
    * @return {@code true} if movement is detected
    */
   boolean isMoving();

   /**
    * Returns the current local-player animation id.
    *
    * @return animation id
    */
   int getAnimation();
}
