// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
// Slots are filled in order, one item each.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    public final List<ItemStack> items = new ArrayList<>();
    private ItemStack offHand = new ItemStack(Material.AIR, 0);

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) items.add(stack.clone());
        return new HashMap<>();
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
