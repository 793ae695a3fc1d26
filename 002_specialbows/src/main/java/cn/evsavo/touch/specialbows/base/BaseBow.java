/*
 * Holds the shared behaviour of a bow: an item stack tagged with the bow's name, an ordered skill
 * list and a per-player cooldown. On each shot onShooting drops non-player shooters, then
 * parseSkills checks the optional permission, asks handleCooldown, and if allowed runs every skill
 * in list order against the same event. Subclass constructors set name and the item's meta first
 * and then call init, which stamps the name onto the item.
 */
package cn.evsavo.touch.specialbows.base;

import cn.evsavo.touch.specialbows.Main;
import cn.evsavo.touch.specialbows.alia.Until;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public abstract class BaseBow implements IBow, Serializable {
    /**
     * Milliseconds between allowed shots for one player; zero or below turns the cooldown check
     * off.
     */
    protected long cooldown = -1;
    protected String permission = null;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public void load(FileConfiguration configuration) {
        // A missing or zero value leaves the constructor's cooldown in place; any other number,
        // negative ones included, replaces it.
        int i = configuration.getInt(name + ".cooldown");
        if (i != 0) {
            this.cooldown = i;
        }
    }

    /**
     * Time of the last allowed shot per player UUID, kept per bow instance.
     */
    protected HashMap<UUID, Long> cooldownMap = new HashMap<>();

    protected List<ISkill> skills = new ArrayList<>();
    protected ItemStack itemStack = new ItemStack(Material.BOW, 1);
    protected String name;

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public long getCooldown() {
        return cooldown;
    }

    protected void init() {
        // Reads this.name when called, so it must run after the name is set; checked failures from
        // the tagging call are rethrown unchecked.
        try {
            this.itemStack = Until.setNBTString(this.itemStack, Main.nbtKey, this.name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ItemStack getItemBow() {
        return itemStack;
    }

    @Override
    public void onShooting(EntityShootBowEvent e) {
        // Non-player shooters fall through untouched: the event is neither cancelled nor given to
        // any skill.
        if (!(e.getEntity() instanceof Player)) {
            return;
        }


        parseSkills(e);
    }

    protected void parseSkills(EntityShootBowEvent e) {
        // The permission check comes before the cooldown, so a refused player never gets a
        // cooldown entry.
        if (permission != null) {
            if (!e.getEntity().hasPermission(permission)){
                Until.sendMessage(e.getEntity(),ChatColor.RED+"你没有权限使用该武器!");
                e.setCancelled(true);
                return;
            }
        }
        if (handleCooldown(e.getEntity().getUniqueId())) {
            // Skills share one event, so later ones see what earlier ones changed, such as a
            // replaced projectile or a cancellation. The cast relies on the player check in
            // onShooting.
            for (ISkill skill : skills) {
                skill.parse((Player) e.getEntity(), itemStack, e);
            }
        } else {
            e.getEntity().sendMessage(ChatColor.RED + "冷却时间未到!");
            e.setCancelled(true);
        }
    }

    /**
     * Returns true and records the current time when a shot is allowed. A player's first shot
     * always passes; later ones need strictly more than cooldown ms since the last allowed one.
     * With cooldown 1000 and a shot at 0, a shot at 800 is refused without touching the record,
     * and one at 1001 passes and records 1001.
     */
    protected boolean handleCooldown(UUID uuid) {
        if (cooldown <= 0) {
            return true;
        }
        if (!cooldownMap.containsKey(uuid)) {
            cooldownMap.put(uuid,System.currentTimeMillis());
            return true;
        }

        if (System.currentTimeMillis() - cooldownMap.get(uuid) > cooldown) {
            cooldownMap.replace(uuid,System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
