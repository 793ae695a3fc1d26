/*
 * Fires a falling block in place of the arrow, using either a fixed block type or the block held
 * in the off hand. parse builds the falling block, copies the arrow's velocity, and asks other
 * listeners through an EntityChangeBlockEvent whether the change is allowed before swapping it in
 * as the event's projectile.
 */
package cn.evsavo.touch.specialbows.skills;

import cn.evsavo.touch.specialbows.alia.Until;
import cn.evsavo.touch.specialbows.base.ISkill;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class BlockSkill implements ISkill {
    /**
     * Null means the off-hand item picks the block on each shot.
     */
    private Material block;

    public BlockSkill(Material block) {
        if (block == null) {
            this.block = null;
            return;
        }
        // Non-block materials are refused up front so parse can create block data from a fixed
        // type.
        if (!block.isBlock()) {
            throw new RuntimeException("can't shoot " + block);
        }
        this.block = block;
    }

    @Override
    public void parse(Player player, ItemStack itemInUse, EntityShootBowEvent e) {


        BlockData data = null;
        if (block == null) {
            // Air counts as a block material, so it is ruled out first; a non-block off-hand item
            // leaves data null and the shot stays a plain arrow.
            if (!player.getInventory().getItemInOffHand().getType().isAir() && player.getInventory().getItemInOffHand().getType().isBlock()) {
                data = player.getInventory().getItemInOffHand().getType().createBlockData();
            }
        } else {
            data = block.createBlockData();
        }

        if (data == null) {
            return;
        }

        FallingBlock fallingBlock = player.getWorld().spawnFallingBlock(player.getEyeLocation(), data);
        // No item drops if the block breaks instead of landing.
        fallingBlock.setDropItem(false);
        fallingBlock.setVelocity(e.getProjectile().getVelocity());

        // The event targets the highest block at the shooter's position and lets other listeners
        // veto the shot.
        EntityChangeBlockEvent event = new EntityChangeBlockEvent(player, player.getLocation().getWorld().getHighestBlockAt(player.getLocation()), fallingBlock.getBlockData());

        Bukkit.getPluginManager().callEvent(event);
        // On a veto the falling block is removed and the arrow flies on; otherwise the block
        // replaces it.
        if (event.isCancelled()) {
            fallingBlock.remove();
        } else {
            e.setProjectile(fallingBlock);
        }
    }

    public static BlockSkill fromString(String s) {
        // If the lookup yields null, the off-hand mode is used.
        return new BlockSkill(Until.getMaterial(s));
    }

    public Material getBlock() {
        return block;
    }

    public void setBlock(Material block) {
        this.block = block;
    }
}
