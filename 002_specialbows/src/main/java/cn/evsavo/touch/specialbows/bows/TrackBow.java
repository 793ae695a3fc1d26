/*
 * Built-in bow with no cooldown whose single skill steers each shot toward the nearest living
 * entity.
 */
package cn.evsavo.touch.specialbows.bows;

import cn.evsavo.touch.specialbows.base.BaseBow;
import cn.evsavo.touch.specialbows.skills.TrackSkill;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;

public class TrackBow extends BaseBow {
    public TrackBow() {
        // Any value of zero or below turns handleCooldown off.
        this.cooldown = -1;
        this.skills.add(new TrackSkill());
        itemStack.editMeta(itemMeta -> {

            itemMeta.displayName(Component.text(ChatColor.DARK_PURPLE+"一把可以追踪的弓"));
            // The 20-block range in the lore matches the query radius in TrackSkill.
            itemMeta.lore(List.of(Component.text(ChatColor.WHITE + "太好啦，我也可以百步穿杨了!"),Component.text(ChatColor.YELLOW + "[追踪]追踪20格内距离最近的实体")));
        });
        this.name = "TrackBow";

        this.init();
    }
}
