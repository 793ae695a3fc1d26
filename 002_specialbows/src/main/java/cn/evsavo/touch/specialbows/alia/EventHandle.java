/*
 * Keeps the shared list of active bows and passes player bow shots to the matching bow. A shot
 * bow's item carries its bow name under Main.nbtKey, and every registered bow with that name
 * handles the event. The list is static, so command handling, reloads and the listener all see the
 * same entries.
 */
package cn.evsavo.touch.specialbows.alia;

import cn.evsavo.touch.specialbows.Main;
import cn.evsavo.touch.specialbows.base.IBow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;

public class EventHandle implements Listener {

    /**
     * Shared by all instances and static methods; getBows hands out this list itself, not a copy.
     */
    private static final ArrayList<IBow> bows = new ArrayList<>();

    /**
     * Cancelled shots are skipped, so bows never act on a shot another plugin has blocked.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityShootBow(EntityShootBowEvent event) {
        if (event.getEntity() instanceof Player) {
            String name = Until.getNBTString(event.getBow(), Main.nbtKey);
            // Items without the tag, or with an empty value, are ordinary bows and are ignored.
            if (Objects.isNull(name) || name.isEmpty()) return;
            // Every bow with a matching name runs, so duplicate names make one shot trigger
            // several handlers.
            bows.forEach(bow -> {
                if (bow.getName().equals(name)) {
                    bow.onShooting(event);
                }
            });
        }
    }

    public static ArrayList<IBow> getBows() {
        return bows;
    }

    public static void register(IBow bow) {
        Until.unNull(bow, "can't register null!");
        bows.add(bow);
    }

    /**
     * Each new instance adds the built-in bows again; onEnable creates only one.
     */
    public EventHandle() {
        for (EnumBows bow : EnumBows.values()) {
            register(bow.getBow());
        }
    }

    public static void clear(Predicate<IBow> action) {
        bows.removeIf(action);
    }

    public static List<String> getBowNames() {
        ArrayList<String> names = new ArrayList<>();
        bows.forEach(bow -> names.add(bow.getName()));
        return names;
    }

    public static void unRegister(IBow bow) {
        Until.unNull(bow, "can't unRegister null!");
        bows.remove(bow);
    }

}
