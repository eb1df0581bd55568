/*
 * Pairs a name with a new Tile built from x, y and plane as a map entry keyed by that name.
 */
package com.jalvorix.sdk.api.math;

import java.util.Map;

public abstract class TileEntries
{
    public static Map.Entry<String, Tile> entry(final int x, final int y, final int plane, final String name)
    {
        return Map.entry(name, new Tile(x, y, plane));
    }
}
