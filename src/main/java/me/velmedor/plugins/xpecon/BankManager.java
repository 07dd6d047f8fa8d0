package me.velmedor.plugins.xpecon;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps per-player state for open bank windows, keyed by player name, from open until close.
 */
public class BankManager {

    private HashMap<String, Integer> openedBottles = new HashMap<String, Integer>();
    private HashMap<String, Inventory> banks = new HashMap<String, Inventory>();

    //Generates the bank contents and opens the GUI for player.
    public InventoryView openBank(XpEcon plugin, String name) {
        Player player = plugin.getServer().getPlayer(name);
        // 54 slots is a six-row chest; the "XPBank" title is what the listeners match to recognise
        // this window.
        Inventory bank = plugin.getServer().createInventory(player, 54, "XPBank");
        bank.setContents(calculateBank(plugin, name));
        InventoryView view = player.openInventory(bank);
        openedBottles.put(name, getBottles(plugin, bank));
        banks.put(name, bank);
        return view;
    }

    public void closeBank(XpEcon plugin, String name) {
        Inventory bank = banks.get(name);
        // A window of the same title that this manager did not open has nothing to write back.
        if (bank == null) {
            return;
        }
        // The bottles taken from or put into the window since it opened move the balance, so the
        // part of a level under one bottle, and any bottles past the window's 54 stacks, stay.
        int current = getBottles(plugin, bank);
        Account account = Account.getAccount(name);
        // Five bottles make one level, so a bottle is 10 orbs and taking 12 bottles takes 2.4.
        account.setOrbs(account.getOrbs() + (current - openedBottles.get(name)) * 10);
        plugin.setDisplayStatus(account.getBalance(), Bukkit.getServer().getPlayer(name));
        new Purchase();

        openedBottles.remove(name);
        banks.remove(name);

    }

    public ItemStack[] calculateBank(XpEcon plugin, String name) {

        // Example: balance 27.3 gives 136 bottles, which is two stacks of 64 and one of 8. The bank
        // shows at most the 54 stacks that its window holds.
        int bottleAmount = Math.min(getBottles(plugin, name), 54 * 64);
        int stackAmount = bottleAmount / 64;

        // One slot past the full stacks holds the remainder and stays null when the count divides
        // evenly; a full window of 54 stacks has no such slot.
        ItemStack[] inventory = new ItemStack[Math.min(stackAmount + 1, 54)];

        for (int addStack = 0; addStack < stackAmount; addStack++) {
            inventory[addStack] = new ItemStack(Material.EXP_BOTTLE, 64);
            bottleAmount -= 64;
        }
        if (bottleAmount > 0) {
            inventory[stackAmount] = new ItemStack(Material.EXP_BOTTLE, bottleAmount);
        }
        return inventory;
    }

    public int getBottles(XpEcon plugin, String name) {

        plugin.getServer().getPlayer(name);
        Account account = Account.getAccount(name);
        // Rounds down to whole bottles, so any part of a level under 0.2 is not shown in the bank.
        return (int) Math.floor(account.getBalance() * 5);

    }

    public int getBottles(XpEcon plugin, Inventory inventory) {

        // Only experience bottles are counted; anything else placed in the bank adds nothing.
        HashMap<Integer, ItemStack> inv = inventory.all(Material.EXP_BOTTLE);
        int amount = 0;

        for (ItemStack stack : inv.values()) {
            amount = amount + stack.getAmount();
        }

        return amount;
    }
}
