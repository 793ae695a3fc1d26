// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next;
    private long period;
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    // A delay of 0 runs the task on the next tick.
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        next = Bukkit.getServer().ticks + delay;
        Bukkit.getServer().tasks.add(this);
    }

    // Runs the task when it is due at this tick; true once it is cancelled.
    public boolean tick(long now) {
        if (!cancelled && now >= next) {
            run();
            next = now + period;
        }
        return cancelled;
    }
}
