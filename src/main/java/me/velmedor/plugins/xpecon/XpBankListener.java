/*
 * Turns chests into XP banks and keeps thrown bottles in step with the bank's rate. Opening a
 * chest that touches a gold block cancels the chest and has the plugin's BankManager open its own
 * XPBank window instead. Closing any window titled xpbank, ignoring case, hands control back to
 * BankManager, which writes the bottle change into the account. A thrown bottle always releases 10
 * orbs, the same value BankManager gives each bottle.
 */
package me.velmedor.plugins.xpecon;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;

public class XpBankListener implements Listener {

    private XpEcon plugin;

    XpBankListener(XpEcon plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    void onExpBottle(ExpBottleEvent event) {
        // Ten orbs per bottle matches the rate BankManager uses when bottles leave the bank, so
        // throwing a withdrawn bottle returns what it cost.
        event.setExperience(10);
    }

    @EventHandler
    void onInventoryOpen(InventoryOpenEvent event) {

        // The bank window that openBank shows is also chest-type, so checking its title first
        // keeps that window's own open event out of the gold-block check.
        if (event.getView().getTitle().equalsIgnoreCase("xpbank")) {
            plugin.getServer().getPlayer(event.getPlayer().getName());

        } else if (event.getView().getType() == InventoryType.CHEST) {

            Player player = plugin.getServer().getPlayer(event.getPlayer().getName());
            Block block = null;
            try {
                // A holder that is not a single Chest makes the cast throw, which leaves block
                // null, so that window opens normally.
                block = ((Chest) event.getInventory().getHolder()).getBlock();
            } catch (ClassCastException ex) {
            }
            // A chest touching a gold block on any side acts as a bank.
            if (block != null && (block.getRelative(BlockFace.UP).getType() == Material.GOLD_BLOCK
                    || block.getRelative(BlockFace.DOWN).getType() == Material.GOLD_BLOCK
                    || block.getRelative(BlockFace.NORTH).getType() == Material.GOLD_BLOCK
                    || block.getRelative(BlockFace.SOUTH).getType() == Material.GOLD_BLOCK
                    || block.getRelative(BlockFace.EAST).getType() == Material.GOLD_BLOCK
                    || block.getRelative(BlockFace.WEST).getType() == Material.GOLD_BLOCK)) {

                event.getView().getTopInventory();
                // openBank shows the bank window from inside this event, and cancelling afterwards
                // stops the chest's own window from opening.
                plugin.bankMan.openBank(plugin, player.getName());
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    void onInventoryClose(InventoryCloseEvent event) {
        // The title match ignores case, so the XPBank window that openBank creates is caught here.
        if (event.getView().getTitle().equalsIgnoreCase("xpbank")) {
            Player player = plugin.getServer().getPlayer(event.getPlayer().getName());
            plugin.bankMan.closeBank(plugin, player.getName());
        }
    }
}
