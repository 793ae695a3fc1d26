// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package io.papermc.paper.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityMoveEvent extends Event implements Cancellable {
    private final LivingEntity entity;
    private final Location from;
    /**
     * Final here, while Paper's event also lets handlers replace it with setTo.
     */
    private final Location to;

    public EntityMoveEvent(LivingEntity entity, Location from, Location to) {
        this.entity = entity;
        this.from = from;
        this.to = to;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
