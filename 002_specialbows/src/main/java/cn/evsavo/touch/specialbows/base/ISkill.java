/*
 * Defines a bow skill and builds skills from text. init fills a static registry mapping seven
 * keywords to each skill class's static fromString(String) method; fromString picks a method by
 * the first word and calls it by reflection with the rest of the text. init must run before
 * fromString, as the registry starts empty.
 */
package cn.evsavo.touch.specialbows.base;

import cn.evsavo.touch.specialbows.skills.BlockSkill;
import cn.evsavo.touch.specialbows.skills.CancelSkill;
import cn.evsavo.touch.specialbows.skills.CommandSkill;
import cn.evsavo.touch.specialbows.skills.LightningSkill;
import cn.evsavo.touch.specialbows.skills.ParticleSkill;
import cn.evsavo.touch.specialbows.skills.ProjectileSkill;
import cn.evsavo.touch.specialbows.skills.TrackSkill;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public interface ISkill {
    /**
     * Filled only by init and shared by every caller of fromString.
     */
    static final HashMap<String, Method> skills = new HashMap<>();

    static void init() {
        try {
            skills.put("projectile", ProjectileSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("track", TrackSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("lightning", LightningSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("particle", ParticleSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("cancel", CancelSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("command", CommandSkill.class.getDeclaredMethod("fromString", String.class));
            skills.put("block", BlockSkill.class.getDeclaredMethod("fromString", String.class));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Called once per allowed shot with the shooter, the bow item and the live event, which the
     * skill may change.
     */
    void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e);

    static ISkill fromString(String s) {
        // Splits on single spaces; a string made only of spaces gives no tokens and returns null.
        String[] args = s.split(" ");
        if (args.length == 0) {
            return null;
        }
        Method m = skills.get(args[0]);

        try {
            // Passes everything after the first space, or an empty string for a bare keyword:
            // "command say hi true" calls CommandSkill.fromString with "say hi true". The target
            // is null because the registered methods are static; reflection errors are rethrown
            // unchecked.
            return (ISkill) m.invoke(null, args.length > 1 ? s.substring(s.indexOf(" ") + 1) : "");
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
