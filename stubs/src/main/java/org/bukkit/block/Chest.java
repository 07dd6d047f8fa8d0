// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

/**
 * No getInventory, unlike Bukkit's Chest.
 */
public class Chest implements InventoryHolder {

    private final Block block;

    public Chest(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
