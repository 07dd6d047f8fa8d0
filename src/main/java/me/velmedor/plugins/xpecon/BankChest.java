/*
 * Inventory view that always reports its window type as a chest. Its constructor takes a player
 * name and looks that player up on the server, and getType is the one accessor here that returns a
 * value.
 */
package me.velmedor.plugins.xpecon;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class BankChest extends InventoryView {

    public BankChest(String playername) {
        Bukkit.getServer().getPlayer(playername);
    }

    @Override
    public Inventory getTopInventory() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Inventory getBottomInventory() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public HumanEntity getPlayer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public InventoryType getType() {
        return InventoryType.CHEST;
    }

}
