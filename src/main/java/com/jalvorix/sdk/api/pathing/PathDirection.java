/*
 * Which end of a path LocalPath travels toward and treats as finished.
 */
package com.jalvorix.sdk.api.pathing;

public enum PathDirection {
    FORWARD,
    REVERSE
}
