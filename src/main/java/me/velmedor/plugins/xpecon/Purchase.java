/*
 * Database entity for the xe_purchase table, recording a transfer as buyer and seller names, an
 * amount, a timestamp in milliseconds and a description. Names are kept as plain strings and
 * turned into online players only when asked for. deleteRow removes the entity's row directly
 * through the plugin's database.
 */
package me.velmedor.plugins.xpecon;

import com.avaje.ebean.validation.NotNull;

import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

@Entity
@Table(name = "xe_purchase")
public class Purchase implements Serializable {

    @Id
    private int id;

    @NotNull
    private String buyerName;

    @NotNull
    private String sellerName;

    @NotNull
    private double purchase;

    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives in setTime; getTime turns it
     * into readable text.
     */
    @NotNull
    private long timestmp;

    @NotNull
    private String descr;

    public Purchase() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    /**
     * Looks the stored name up among players online now, so this is null while the buyer is
     * offline.
     */
    public Player getBuyer() {
        return Bukkit.getServer().getPlayer(buyerName);
    }

    /**
     * Keeps only the player's name, so getBuyer can find the player again only while that player
     * is online.
     */
    public void setBuyer(Player player) {
        this.buyerName = player.getName();
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public Player getSeller() {
        return Bukkit.getServer().getPlayer(sellerName);
    }

    public void setSeller(Player player) {
        this.sellerName = player.getName();
    }

    public double getPurchase() {
        return purchase;
    }

    public void setPurchase(double purchase) {
        this.purchase = purchase;
    }

    public long getTimestmp() {
        return timestmp;
    }

    public void setTimestmp(long timestmp) {
        this.timestmp = timestmp;
    }

    public void setTime() {
        this.timestmp = System.currentTimeMillis();
    }

    /**
     * Formats in the JVM's default time zone and locale: weekday, month and day, year, the word
     * at, then the time on a 24-hour clock.
     */
    public String getTime() {
        Date time = new Date(timestmp);
        Format formatter = new SimpleDateFormat("EEE MMM dd, yyyy 'at' HH:mm:ss");
        return formatter.format(time);
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Deletes by id through the database of the plugin registered as XPecon and returns the rows
     * removed, which is 0 when no row has this id.
     */
    public int deleteRow() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("XPecon");
        return plugin.getDatabase().createSqlUpdate("DELETE FROM xe_purchase WHERE id='" + getId() + "'").execute();
    }


}
