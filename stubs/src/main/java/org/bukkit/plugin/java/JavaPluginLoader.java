// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebean.config.dbplatform.SQLitePlatform;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.sqlite.SQLiteDataSource;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plugin jar (or classes folder) as the server does, from the plugin.yml inside it.
 */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    public static JavaPlugin load(Server server, File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        Map<String, Object> description;
        InputStream in = loader.findResource("plugin.yml").openStream();
        try {
            description = new Yaml().load(in);
        } finally {
            in.close();
        }
        String name = (String) description.get("name");
        // Bukkit rejects a main class that is not a JavaPlugin with its own plugin error; here the
        // cast simply fails.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        EbeanServer database = null;
        if (Boolean.TRUE.equals(description.get("database"))) {
            database = openDatabase(server, name, plugin, loader);
        }
        plugin.init(server, database);
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        if (commands != null) {
            for (Object command : commands.keySet()) {
                // Only command names are registered; unlike Bukkit, aliases in plugin.yml are
                // ignored.
                server.getCommandMap().put(command.toString().toLowerCase(), new PluginCommand());
            }
        }
        server.getPluginManager().addPlugin(name, plugin);
        // Bukkit loads and enables a plugin in separate steps, while this stub enables it at once.
        plugin.onEnable();
        System.out.println("Enabled " + name + " " + description.get("version"));
        return plugin;
    }

    /**
     * An Ebean server over SQLite at plugins/NAME/NAME.db below the server's folder.
     */
    private static EbeanServer openDatabase(Server server, String name, JavaPlugin plugin, ClassLoader loader) {
        File folder = new File(server.getWorldContainer(), "plugins" + File.separator + name);
        folder.mkdirs();
        SQLiteDataSource dataSource = new SQLiteDataSource();
        dataSource.setUrl("jdbc:sqlite:" + new File(folder, name + ".db").getPath());
        SQLitePlatform platform = new SQLitePlatform();
        // SQLite numbers an integer primary key by itself and refuses "integer AUTOINCREMENT primary key".
        platform.getDbDdlSyntax().setIdentity("");
        ServerConfig config = new ServerConfig();
        config.setName(name);
        config.setDataSource(dataSource);
        config.setDatabasePlatform(platform);
        config.setClasses(plugin.getDatabaseClasses());
        config.setRegister(false);
        config.setDefaultServer(false);
        // Ebean defines its entity subclasses in the context class loader.
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            return EbeanServerFactory.create(config);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
