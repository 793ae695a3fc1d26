/*
 * Contract each bow type meets: shot handling, its item, its name, config loading, and whether it
 * is a custom bow.
 */
package cn.evsavo.touch.specialbows.base;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public interface IBow {
    void onShooting(EntityShootBowEvent e);

    ItemStack getItemBow();

    String getName();

    void load(FileConfiguration configuration);

    boolean isCustom();
}
