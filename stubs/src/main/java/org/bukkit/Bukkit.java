// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /**
     * Each new Server sets this here; Bukkit's setServer refuses a second server.
     */
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static String getMinecraftVersion() {
        return server.getMinecraftVersion();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        return server.commandMap.dispatch(sender, line);
    }

    public static Player getPlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
