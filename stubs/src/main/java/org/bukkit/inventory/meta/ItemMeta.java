// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore = List.of();

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public void lore(List<Component> lore) {
        // A null list throws here, where Paper's lore(null) removes the lore.
        this.lore = List.copyOf(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "name " + (displayName instanceof TextComponent text ? text.content() : null)
                + ", lore " + lore.stream().map(line -> ((TextComponent) line).content()).toList();
    }
}
