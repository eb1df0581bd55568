/*
 * Passes when a local player exists, its tile lies inside a stored area, and all child
 * requirements pass; the area is given directly or built as a square around a tile.
 */
package com.jalvorix.sdk.api.requirements;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.Locatable;
import com.jalvorix.sdk.api.math.Area;
import com.jalvorix.sdk.api.math.Tile;

import java.util.Objects;

/** Requires the local player to be inside an area. */
public final class LocationRequirement extends Requirement {
    private Area area;

    public LocationRequirement(Area area) {
        setArea(area);
    }

    public LocationRequirement(Tile center, int radius) {
        Objects.requireNonNull(center, "tile");
        if (radius < 0) {
            throw new IllegalArgumentException("radius must be non-negative");
        }
        // Corners are the centre minus and plus the radius on the centre's plane; centre (10, 20)
        // with radius 2 gives corner arguments (8, 18) and (12, 22), and radius 0 gives a
        // single-tile area.
        setArea(new Area(
                center.x - radius,
                center.y - radius,
                center.x + radius,
                center.y + radius,
                center.plane));
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = Objects.requireNonNull(area, "area");
    }

    @Override
    public boolean meetsRequirement() {
        Locatable player = GameEngine.getLocalPlayer();
        // A missing local player fails the check before getTile is called, and the children are
        // evaluated only after the area test passes.
        return player != null && area.contains(player.getTile()) && super.meetsRequirement();
    }
}
