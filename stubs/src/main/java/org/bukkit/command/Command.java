// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private String name;
    private String label;
    private String usage;
    private String description;
    private String permission;
    private List<String> aliases = List.of();

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    /**
     * Abstract here; Bukkit's default completes online player names.
     */
    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public String getName() {
        return name;
    }

    /**
     * Always renames here; Bukkit refuses while the command is registered.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
