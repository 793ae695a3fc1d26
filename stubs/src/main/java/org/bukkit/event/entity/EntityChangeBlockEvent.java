// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityChangeBlockEvent extends Event implements Cancellable {
    public EntityChangeBlockEvent(Entity what, Block block, BlockData to) {
    }
}
