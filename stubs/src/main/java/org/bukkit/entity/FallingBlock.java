// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class FallingBlock extends Entity {
    private final BlockData blockData;

    public FallingBlock(Location location, BlockData blockData) {
        super(EntityType.FALLING_BLOCK, location);
        this.blockData = blockData;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public void setDropItem(boolean dropItem) {
    }

    @Override
    public String toString() {
        return super.toString() + " of " + blockData.getMaterial();
    }
}
