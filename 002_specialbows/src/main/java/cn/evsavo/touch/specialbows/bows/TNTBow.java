/*
 * Built-in bow that swaps each arrow for primed TNT, allowing one shot per player per second.
 */
package cn.evsavo.touch.specialbows.bows;

import cn.evsavo.touch.specialbows.base.BaseBow;
import cn.evsavo.touch.specialbows.skills.ProjectileSkill;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;

public class TNTBow extends BaseBow {

    public TNTBow() {
        // 1000 ms, as compared by handleCooldown.
        this.cooldown = 1000;
        this.skills.add(new ProjectileSkill(EntityType.PRIMED_TNT));
        itemStack.editMeta(itemMeta -> {
            itemMeta.displayName(Component.text(ChatColor.RED+"TNT弓"));
            itemMeta.lore(List.of(Component.text(ChatColor.DARK_RED + "玩(fu)家(zhu)的最爱")));
        });
        // Set before init, which tags the item with it.
        this.name = "TNTBow";
        this.init();
    }
}
