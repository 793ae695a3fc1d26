/*
 * Cancels the shot outright so nothing is fired; later skills of the same bow see a cancelled
 * event.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.base.ISkill;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class CancelSkill implements ISkill {


    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        e.setCancelled(true);
    }
    /**
     * Any argument text is ignored.
     */
    public static CancelSkill fromString(String s){
        return new CancelSkill();
    }
}
