// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.world.item.ItemStack(item.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack item) {
        return item.item.clone();
    }
}
