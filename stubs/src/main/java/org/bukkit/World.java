// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
// The one flat world: blocks below y = 0 are STONE, the rest AIR, unless set from the console.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;

public class World implements RegionAccessor {
    private final String name;
    public final List<Entity> entities = new ArrayList<>();
    // Blocks set from the console, by their x, y and z.
    public final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawnEntity(location, type, true);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type, boolean randomizeData) {
        if (!type.isSpawnable()) throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        return add(switch (type) {
            case ARROW, SNOWBALL -> new Projectile(type, location);
            case PRIMED_TNT -> new Entity(type, location);
            default -> new LivingEntity(type, location);
        });
    }

    public <T extends Entity> T add(T entity) {
        entities.add(entity);
        System.out.println("[" + name + "] spawned " + entity + " at " + entity.getLocation());
        return entity;
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        return add(new FallingBlock(location, data));
    }

    public LightningStrike strikeLightning(Location location) {
        return add(new LightningStrike(location));
    }

    /**
     * Does nothing here; Bukkit sends the particles to nearby players.
     */
    public void spawnParticle(Particle particle, Location location, int count) {
    }

    public Block getBlockAt(Location location) {
        Material set = blocks.get(List.of((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ())));
        return new Block(set != null ? set : location.getY() < 0 ? Material.STONE : Material.AIR);
    }

    /**
     * Always the block at y = -1 here, ignoring blocks set above it; Bukkit looks for the topmost
     * block of the column.
     */
    public Block getHighestBlockAt(Location location) {
        return getBlockAt(new Location(this, location.getX(), -1, location.getZ()));
    }

    public Collection<LivingEntity> getNearbyLivingEntities(Location location, double radius) {
        return entities.stream().filter(e -> e instanceof LivingEntity && ((LivingEntity) e).meets(location, radius))
                .map(e -> (LivingEntity) e).toList();
    }
}
