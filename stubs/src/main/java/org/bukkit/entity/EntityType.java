// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.entity;

import org.bukkit.NamespacedKey;

public enum EntityType {
    // The first four are not spawnable: players join, and the other three have their own spawn
    // methods on World.
    UNKNOWN(null), PLAYER("player"), FALLING_BLOCK("falling_block"), LIGHTNING("lightning_bolt"),
    PRIMED_TNT("tnt"), ARROW("arrow"), SNOWBALL("snowball"), ZOMBIE("zombie"), SKELETON("skeleton"),
    CREEPER("creeper"), PIG("pig"), COW("cow");

    private final String key;

    EntityType(String key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", key);
    }

    public boolean isSpawnable() {
        return compareTo(LIGHTNING) > 0;
    }
}
