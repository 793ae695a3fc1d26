// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
// It is also the stand-in server's state: its folder, world, players, commands, events and tasks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final File folder;
    public final World world = new World("world");
    public final CommandMap commandMap = new CommandMap();
    public CommandSender console;
    private final SimplePluginManager pluginManager = new SimplePluginManager(commandMap);
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public long ticks;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public String getMinecraftVersion() {
        return "1.17.1";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player join(String name) {
        return players.computeIfAbsent(name, n -> world.add(new Player(n, new Location(world, 0, 0, 0))));
    }

    // One tick: the due tasks run, then every entity that is not living moves by its velocity.
    public void tick() {
        ticks++;
        for (BukkitRunnable task : List.copyOf(tasks)) {
            if (task.tick(ticks)) tasks.remove(task);
        }
        world.entities.stream().filter(e -> !(e instanceof LivingEntity)).toList().forEach(e -> e.move());
    }
}
