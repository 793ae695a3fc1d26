// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, STONE, DIRT, GRASS, SAND, TNT, BOW, DIAMOND_SWORD;

    public boolean isBlock() {
        return compareTo(BOW) < 0;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
