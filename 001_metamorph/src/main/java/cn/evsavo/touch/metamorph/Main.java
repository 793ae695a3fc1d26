/*
 * A Paper plugin that lets a player with the metamorph.admin permission spawn a mob that then
 * follows them as their morph. onEnable picks a spawnEntity method by reflection based on the
 * server's minor version, registers the command through the server's command map, builds the
 * mob-name table and registers the listeners. The morphs map, from player UUID to spawned entity,
 * is shared by all handlers. enable fills it, disable and reload empty it, the death handler
 * prunes it, and the move handlers pin each morph to its player. onEnable must run first, since
 * spawnEntity and configuration are only set there.
 */
package cn.evsavo.touch.metamorph;

import io.papermc.paper.event.entity.EntityMoveEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.RegionAccessor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private String prefix = "§e[MMPH]";
    /**
     * Keys are namespaced keys such as "minecraft:zombie", so a command argument must use that
     * exact form to be found.
     */
    private HashMap<String, EntityType> entityTypeHashMap = new HashMap<>();
    /**
     * Holds at most one live morph per player, because enable replaces any earlier entry.
     */
    private HashMap<UUID, Entity> morphs = new HashMap<>();
    private FileConfiguration configuration;
    private Method spawnEntity;
    /**
     * When true, spawnEntity takes a third boolean argument and enable passes false for it.
     */
    private boolean threeArgumentSpawn = false;

    @ParametersAreNonnullByDefault
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (!player.hasPermission("metamorph.admin")) {
                sender.sendMessage(prefix + "您没有使用该指令的权限.");
                return true;
            }
            if (args.length < 1) {
                sender.sendMessage(prefix +
                        "指令帮助--------------------------\n" +
                        "1.metaMorph enable <mob> 打开或切换您的变形\n" +
                        "2.metaMorph disable 关闭您的变形\n" +
                        "3.metaMorph reload重载插件");
                return true;
            }
            switch (args[0]) {
                // The arrow switch does not fall through, so this case ends at the shared return
                // true; a reflection failure is only printed and the player gets no message.
                case "enable" -> {
                    if (args.length < 2) {
                        sender.sendMessage(prefix + "您需要输入您需要的怪物名称.");
                        return true;
                    }
                    // Lookup is exact: "minecraft:pig" matches, but "pig" gets the not-found
                    // message.
                    EntityType type = entityTypeHashMap.get(args[1]);
                    if (type == null) {
                        sender.sendMessage(prefix + "我暂时无法找到该怪物，请您确认是否输入正确.");
                        return true;
                    }
                    try {
                        enable(type, player);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                case "disable" -> {
                    disable(player);
                    return true;
                }
                case "reload" -> {
                    reloadConfig();
                    // The reloaded configuration must be stored before reload() reads the prefix
                    // from it.
                    configuration = getConfig();
                    reload();
                    sender.sendMessage("重载插件成功!");
                }
                default -> sender.sendMessage(prefix + "暂时没有该指令.");
            }
            return true;
        }
        sender.sendMessage(prefix + "您只能在游戏中使用该命令");
        return true;
    }

    ArrayList<String> mobNames = new ArrayList<>();

    /**
     * Every tracked morph is removed from the world before the map is cleared, so none is left
     * untracked; the mob tables are then rebuilt from the new configuration.
     */
    private void reload() {
        prefix = configuration.getString("prefix");
        for (Entity entity : morphs.values()) {
            entity.remove();
        }
        morphs.clear();
        initMobs();
    }

    @ParametersAreNonnullByDefault
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return List.of("enable", "disable", "reload");
        } else if (args.length == 2) {
            // The full mob list is returned without filtering by what was typed; a null return
            // leaves completion to the server's default.
            return mobNames;
        }
        return null;
    }

    public void enable(EntityType type, Player player) throws InvocationTargetException, IllegalAccessException {
        World world = player.getWorld();
        Entity entity;
        if (threeArgumentSpawn) {
            entity = (Entity) spawnEntity.invoke(world, player.getLocation(), type, false);
        } else {
            entity = (Entity) spawnEntity.invoke(world, player.getLocation(), type);
        }
        // A second enable switches the morph: the one it replaces is removed from the world.
        Entity replaced = morphs.put(player.getUniqueId(), entity);
        if (replaced != null) {
            replaced.remove();
        }
    }

    /**
     * The entity is removed from the world first and then dropped from the map; a player with no
     * morph only gets a message.
     */
    public void disable(Player player) {

        if (morphs.containsKey(player.getUniqueId())) {
            morphs.get(player.getUniqueId()).remove();
            morphs.remove(player.getUniqueId());
            player.sendMessage(prefix + "已成功关闭!");
        } else {
            player.sendMessage(prefix + "您似乎还没有打开变形呢.");
        }
    }

    @Override
    public void onEnable() {
        // For example, "1.20.4" splits into "1", "20" and "4"; 20 >= 17 selects the three-argument
        // form, while "1.16.5" gives 16 and the two-argument form.
        threeArgumentSpawn = Integer.parseInt(Bukkit.getMinecraftVersion().split("\\.")[1]) >= 17;
        getLogger().info(ChatColor.GOLD + "检测到版本:" + Bukkit.getMinecraftVersion());
        try {
            if (threeArgumentSpawn) {
                // The method is looked up on RegionAccessor, which World extends, so enable can
                // invoke it on a World.
                spawnEntity = RegionAccessor.class.getDeclaredMethod("spawnEntity", Location.class, EntityType.class, boolean.class);
            } else {
                spawnEntity = World.class.getDeclaredMethod("spawnEntity", Location.class, EntityType.class);
            }
        } catch (NoSuchMethodException e) {
            // A missing method stops the plugin from enabling rather than leaving spawnEntity
            // null.
            throw new RuntimeException(e);
        }
        getLogger().info(ChatColor.GOLD + "加载完成!制作by Aster");
        // Writing the default file first ensures getConfig has the shipped values to read.
        saveDefaultConfig();
        configuration = getConfig();
        try {
            initCommand();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        initMobs();
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info(ChatColor.GOLD + "完成注册事件系统.");
    }

    // Registers the command at runtime through the server's command map instead of plugin.yml
    private void initCommand() throws Exception {
        // The constructor is not public, so it is made accessible before instances are created.
        Constructor<PluginCommand> c = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        c.setAccessible(true);
        String name = "metaMorph";
        PluginCommand command = c.newInstance(name, this);

        command.setName(name);
        command.setUsage("main command");
        command.setDescription("main command");
        command.setAliases(List.of("mmph"));
        command.setPermission("metamorph.admin");
        command.setTabCompleter(this);
        command.setExecutor(this);
        // The command map is read from a private field, which assumes the plugin manager is a
        // SimplePluginManager.
        Field f = SimplePluginManager.class.getDeclaredField("commandMap");
        f.setAccessible(true);
        CommandMap commandMap = (CommandMap) f.get(getServer().getPluginManager());
        commandMap.register(name, command);
    }

    private void initMobs() {
        entityTypeHashMap.clear();
        mobNames.clear();
        // Blacklist entries must use the same namespaced form as the keys to remove anything.
        boolean enableBL = configuration.getBoolean("enableBlackList");
        for (EntityType type : EntityType.values()) {
            // UNKNOWN is left out, so it is never offered or spawnable.
            if (type == EntityType.UNKNOWN) continue;
            String name = type.getKey().asString();
            entityTypeHashMap.put(name, type);
        }
        if (enableBL) {
            List<String> strings = configuration.getStringList("blackList");
            for (String s : strings) {
                entityTypeHashMap.remove(s);
            }
            getLogger().info(ChatColor.GOLD + "检测到黑名单已开启.");
        }
        // Names come from HashMap keys, so their order in tab completion is not sorted.
        mobNames.addAll(entityTypeHashMap.keySet());
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // If a morphed player kills an entity, the killer is cleared, so the kill is not credited
        // to them.
        if (e.getEntity().getKiller() != null && morphs.containsKey(e.getEntity().getKiller().getUniqueId())) {
            e.getEntity().setKiller(null);
        }
        // The loop drops entries for offline players as it goes and stops at the entry whose morph
        // died; entries after that one are not checked.
        if (morphs.containsValue(e.getEntity())) {
            Iterator<UUID> iterator = morphs.keySet().iterator();
            while (iterator.hasNext()) {
                UUID uuid = iterator.next();
                if (Bukkit.getPlayer(uuid) == null) {
                    iterator.remove();
                } else if (morphs.get(uuid).getUniqueId().equals(e.getEntity().getUniqueId())) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onEntityMove(EntityMoveEvent e) {
        // Only changes of position cancel the morph's own movement; a rotation alone gives a
        // distance of 0 and passes.
        if (morphs.containsValue(e.getEntity()) && e.getTo().distance(e.getFrom()) > 0 ) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        if (morphs.containsKey(e.getPlayer().getUniqueId()) && morphs.get(e.getPlayer().getUniqueId()) != null) {
            Entity morph = morphs.get(e.getPlayer().getUniqueId());
            // Only living morphs follow the player; other entity types stay where they were
            // spawned.
            if (morph instanceof LivingEntity) {

                ((LivingEntity) morph).getEyeLocation().setDirection(e.getPlayer().getEyeLocation().getDirection());
                // Each player move teleports the morph to the player's destination, which makes it
                // trail the player.
                morph.teleport(e.getTo());
            }
        }
    }
}
