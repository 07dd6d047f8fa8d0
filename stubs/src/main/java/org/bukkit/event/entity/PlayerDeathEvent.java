// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No drops or death message, unlike Bukkit's event.
 */
public class PlayerDeathEvent extends Event {

    private final Player player;
    private int droppedExp;

    public PlayerDeathEvent(Player player, int droppedExp) {
        this.player = player;
        this.droppedExp = droppedExp;
    }

    public Player getEntity() {
        return player;
    }

    public int getDroppedExp() {
        return droppedExp;
    }

    public void setDroppedExp(int droppedExp) {
        this.droppedExp = droppedExp;
    }
}
