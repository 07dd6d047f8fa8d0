// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.command;

/**
 * A command that a plugin declares in its plugin.yml, run by the executor that the plugin sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No enabled or permission test, and a false result sends no usage message, unlike Bukkit.
        return executor.onCommand(sender, this, label, args);
    }
}
