/*
 * Sends a flat shape of particles forward from the shooter's eyes, damaging living entities it
 * passes. The constructor precomputes the shape as offsets from the origin; each parse copies
 * them, moves the copies to the eye position, and starts a repeating task that draws, damages and
 * moves every point along the look direction for a set number of runs. The arrow itself is left
 * alone.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.Main;
import cn.evsavo.touch.specialbows.base.ISkill;

import java.util.ArrayList;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ParticleSkill implements ISkill {
    public enum Type {
        CIRCLE, RECT
    }

    private double damage;
    /**
     * Number of timer runs; each run moves the shape one block.
     */
    private final int length;
    /**
     * Template offsets with no world; parse clones them so shots never disturb each other or the
     * template.
     */
    private final ArrayList<Location> locations = new ArrayList<>();
    private Particle particle;

    public ParticleSkill(double size, Type type, Particle particle, double damage, int length) {
        this.length = length;
        this.damage = damage;
        this.particle = particle;
        Location location = new Location(null, 0, 0, 0);
        // 72 points every 5 degrees on a horizontal circle of radius size in x and z; with size 3,
        // 90 degrees gives the offset (0, 0, 3). The shared location is shifted, cloned and
        // shifted back.
        if (type == Type.CIRCLE) {
            for (int degree = 0; degree < 360; degree += 5) {
                double radians = Math.toRadians(degree);
                double x = Math.cos(radians) * size;
                double y = Math.sin(radians) * size;
                location.add(x, 0, y);
                this.locations.add(location.clone());
                location.subtract(x, 0, y);
            }
        } else if (type == Type.RECT) {
            // A size-by-size grid centred on the origin: size 3 gives offsets -1.5, -0.5 and 0.5
            // on each axis, nine points in all.
            for (int i = 0; i < size; i++) {
                for (int y = 0; y < size; y++) {
                    this.locations.add(new Location(null, i - (size / 2), 0, y - (size / 2)));
                }
            }
        }
    }

    public static ParticleSkill fromString(String s) {
        // Space-separated fields in the order type, particle, size, length, damage, each optional
        // from the right; "rect heart 4 10 2" sets all five. Unknown type or particle names throw
        // from valueOf, bad numbers from the parsers.
        String[] args = s.split(" ");

        Type type = Type.CIRCLE;
        // An empty argument string, as from a bare keyword, keeps the circle default.
        if (!args[0].isEmpty()) {
            type = Type.valueOf(args[0].toUpperCase(Locale.ENGLISH));
        }
        Particle particle = Particle.FLAME;
        if (args.length >= 2) {
            particle = Particle.valueOf(args[1].toUpperCase(Locale.ENGLISH).replaceAll(" ", "_"));
        }

        double size = 3;
        if (args.length >= 3) {
            size = Double.parseDouble(args[2]);
        }
        int length = 5;
        if (args.length >= 4) {
            length = Integer.parseInt(args[3]);
        }
        double damage = 5;
        if (args.length >= 5) {
            damage = Double.parseDouble(args[4]);
        }

        return new ParticleSkill(size, type, particle, damage, length);

    }

    public Particle getParticle() {
        return particle;
    }

    public void setParticle(Particle particle) {
        this.particle = particle;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {
        ArrayList<Location> locations = new ArrayList<>();
        this.locations.forEach(loc -> locations.add(loc.clone()));
        locations.forEach(location -> {
            location.setWorld(player.getWorld());
            // The shape stays horizontal and centred on the eyes; it is not turned to face the
            // look direction.
            location.add(player.getEyeLocation());
        });

        Vector vector = player.getEyeLocation().getDirection().normalize();

        // Runs every 2 ticks with no delay, so length 5 draws at ticks 0, 2, 4, 6 and 8.
        new BukkitRunnable() {
            int i = 0;

            @Override
            public void run() {
                for (Location location : locations) {
                    location.getWorld().spawnParticle(particle, location, 1);
                    if (damage > 0) {
                        // An entity near several points is damaged once per point in the same run;
                        // damage of zero or below skips this.
                        location.getNearbyLivingEntities(1.5).forEach(entity -> {
                            if (entity.getUniqueId() != player.getUniqueId()) {
                                entity.damage(damage, player);
                            }
                        });
                    }
                    // Moves one block, since the direction was normalised.
                    location.add(vector);
                }
                i++;
                if (i == length) {
                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 0, 2);
    }
}
