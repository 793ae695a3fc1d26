/*
 * Implements the plugin's single admin command, loads settings and bows from the config, and
 * starts event handling when enabled. onEnable publishes the static instance, registers the
 * command by reflection, builds the bow settings through reload, then registers the shooting
 * listener. onCommand and onTabComplete read the shared bow list kept in EventHandle. The reload
 * subcommand rereads the config file and repeats the same loading path, so built-in bows get fresh
 * settings and custom bows are rebuilt.
 */
package cn.evsavo.touch.specialbows;

import cn.evsavo.touch.specialbows.alia.EnumBows;
import cn.evsavo.touch.specialbows.alia.EventHandle;
import cn.evsavo.touch.specialbows.alia.Until;
import cn.evsavo.touch.specialbows.base.IBow;
import cn.evsavo.touch.specialbows.base.ISkill;
import cn.evsavo.touch.specialbows.bows.CustomBow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set first in onEnable; Until's static initializer reads it, so any use of Until before then
     * fails.
     */
    private static Main instance;

    public static final String nbtKey = "SpecialBows";

    /**
     * Default chat prefix; reload replaces it only when the config has a "prefix" value.
     */
    public String prefix = "&e[SpecialBows]";

    private FileConfiguration fileConfiguration;

    public static Main getInstance() {
        return instance;
    }

    @Override
    @ParametersAreNonnullByDefault
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, the same help text as the "help" subcommand is shown.
        if (args.length < 1) {
            Until.sendMessage(sender, "%s&r帮助-----------\n1./specialBows get <bow-name> &e获得称为<bow-name>的弓\n&r2./specialBows reload &e重载配置文件".formatted(prefix));
            return true;
        }
        switch (args[0]) {
            case "get" -> {
                // Giving an item needs an inventory, so console senders are refused.
                if (sender instanceof Player player) {
                    if (args.length < 2) {
                        Until.sendMessage(sender, "%s&r/specialBows get <bow-name>".formatted(prefix));
                        return true;
                    }
                    // The first registered bow whose name equals the argument exactly
                    // (case-sensitive) is handed out.
                    for (IBow bow : EventHandle.getBows()) {
                        if (args[1].equals(bow.getName())) {
                            player.getInventory().addItem(bow.getItemBow());
                            return true;
                        }
                    }
                    Until.sendMessage(player, prefix + "&b未找到弓.");
                } else {
                    Until.sendMessage(sender, prefix + "&r您只能在游戏中使用该指令!");
                    return true;
                }
            }
            case "reload" -> {
                Until.sendMessage(sender, "%s插件重载.".formatted(prefix));
                // Writes the bundled config only if none exists, so a deleted file is restored
                // before rereading.
                saveDefaultConfig();
                reloadConfig();
                fileConfiguration = getConfig();
                reload();
            }
            case "help" -> {
                Until.sendMessage(sender, "%s&r帮助-----------\n1./specialBows get <bow-name> &e获得称为<bow-name>的弓\n&r2./specialBows reload &e重载配置文件".formatted(prefix));
                return true;
            }
            default -> Until.sendMessage(sender, prefix + "未知指令");
        }
        return true;
    }

    public void reload() {
        if (fileConfiguration == null) {
            fileConfiguration = getConfig();
        }
        // A missing prefix key keeps the current prefix instead of clearing it.
        String newPrefix = fileConfiguration.getString("prefix");
        if (newPrefix != null) {
            prefix = newPrefix;
        }
        // Each built-in bow reads its own settings from the same configuration.
        for (EnumBows bow : EnumBows.values()) {
            bow.getBow().load(fileConfiguration);
        }
        readCustomBows(fileConfiguration);
    }

    public void readCustomBows(FileConfiguration config) {
        // Only custom bows are removed, so built-in bows stay registered and repeated reloads do
        // not duplicate custom entries.
        EventHandle.clear(IBow::isCustom);
        List<String> bows = config.getStringList("customBows");
        for (String name : bows) {
            handleCustomBow(name, config);
        }
    }

    @Override
    @ParametersAreNonnullByDefault
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return List.of("reload", "get", "help");
        } else if (args.length == 2) {
            // The second argument offers every registered bow name, whatever the first argument is
            // and without filtering by what was typed.
            return EventHandle.getBowNames();
        }
        return List.of();
    }

    public void handleCustomBow(String name, FileConfiguration config) {
        // Every setting lives under "registry.<name>"; for name "fire" this reads
        // "registry.fire.cooldown", and a missing number reads as 0.
        long cooldown = config.getLong("registry." + name + ".cooldown");
        String displayName = config.getString("registry." + name + ".displayName");
        List<String> lore = config.getStringList("registry." + name + ".lore");
        List<String> skills = config.getStringList("registry." + name + ".skills");
        String permission = config.getString("registry." + name + ".permission");
        // The word "none", in any letter case, means no permission is set.
        if (permission != null && permission.equalsIgnoreCase("none")) permission = null;
        ISkill[] skillArray = new ISkill[skills.size()];
        int i = 0;
        for (String skill : skills) {
            skillArray[i] = ISkill.fromString(skill);
            i += 1;
        }
        var loreComponents = new ArrayList<Component>();
        lore.forEach(line -> loreComponents.add(Component.text(line)));
        // A missing display name is passed on as null.
        CustomBow bow = new CustomBow(name, cooldown, loreComponents, displayName != null ? Component.text(displayName) : null, permission, skillArray);
        EventHandle.register(bow);
    }

    public void initCommand(String name) throws Exception {
        // PluginCommand's constructor is not public, so it is opened by reflection to build the
        // command without a plugin.yml entry.
        Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        constructor.setAccessible(true);
        PluginCommand command = constructor.newInstance(name, this);
        command.setTabCompleter(this);
        command.setExecutor(this);
        //无别名
        command.setAliases(List.of());
        command.setUsage("");
        command.setDescription("main command");
        command.setLabel("");
        command.setPermission("specialBows.admin");
        // register the command directly in the server's command map
        Field commandMapField = SimplePluginManager.class.getDeclaredField("commandMap");
        commandMapField.setAccessible(true);
        CommandMap map = (CommandMap) commandMapField.get(getServer().getPluginManager());
        map.register(name, command);
    }

    @Override
    public void onEnable() {
        instance = this;
        try {
            // Any reflection failure aborts enabling the plugin.
            initCommand("specialBows");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ISkill.init();
        saveDefaultConfig();
        reload();
        // The listener's constructor registers the built-in bows, so they join the list after the
        // custom bows added by reload.
        Bukkit.getPluginManager().registerEvents(new EventHandle(), this);
        getLogger().info("§e插件加载成功!制作by Maple");
    }

}
