// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity {
    private double health = 20;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public Location getEyeLocation() {
        // Eye height is 1.62 for every type here; real entities each use their own eye height.
        return getLocation().add(0, 1.62, 0);
    }

    public double getHealth() {
        return health;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public void damage(double amount, Entity source) {
        if (isDead()) return;
        health -= amount;
        if (source instanceof Player player) killer = player;
        if (health > 0) return;
        health = 0;
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
        System.out.println("[" + getWorld().getName() + "] " + this + " died, killer: " + (killer == null ? "none" : killer.getName()));
        remove();
    }

    // Whether the body, feet to 1.8 above, meets the box of half-size radius around the location.
    public boolean meets(Location l, double radius) {
        Location feet = getLocation();
        return Math.abs(feet.getX() - l.getX()) <= radius && Math.abs(feet.getZ() - l.getZ()) <= radius
                && feet.getY() <= l.getY() + radius && feet.getY() + 1.8 >= l.getY() - radius;
    }
}
