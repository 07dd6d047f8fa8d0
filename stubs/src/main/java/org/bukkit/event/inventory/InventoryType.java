// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Only CHEST, unlike Bukkit.
     */
    CHEST
}
