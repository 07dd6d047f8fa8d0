// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * A titled row of slots; an empty slot holds null.
 */
public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        ItemStack[] next = new ItemStack[items.length];
        // A longer array throws ArrayIndexOutOfBoundsException here; Bukkit throws
        // IllegalArgumentException.
        System.arraycopy(contents, 0, next, 0, contents.length);
        items = next;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<Integer, ItemStack>();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null && items[slot].getType() == material) {
                found.put(slot, items[slot]);
            }
        }
        return found;
    }
}
