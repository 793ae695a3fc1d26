// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface RegionAccessor {
    Entity spawnEntity(Location location, EntityType type);

    Entity spawnEntity(Location location, EntityType type, boolean randomizeData);
}
