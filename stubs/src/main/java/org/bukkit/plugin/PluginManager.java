// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The enabled plugins, by name, and their listeners.
 */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addPlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.onDisable();
        }
        plugins.clear();
        listeners.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored, so listeners are not tied to it as in Bukkit.
        listeners.add(listener);
    }

    /**
     * Calls every @EventHandler method whose parameter takes this event.
     */
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        // A handler's exception reaches the caller; Bukkit logs it and goes on.
                        throw new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
    }
}
