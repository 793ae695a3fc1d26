// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String asString() {
        return namespace + ":" + key;
    }
}
