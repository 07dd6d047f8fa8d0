// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.event;

/**
 * No getHandlers, which every Bukkit event must provide.
 */
public abstract class Event {
}
