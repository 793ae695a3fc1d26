// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;

public class Entity implements CommandSender {
    private static int lastId;
    public final int id = ++lastId;
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;
    private boolean op;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        if (dead) return;
        dead = true;
        getWorld().entities.remove(this);
        System.out.println("[" + getWorld().getName() + "] removed " + this);
    }

    // One tick of flight. A projectile whose path passes through a living body other than its
    // shooter's hits it and is removed; anything that reaches a solid block stops there.
    public void move() {
        int steps = (int) Math.ceil(velocity.length() * 10);
        for (int i = 1; i <= steps; i++) {
            Location at = location.clone().add(velocity.multiply((double) i / steps));
            LivingEntity hit = this instanceof Projectile p ? getWorld().getNearbyLivingEntities(at, 0.3).stream()
                    .filter(e -> e != p.getShooter()).findFirst().orElse(null) : null;
            if (hit != null || at.getBlock().getType().isSolid()) {
                location = at;
                velocity = new Vector(0, 0, 0);
                if (this instanceof Projectile p) Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(p));
                if (hit != null) remove();
                return;
            }
        }
        // Flight here is straight: no gravity or drag changes the velocity, unlike real arrows,
        // which slow and fall each tick.
        location.add(velocity);
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ops hold every permission and others none here; on a real server non-ops still hold
        // permissions whose default is true.
        return op;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public String toString() {
        return type + " #" + id;
    }
}
