// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.plugin;

import com.avaje.ebean.EbeanServer;

/**
 * Only getDatabase, unlike Bukkit's Plugin.
 */
public interface Plugin {

    EbeanServer getDatabase();
}
