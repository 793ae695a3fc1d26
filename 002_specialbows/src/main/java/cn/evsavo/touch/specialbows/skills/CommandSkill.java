package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.base.ISkill;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class CommandSkill implements ISkill {

    private final boolean isOp;
    private final String command;

    public CommandSkill(String command, boolean isOp) {
        this.command = command;
        this.isOp = isOp;

    }

    @Override
    public void parse(Player player, ItemStack ItemInUse, EntityShootBowEvent e) {
        if (isOp) {
            if (!player.isOp()) {
                // grant op only for the duration of the command
                player.setOp(true);
                try {
                    player.performCommand(command);
                } finally {
                    player.setOp(false);
                }
            } else {
                player.performCommand(command);
            }
        } else {
            player.performCommand(command);
        }
    }

    public static CommandSkill fromString(String s) {
        String[] date = s.split(" ");

        String command = date[0];
        boolean isOp = false;
        if (date.length >= 2) {
            isOp = date[1].equalsIgnoreCase("true");
        }
        return new CommandSkill(command, isOp);
    }
}
