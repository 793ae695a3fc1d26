// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
// It wraps a copy of a Bukkit item, whose tag it reads and writes.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    public final org.bukkit.inventory.ItemStack item;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item;
    }

    public NBTTagCompound getTag() {
        return item.tag;
    }

    public void setTag(NBTTagCompound tag) {
        item.tag = tag;
    }
}
