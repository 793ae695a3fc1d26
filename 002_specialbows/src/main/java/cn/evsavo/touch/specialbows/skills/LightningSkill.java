/*
 * Strikes lightning where a marked projectile lands. parse records the projectile's UUID unless
 * the shot is cancelled, and the instance, registered as its own listener when built, removes that
 * UUID on the first hit and strikes at the projectile's location.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.Main;
import cn.evsavo.touch.specialbows.base.ISkill;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class LightningSkill implements ISkill, Listener {
    /**
     * Each fromString call builds a new instance, a new listener and its own list.
     */
    private final ArrayList<UUID> arrows = new ArrayList<>();

    public LightningSkill() {
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // remove returns true only for a recorded UUID, so each projectile strikes at most once.
        if (arrows.remove(event.getEntity().getUniqueId())) {
            event.getEntity().getWorld().strikeLightning(event.getEntity().getLocation()).setFlashCount(3);
        }
    }

    public static LightningSkill fromString(String s) {
        return new LightningSkill();
    }

    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        // Placed after a CancelSkill nothing is recorded; placed after a ProjectileSkill the
        // replacement entity is recorded.
        if (!e.isCancelled()) {
            this.arrows.add(e.getProjectile().getUniqueId());
        }
    }
}
