// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

/**
 * An online player; what the server tells the player, and sets on the bar, is printed too.
 */
public class Player implements HumanEntity, InventoryHolder {

    private final String name;
    private final List<String> messages = new ArrayList<String>();
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private boolean op;
    private int level;
    private float exp;
    private InventoryView view;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message.replaceAll("\u00A7.", ""));
    }

    /**
     * Not in Bukkit; keeps every message so tests can read and clear them.
     */
    public List<String> getMessages() {
        return messages;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        System.out.println(name + "'s level: " + level);
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
        System.out.println(name + "'s bar: " + exp);
    }

    /**
     * Null when no window is open; Bukkit gives the player's own inventory view instead.
     */
    public InventoryView getOpenInventory() {
        return view;
    }

    /**
     * Opens a window on the inventory unless a listener cancels its InventoryOpenEvent.
     */
    public InventoryView openInventory(final Inventory top) {
        InventoryView opened = new InventoryView() {
            public Inventory getTopInventory() {
                return top;
            }

            public Inventory getBottomInventory() {
                return inventory;
            }

            public HumanEntity getPlayer() {
                return Player.this;
            }

            public InventoryType getType() {
                // Always CHEST; Bukkit reports the top inventory's type.
                return InventoryType.CHEST;
            }
        };
        InventoryOpenEvent event = new InventoryOpenEvent(opened);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        closeInventory();
        view = opened;
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
            view = null;
        }
    }
}
