/*
 * Finds the server's internal classes by reflection to read and write a string tag on items, and
 * also holds helpers for chat colour codes, material names, null checks and steering arrows. The
 * static initializer runs on first use, reads the server version from Main's instance, and fixes
 * the package names and classes that the NBT methods then depend on. Up to minor version 16 the
 * internal classes sit in a version-stamped package; later versions use fixed names, and only the
 * CraftBukkit package keeps the revision number.
 */
package cn.evsavo.touch.specialbows.alia;

import cn.evsavo.touch.specialbows.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Until {

    public static String nmsPackage;

    public static final String craftPackage;
    public static Class<?> nbtTagCompound;
    public static Class<?> nmsItemStack;

    static {
        //init the nmsPackage
        Main main = Main.getInstance();
        // Splits a version such as "1.16.5" into ["1", "16", "5"]; only the first two parts are
        // used.
        String[] version = main.getServer().getMinecraftVersion().split("\\.");
        String nmsPrefix = "net.minecraft.server.v";
        nmsPrefix += version[0];
        nmsPrefix += "_";
        nmsPrefix += version[1];
        nmsPrefix += "_R";
        String num = "-1";
        // Probes revisions R0 to R9 and keeps the first that loads. For "1.16.5" with R3 present,
        // nmsPackage becomes "net.minecraft.server.v1_16_R3". If all ten fail, class loading
        // aborts.
        if (Integer.parseInt(version[1]) <= 16) {
            for (int i = 0; i < 10; i++) {
                try {
                    Class.forName(nmsPrefix + i + ".ItemStack");
                    num = i + "";
                } catch (ClassNotFoundException e) {
                    continue;
                }
                break;
            }
            if (num.equals("-1")) throw new RuntimeException("can't find true nms version!");
            nmsPackage = nmsPrefix + num;
            try {
                //初始化
                nbtTagCompound = Class.forName(nmsPackage + ".NBTTagCompound");
                nmsItemStack = Class.forName(nmsPackage + ".ItemStack");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Newer servers keep versioned names only in the CraftBukkit package, so the revision
            // is probed there instead.
            String p = "org.bukkit.craftbukkit.v" + version[0] + "_" + version[1] + "_R";
            for (int i = 0; i < 10; i++) {
                try {
                    Class.forName(p + i + ".inventory.CraftItemStack");
                    num = i + "";
                } catch (ClassNotFoundException e) {
                    continue;
                }
                break;
            }
            // Fixed package used to find NBTTagString and NBTBase in setNBTString.
            nmsPackage = "net.minecraft.nbt";
            try {
                nbtTagCompound = Class.forName("net.minecraft.nbt.NBTTagCompound");
                nmsItemStack = Class.forName("net.minecraft.world.item.ItemStack");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // Same revision number as found by the probe, e.g. "org.bukkit.craftbukkit.v1_16_R3".
        craftPackage = "org.bukkit.craftbukkit.v" + version[0] + "_" + version[1] + "_R" + num;
    }

    /**
     * Converts the stack to its internal form, takes its tag compound or makes an empty one,
     * stores the value as a string tag under key, writes the compound back and returns the stack
     * converted back to Bukkit form; callers must use the returned stack.
     */
    public static ItemStack setNBTString(ItemStack is, String key, String values) throws Exception {
        Method asNMSCopy = Class.forName(craftPackage + ".inventory.CraftItemStack").getDeclaredMethod("asNMSCopy", ItemStack.class);
        Object nmsItem = asNMSCopy.invoke(null, is);

        Method getTag = nmsItemStack.getDeclaredMethod("getTag");
        Object nbt = getTag.invoke(nmsItem);

        if (nbt == null) {
            Constructor<?> c = nbtTagCompound.getDeclaredConstructor();
            nbt = c.newInstance();
        }
        //set a new nbt
        Class<?> nbtTagString = Class.forName(nmsPackage + ".NBTTagString");
        Class<?> nbtBase = Class.forName(nmsPackage + ".NBTBase");
        Method setNBTString = nbtTagCompound.getDeclaredMethod("set", String.class, nbtBase);
        setNBTString.setAccessible(true);
        Object stringValue;
        // Tries the static factory first and, if that fails, the string constructor, since the two
        // exist on different server versions.
        try {
            Method createNBTTagString = nbtTagString.getMethod("create", String.class);
            stringValue = createNBTTagString.invoke(null, values);
        } catch (Exception e) {
            Constructor<?> c = nbtTagString.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            stringValue = c.newInstance(values);
        }
        setNBTString.invoke(nbt, key, stringValue);
        //setTag
        Method setTag = nmsItemStack.getMethod("setTag", nbtTagCompound);
        setTag.invoke(nmsItem, nbt);
        // back to bukkit
        Method asBukkitCopy = Class.forName(craftPackage + ".inventory.CraftItemStack").getMethod("asBukkitCopy", nmsItemStack);
        return (ItemStack) asBukkitCopy.invoke(null, nmsItem);
    }

    /**
     * Text wrapped in braces, such as "{itemInOffhand}", gives null; any other text is upper-cased
     * in English and its spaces turned to underscores, so "diamond sword" becomes DIAMOND_SWORD,
     * and an unknown name makes Material.valueOf throw.
     */
    public static Material getMaterial(String s) {
        String patternString = "\\{(.*)}";
        Pattern pattern = Pattern.compile(patternString);
        if (Pattern.matches(patternString, s)) {
            Matcher matcher = pattern.matcher(s);
            if (matcher.find()) {
                String name = matcher.group(1);
                if (name.equalsIgnoreCase("itemInOffhand")) {
                    //副手物品
                    return null;
                }
            }
            return null;
        }
        return Material.valueOf(s.toUpperCase(Locale.ENGLISH).replaceAll(" ", "_"));
    }

    public static void sendMessage(CommandSender sender, String message) {
        // Turns each "&" and the character after it into a "§" colour code, so "&e[SpecialBows]"
        // becomes "§e[SpecialBows]".
        message = message.replaceAll("\\&(.)", "§$1");
        sender.sendMessage(message);
    }

    /**
     * Runs at once and then every 2 ticks, steering the arrow toward the entity's current
     * position.
     */
    public static void trackEntity(Entity arrow, Entity entity, double factor) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Once the arrow is dead or inside a solid block, its velocity is zeroed and the task
                // stops.
                if (arrow.isDead() || arrow.getLocation().getBlock().getType().isSolid()) {
                    arrow.setVelocity(new Vector(0, 0, 0));
                    this.cancel();
                    return;
                }
                Location current = arrow.getLocation();
                Location goal = entity.getLocation();
                // Normalising gives a speed of one block per tick toward the target, whatever its
                // distance.
                Vector vecLoc = goal.subtract(current).toVector().normalize();
                arrow.setVelocity(vecLoc);
            }
        }.runTaskTimer(Main.getInstance(), 0L, 2L);
    }

    /**
     * Reads with the same reflected classes as setNBTString; an item without a tag gives an empty
     * string, and any reflection failure is rethrown unchecked.
     */
    public static String getNBTString(ItemStack is, String key) {
        try {
            Method asNMSCopy = Class.forName(craftPackage + ".inventory.CraftItemStack").getDeclaredMethod("asNMSCopy", ItemStack.class);
            Object nmsItem = asNMSCopy.invoke(null, is);

            Method getTag = nmsItemStack.getDeclaredMethod("getTag");
            Object nbt = getTag.invoke(nmsItem);

            if (nbt == null) {
                return "";
            }
            Method getNBTString = nbtTagCompound.getMethod("getString", String.class);
            return (String) getNBTString.invoke(nbt, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used by the bow registry to reject null entries with the given message.
     */
    public static void unNull(Object o, String message) {
        if (o == null) {
            throw new RuntimeException(message);
        }
    }

}
