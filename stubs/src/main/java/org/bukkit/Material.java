// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, CAVE_AIR, WATER, STONE, DIRT, GRASS, SAND, TNT, BOW, DIAMOND_SWORD;

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    // Air, water and grass let entities through.
    public boolean isSolid() {
        return isBlock() && !isAir() && this != WATER && this != GRASS;
    }

    public boolean isBlock() {
        return compareTo(BOW) < 0;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
