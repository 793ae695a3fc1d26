/*
 * Runs a stored command on each shot, either as the shooter or, when isOp is set and the shooter
 * is not an operator, from the console.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.base.ISkill;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class CommandSkill implements ISkill {

    /**
     * Set from an optional trailing true or false in the skill text.
     */
    private final boolean isOp;
    private final String command;

    public CommandSkill(String command, boolean isOp) {
        this.command = command;
        this.isOp = isOp;

    }

    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        if (isOp) {
            if (!player.isOp()) {
                // the console runs it, so the player is never given op
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            } else {
                // Operators run it themselves.
                player.performCommand(command);
            }
        } else {
            player.performCommand(command);
        }
    }

    public static CommandSkill fromString(String s) {
        // A trailing true or false, in any case, sets isOp and is stripped, but only when a word
        // comes before it: "give @p diamond 1 true" becomes "give @p diamond 1" with isOp true,
        // while a lone "true" stays the command.
        String[] args = s.split(" ");

        String command = s;
        boolean isOp = false;
        if (args.length >= 2 && (args[args.length - 1].equalsIgnoreCase("true") || args[args.length - 1].equalsIgnoreCase("false"))) {
            isOp = args[args.length - 1].equalsIgnoreCase("true");
            command = s.substring(0, s.lastIndexOf(" "));
        }
        return new CommandSkill(command, isOp);
    }
}
