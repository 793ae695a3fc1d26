// Part of the stand-in for the Paper 1.17.1 server, not the real one: its console, the start.
// It reads lines until "stop": "/..." is the current player's command, the verbs below drive the
// world, and any other line is a console command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.papermc.paper.event.entity.EntityMoveEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console implements CommandSender {
    public final Server server;
    public Player player;
    // What the console was told, kept for tests to read.
    public final List<String> messages = new ArrayList<>();

    public Console(File folder) {
        server = new Server(folder);
        server.console = this;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Console console = new Console(new File("."));
        for (String jar : args) {
            JavaPlugin.load(console.server, new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            console.run(line);
        }
    }

    public void run(String line) {
        String[] w = line.split(" ");
        try {
            switch (w[0]) {
                case "join" -> player = server.join(w[1]);
                case "op", "deop" -> server.players.get(w[1]).setOp(w[0].equals("op"));
                case "move" -> {
                    Location from = player.getLocation();
                    Location to = w.length > 5 ? location(w, 1, Float.parseFloat(w[4]), Float.parseFloat(w[5])) : location(w, 1, from.getYaw(), from.getPitch());
                    if (!call(new PlayerMoveEvent(player, from, to))) player.teleport(to);
                }
                case "spawn" -> server.world.spawnEntity(location(w, 2, 0, 0), EntityType.valueOf(w[1].toUpperCase(Locale.ROOT)));
                case "walk" -> {
                    LivingEntity mob = (LivingEntity) entity(w[1]);
                    Location to = location(w, 2, 0, 0);
                    if (!call(new EntityMoveEvent(mob, mob.getLocation(), to))) mob.teleport(to);
                }
                case "attack" -> {
                    LivingEntity mob = (LivingEntity) entity(w[1]);
                    mob.damage(mob.getHealth(), player);
                }
                case "offhand" -> player.getInventory().setItemInOffHand(new ItemStack(Material.valueOf(w[1].toUpperCase(Locale.ROOT)), 1));
                case "set" -> server.world.blocks.put(List.of(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), Material.valueOf(w[1].toUpperCase(Locale.ROOT)));
                case "shoot" -> shoot(player.getInventory().items.get(Integer.parseInt(w[1])));
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
                }
                case "tab" -> System.out.println(server.commandMap.tabComplete(player, line.substring(4).replaceFirst("^/", "")));
                case "list" -> server.world.entities.forEach(e -> System.out.println("#" + e.id + " " + e.getType() + " at " + e.getLocation()
                        + " velocity " + e.getVelocity() + (e instanceof LivingEntity mob ? " health " + mob.getHealth() : "")));
                case "inv" -> {
                    for (int i = 0; i < player.getInventory().items.size(); i++) System.out.println(i + ": " + player.getInventory().items.get(i));
                }
                default -> {
                    if (line.startsWith("/")) player.performCommand(line.substring(1));
                    else server.commandMap.dispatch(this, line);
                }
            }
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            (line.startsWith("/") && player != null ? player : this).sendMessage("An internal error occurred: " + cause);
        }
    }

    // An arrow leaves the player's eyes at three blocks a tick; the event may cancel or replace it.
    private void shoot(ItemStack bow) {
        Location eyes = player.getEyeLocation();
        Projectile arrow = (Projectile) player.getWorld().spawnEntity(eyes, EntityType.ARROW);
        arrow.setShooter(player);
        arrow.setVelocity(eyes.getDirection().multiply(3));
        EntityShootBowEvent event = new EntityShootBowEvent(player, bow, arrow);
        if (call(event) || event.getProjectile() != arrow) arrow.remove();
    }

    private boolean call(org.bukkit.event.Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private Location location(String[] w, int at, float yaw, float pitch) {
        return new Location(server.world, Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]), yaw, pitch);
    }

    private Entity entity(String id) {
        return server.world.entities.stream().filter(e -> e.id == Integer.parseInt(id)).findFirst().orElseThrow();
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    /**
     * Ignored here; Bukkit's console sender throws UnsupportedOperationException on setOp.
     */
    @Override
    public void setOp(boolean op) {
    }
}
