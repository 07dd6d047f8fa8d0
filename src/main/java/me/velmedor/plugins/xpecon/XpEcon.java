/*
 * Enables XPecon: makes sure the Account and Purchase tables exist, then registers the experience
 * and bank listeners and the /xp executor. Each of these is given this plugin, so it can reach the
 * database, the shared bankMan and the pending confirmations. The plugin also shows a balance,
 * counted in levels, on a player's level number and bar.
 */
package me.velmedor.plugins.xpecon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.persistence.PersistenceException;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class XpEcon extends JavaPlugin {

    BankManager bankMan = new BankManager();

    // Player name to the action waiting for that player's confirmation, such as "DELETE-Bob".
    HashMap<String, String> confirmation = new HashMap<String, String>();

    @Override
    public List<Class<?>> getDatabaseClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        classes.add(Account.class);
        classes.add(Purchase.class);
        return classes;
    }

    @Override
    public void onEnable() {
        // A first query that fails means the tables are not there yet.
        try {
            getDatabase().find(Account.class).findRowCount();
        } catch (PersistenceException ex) {
            // Runs only when that first query fails, so rows already stored survive a restart.
            installDDL();
        }
        getServer().getPluginManager().registerEvents(new XpChangeListener(this), this);
        getServer().getPluginManager().registerEvents(new XpBankListener(this), this);
        getCommand("xp").setExecutor(new XpCommand(this));
    }

    //Shows a balance in levels on the bar: whole levels as the level, the rest as the bar's progress.
    public void setDisplayStatus(double balance, Player player) {
        // For 10.5 this gives level 10 and bar 0.5; for -0.5 it gives level -1 and bar 0.5.
        player.setLevel((int) Math.floor(balance));
        player.setExp((float) (balance - Math.floor(balance)));
    }
}
