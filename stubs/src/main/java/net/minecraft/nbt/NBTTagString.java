// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String value;

    private NBTTagString(String value) {
        this.value = value;
    }

    public static NBTTagString create(String value) {
        return new NBTTagString(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
