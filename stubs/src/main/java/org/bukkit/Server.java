// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its folder, online players, a world of blocks, commands, plugins and clock.
 */
public class Server {

    private final File folder;
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("[to console] " + message.replaceAll("\u00A7.", ""));
        }
    };

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public File getWorldContainer() {
        return folder;
    }

    public JavaPlugin loadPlugin(File file) throws Exception {
        return JavaPluginLoader.load(this, file);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Map<String, PluginCommand> getCommandMap() {
        return commands;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Logs a player in: PlayerLoginEvent, then the player is online.
     */
    public Player join(String name) {
        // Fires only PlayerLoginEvent, which cannot refuse the player here, and no PlayerJoinEvent
        // as Bukkit does.
        Player player = new Player(name);
        pluginManager.callEvent(new PlayerLoginEvent(player));
        players.put(name.toLowerCase(), player);
        return player;
    }

    /**
     * Exact name ignoring case; Bukkit's getPlayer also takes a name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Block getBlockAt(int x, int y, int z) {
        List<Integer> position = Arrays.asList(x, y, z);
        Block block = blocks.get(position);
        if (block == null) {
            block = new Block(this, x, y, z);
            blocks.put(position, block);
        }
        return block;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // No check that size is a multiple of 9, which Bukkit requires for chest inventories.
        return new Inventory(holder, size, title);
    }

    /**
     * Runs a typed command line, "label arg ...", through the executor of the command that a plugin declares.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
