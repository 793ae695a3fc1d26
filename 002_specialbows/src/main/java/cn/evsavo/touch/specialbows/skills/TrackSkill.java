/*
 * Aims the shot at the closest living entity near the shooter by passing the projectile and that
 * target to Until.trackEntity.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.alia.Until;
import cn.evsavo.touch.specialbows.base.ISkill;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class TrackSkill implements ISkill {
    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        // Candidates come from a 20-block query around the shooter; the loop keeps the closest one
        // under 25 blocks and skips the shooter.
        List<LivingEntity> entities = player.getWorld().getNearbyLivingEntities(player.getLocation(), 20).stream().toList();
        if (entities.isEmpty()) {
            return;
        }
        Entity entity = null;
        double d = 25;
        for (Entity nearby : entities) {
            if (nearby.getUniqueId().equals(player.getUniqueId())) {
                continue;
            }
            if (nearby.getLocation().distance(player.getLocation()) < d) {
                entity = nearby;
                d = nearby.getLocation().distance(player.getLocation());
            }
        }
        // With only the shooter nearby there is no target and nothing is tracked.
        if (entity == null) {
            return;
        }
        // Uses the event's current projectile, so after a ProjectileSkill the replacement is
        // tracked. With others at 4 and 9 blocks, the one at 4 is picked.
        Until.trackEntity(e.getProjectile(), entity, 1);
    }

    public static TrackSkill fromString(String s) {
        return new TrackSkill();
    }
}
