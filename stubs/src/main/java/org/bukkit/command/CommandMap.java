// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandMap {
    private final Map<String, Command> commands = new HashMap<>();

    // Each name and alias answers alone and as fallbackPrefix:name; a name taken first stays.
    public boolean register(String fallbackPrefix, Command command) {
        Stream.concat(Stream.of(command.getName()), command.getAliases().stream()).forEach(name -> {
            commands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            commands.putIfAbsent((fallbackPrefix + ":" + name).toLowerCase(Locale.ROOT), command);
        });
        // Always true here; the real method gives false when the plain name was taken and only the
        // prefixed label could be registered.
        return true;
    }

    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A null answer from the command lists the online players.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || words.length < 2) return List.of();
        List<String> completions = command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // The real fallback keeps only player names that start with the last argument; this one
        // lists every online player.
        return completions != null ? completions : Bukkit.getServer().players.values().stream().map(Player::getName).toList();
    }
}
