// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Only four materials, unlike Bukkit's full list.
     */
    AIR, CHEST, GOLD_BLOCK, EXP_BOTTLE
}
