// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.plugin.java;

import java.util.ArrayList;
import java.util.List;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * A plugin's main class; JavaPluginLoader creates it and hands it the server and its database.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private EbeanServer database;

    void init(Server server, EbeanServer database) {
        this.server = server;
        this.database = database;
    }

    public Server getServer() {
        return server;
    }

    public EbeanServer getDatabase() {
        return database;
    }

    /**
     * Unlike Bukkit, which lowercases the name and returns null for a command owned by another
     * plugin, this stub passes the name through unchanged.
     */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public List<Class<?>> getDatabaseClasses() {
        return new ArrayList<Class<?>>();
    }

    /**
     * Creates the tables of getDatabaseClasses() with Ebean's DDL generator.
     */
    protected void installDDL() {
        DdlGenerator generator = ((SpiEbeanServer) database).getDdlGenerator();
        generator.runScript(false, generator.generateCreateDdl());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
