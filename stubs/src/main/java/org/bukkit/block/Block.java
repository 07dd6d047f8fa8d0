// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;

/**
 * A block of the server's world; a chest block holds a chest inventory.
 */
public class Block {

    private final Server server;
    private final int x, y, z;
    private Material type = Material.AIR;
    private Inventory inventory;

    public Block(Server server, int x, int y, int z) {
        this.server = server;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Block getRelative(BlockFace face) {
        return server.getBlockAt(x + face.x, y + face.y, z + face.z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        // Bukkit's Block has no inventory; here each setType to CHEST gives a new empty 27-slot
        // one.
        inventory = type == Material.CHEST ? new Inventory(new Chest(this), 27, "Chest") : null;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
