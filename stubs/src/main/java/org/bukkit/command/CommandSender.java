// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.command;

/**
 * No getServer or permission checks, unlike Bukkit.
 */
public interface CommandSender {

    String getName();

    boolean isOp();

    void sendMessage(String message);
}
