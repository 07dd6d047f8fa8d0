// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * The server's clock, in ticks (20 a second), and the tasks that wait on it.
 */
public class BukkitScheduler {

    private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Tasks are keyed by the Runnable, so scheduling the same one again replaces its earlier
        // run; Bukkit runs both.
        tasks.put(task, now + delay);
        return ++lastId;
    }

    /**
     * Moves the clock on by one tick and runs the tasks that are due.
     */
    public void tick() {
        now++;
        List<Runnable> due = new ArrayList<Runnable>();
        for (Map.Entry<Runnable, Long> task : tasks.entrySet()) {
            if (task.getValue() <= now) {
                due.add(task.getKey());
            }
        }
        for (Runnable task : due) {
            tasks.remove(task);
            task.run();
        }
    }
}
