// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Empty, unlike Bukkit's HumanEntity.
 */
public interface HumanEntity extends CommandSender {
}
