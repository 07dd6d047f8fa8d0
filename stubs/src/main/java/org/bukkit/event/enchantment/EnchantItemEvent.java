// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Only enchanter and cost; Bukkit's event also carries item, table and enchantments.
 */
public class EnchantItemEvent extends Event {

    private final Player enchanter;
    private int cost;
    private boolean cancelled;

    public EnchantItemEvent(Player enchanter, int cost) {
        this.enchanter = enchanter;
        this.cost = cost;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public int getExpLevelCost() {
        return cost;
    }

    public void setExpLevelCost(int cost) {
        this.cost = cost;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
