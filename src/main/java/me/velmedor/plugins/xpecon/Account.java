package me.velmedor.plugins.xpecon;

import com.avaje.ebean.validation.NotNull;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Persisted as table xe_account; balance is in levels, and one level is 50 orbs.
 */
@Entity
@Table(name = "xe_account")
public class Account implements Serializable {

    @Id
    private int id;

    @NotNull
    private String playerName;

    @NotNull
    private double balance;

    public Account() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public Player getPlayer() {
        return Bukkit.getServer().getPlayer(playerName);
    }

    public void setPlayer(Player player) {
        this.playerName = player.getName();
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    //----------------
    //Special Methods:
    //----------------

    //Updates account with new balance.
    public int updateBalance(double balance) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        // Writes the row by id first and only then updates the in-memory balance, so the field
        // follows the stored value even when no row matched.
        int rowsUpdated = plugin.getDatabase().createSqlUpdate("UPDATE xe_account SET balance='" + Double.toString(balance) + "' WHERE id='" + getId() + "'").execute();
        this.balance = balance;
        return rowsUpdated;
    }

    //Returns the number of orbs stored in balance.
    public int getOrbs() {
        // Rounds down, so 1.03 levels gives 51 orbs, not 51.5; the tiny margin keeps a whole number of orbs
        // stored as levels (510 orbs as 10.2, which times 50 is 509.99...) from losing an orb.
        return (int) Math.floor(getBalance() * 50 + 1e-6);
    }

    //Sets an orbs into an equivelent blance. (1 orb = 0.02)
    public void setOrbs(int orbs) {
        // Integer orbs become levels by dividing by 50.0, so 75 orbs is stored as 1.5.
        updateBalance(orbs / 50.0);
    }

    //Deletes row in Database where ID matches.
    public int deleteRow() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        return plugin.getDatabase().createSqlUpdate("DELETE FROM xe_account WHERE id='" + getId() + "'").execute();
    }

    public static int resetAll(double balance) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        // No WHERE clause: every row in xe_account gets the same balance.
        return plugin.getDatabase().createSqlUpdate("UPDATE xe_account SET balance=" + Double.toString(balance)).execute();
    }

    public static Account getAccount(Player player) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        // Match on player_name ignores case; findUnique expects at most one row per name and
        // returns null if there is none.
        return plugin.getDatabase().find(Account.class).where().ieq("player_name", player.getName()).findUnique();
    }

    public static Account getAccount(String realName) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        return plugin.getDatabase().find(Account.class).where().ieq("player_name", realName).findUnique();
    }
}
