// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;

public class LightningStrike extends Entity {
    public LightningStrike(Location location) {
        super(EntityType.LIGHTNING, location);
    }

    public void setFlashCount(int flashCount) {
    }
}
