// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTBase set(String key, NBTBase value) {
        return map.put(key, value);
    }

    public String getString(String key) {
        return map.get(key) instanceof NBTTagString value ? value.toString() : "";
    }

    /**
     * Shares the value tags; the real copy copies each tag.
     */
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
