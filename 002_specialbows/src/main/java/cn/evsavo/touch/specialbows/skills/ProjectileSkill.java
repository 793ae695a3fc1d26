/*
 * Replaces the fired arrow with another entity type, or launches the shooter when the type is
 * PLAYER.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.base.ISkill;

import java.util.Locale;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class ProjectileSkill implements ISkill {
    private final EntityType shootProjectile;

    public ProjectileSkill(EntityType shootProjectile) {
        this.shootProjectile = shootProjectile;

    }

    public static ProjectileSkill fromString(String string) {
        // Spaces become underscores, so "primed tnt" maps to PRIMED_TNT; an unknown name throws
        // from valueOf rather than giving null.
        EntityType t = EntityType.valueOf(string.toUpperCase(Locale.ENGLISH).replaceAll(" ", "_"));
        if (t == null || t == EntityType.UNKNOWN) {
            throw new RuntimeException("invalid entityType:" + t);
        }
        // Types that cannot be spawned are refused, except PLAYER, which parse handles without
        // spawning.
        if (!t.isSpawnable()) {
            if (t == EntityType.PLAYER) {
                return new ProjectileSkill(t);
            } else {
                throw new RuntimeException("can't spawn entity:" + string);
            }
        } else {
            return new ProjectileSkill(t);
        }

    }

    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        if (shootProjectile == EntityType.PLAYER) {
            // the shooter itself becomes the projectile
            player.setVelocity(e.getProjectile().getVelocity());
            e.setProjectile(player);
            return;
        }
        // The new entity starts at the arrow's location with its velocity, and a Projectile gets
        // the player as its shooter. Later skills reach it through e.getProjectile().
        Entity entity = player.getWorld().spawnEntity(e.getProjectile().getLocation(), shootProjectile);
        entity.setVelocity(e.getProjectile().getVelocity());
        if (entity instanceof Projectile projectile) {
            projectile.setShooter(player);
        }
        e.setProjectile(entity);
    }
}
