// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
// Every event keeps its cancelled state here; those that implement Cancellable let it be set.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
