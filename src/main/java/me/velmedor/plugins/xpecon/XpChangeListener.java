/*
 * Routes a player's experience through the database account instead of the XP bar. At login a
 * missing account is created with 10.0 levels. Orbs the player picks up are credited to the
 * account, enchanting is paid from it, and each death drops a quarter of it as experience. After
 * each change setDisplayStatus is given the new balance so the player sees it.
 */
package me.velmedor.plugins.xpecon;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class XpChangeListener implements Listener {

    private XpEcon plugin;

    XpChangeListener(XpEcon plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    void onPlayerLogin(PlayerLoginEvent event) {

        // The same case-insensitive name match that Account.getAccount uses, so no second account
        // is made for a name differing only in case.
        Account account = plugin.getDatabase().find(Account.class).where().ieq("player_name", event.getPlayer().getName()).findUnique();
        if (account == null) {
            account = new Account();
            account.setPlayer(event.getPlayer());
            // Balances are kept in levels at 50 orbs each, so 10.0 is the 500 orbs the message
            // names.
            account.setBalance(10.0);
            plugin.getDatabase().save(account);
            event.getPlayer().sendMessage(ChatColor.GOLD + "XP account created under your name with a starting balance of 500 orbs.");
        }

    }

    @EventHandler
    void onPlayerDeath(PlayerDeathEvent event) {

        Player player = event.getEntity();
        Account account = Account.getAccount(player.getName());

        // Integer division: 510 orbs drops 127 as experience and leaves 383. Each getOrbs call
        // reads the account's balance, so the amount dropped and the amount taken come from the
        // same value.
        event.setDroppedExp(account.getOrbs() / 4);
        account.setOrbs(account.getOrbs() - (account.getOrbs() / 4));
        plugin.setDisplayStatus(account.getBalance(), player);
    }

    @EventHandler
    void onEnchantItem(EnchantItemEvent event) {
        Player player = event.getEnchanter();
        Account account = Account.getAccount(player);

        int cost = event.getExpLevelCost();

        // The balance is rounded down to whole levels before it is compared: 2.9 levels cannot pay
        // a cost of 3, while 3.0 levels can and loses 150 orbs.
        if (Math.floor(account.getBalance()) < cost) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You do not have enough exp for that enchantment!");
        } else {
            // A cost of zero leaves the player's own levels untouched, since the price is taken
            // from the account on the next line.
            event.setExpLevelCost(0);
            account.setOrbs(account.getOrbs() - (cost * 50));
            plugin.setDisplayStatus(account.getBalance(), player);

        }
    }

    @EventHandler
    void onPlayerExpChange(PlayerExpChangeEvent event) {

        int amount = event.getAmount();
        Player player = event.getPlayer();
        Account account = Account.getAccount(player.getName());
        // Setting the amount to zero keeps the orbs off the XP bar; the same number is added to
        // the account instead.
        event.setAmount(0);
        account.setOrbs(account.getOrbs() + amount);
        plugin.setDisplayStatus(account.getBalance(), player);
    }
}
