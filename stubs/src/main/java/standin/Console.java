// Stand-in for the Minecraft server (not the real one): its console, driven one line an action.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * java -jar bukkit-standin.jar [plugin.jar ...]: loads the plugins (or every jar in ./plugins), then runs the lines of
 * standard input on the server's thread between ticks, 20 ticks a second.
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]);
        }
        if (args.length == 0) {
            jars = new File("plugins").listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jar");
                }
            });
        }
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(jar);
        }
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.add(line);
                    }
                } catch (Exception ex) {
                    System.out.println(ex);
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        int wait = 0;
        while (true) {
            server.getScheduler().tick();
            String line;
            while (wait == 0 && (line = lines.poll()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("stop")) {
                    server.getPluginManager().disablePlugins();
                    System.exit(0);
                } else if (words[0].equals("wait")) {
                    wait = Integer.parseInt(words[1]);
                } else if (!words[0].isEmpty()) {
                    try {
                        run(server, line.trim(), words);
                    } catch (Exception ex) {
                        System.out.println("could not do '" + line + "': " + ex);
                    }
                }
            }
            wait = Math.max(0, wait - 1);
            Thread.sleep(50);
        }
    }

    private static void run(Server server, String line, String[] words) {
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        if (words[0].equals("join")) {
            server.join(words[1]);
        } else if (words[0].equals("op")) {
            player.setOp(true);
        } else if (words[0].equals("cmd")) {
            server.dispatchCommand(player, line.split("\\s+", 3)[2]);
        } else if (words[0].equals("console")) {
            server.dispatchCommand(server.getConsoleSender(), line.split("\\s+", 2)[1]);
        } else if (words[0].equals("exp")) {
            PlayerExpChangeEvent event = call(new PlayerExpChangeEvent(player, Integer.parseInt(words[2])));
            System.out.println("experience left on the event: " + event.getAmount());
        } else if (words[0].equals("die")) {
            PlayerDeathEvent event = call(new PlayerDeathEvent(player, 0));
            System.out.println("dropped experience: " + event.getDroppedExp());
        } else if (words[0].equals("enchant")) {
            EnchantItemEvent event = call(new EnchantItemEvent(player, Integer.parseInt(words[2])));
            System.out.println(event.isCancelled() ? "enchanting cancelled" : "level cost: " + event.getExpLevelCost());
        } else if (words[0].equals("bottle")) {
            ExpBottleEvent event = call(new ExpBottleEvent(3 + new Random().nextInt(9)));
            System.out.println("bottle experience: " + event.getExperience());
        } else if (words[0].equals("block")) {
            server.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                    .setType(Material.valueOf(words[4].toUpperCase()));
        } else if (words[0].equals("open")) {
            player.openInventory(server.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                    Integer.parseInt(words[4])).getInventory());
            show(player);
        } else if (words[0].equals("slot")) {
            int amount = Integer.parseInt(words[4]);
            player.getOpenInventory().getTopInventory().setItem(Integer.parseInt(words[2]),
                    amount == 0 ? null : new ItemStack(Material.valueOf(words[3].toUpperCase()), amount));
            show(player);
        } else if (words[0].equals("close")) {
            player.closeInventory();
        } else {
            System.out.println("unknown line: " + line);
        }
    }

    private static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    private static void show(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println(player.getName() + " has no window open");
            return;
        }
        StringBuilder stacks = new StringBuilder();
        for (ItemStack stack : view.getTopInventory().getContents()) {
            if (stack != null) {
                stacks.append(" [").append(stack).append(']');
            }
        }
        System.out.println(player.getName() + " sees " + view.getTitle() + ":" + stacks);
    }
}
