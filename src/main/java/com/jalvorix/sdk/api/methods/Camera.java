package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.Capabilities;
import com.jalvorix.sdk.api.GameEngine;

/**
 * Camera helpers.
 */
public final class Camera {
    /** Requests a compass-north camera angle when the runtime supports camera control. */
    public static boolean setNorth() {
        // cameraNorth is called only when camera control is advertised; otherwise this returns
        // false.
        return Client.supports(Capabilities.CAMERA_CONTROL) && GameEngine.cameraNorth();
    }
}
