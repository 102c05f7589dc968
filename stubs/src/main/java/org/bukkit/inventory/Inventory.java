// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a chest menu; it holds copies of the stacks put in it.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    /** Puts the stack in the first empty slot. */
    public void addItem(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                setItem(slot, item);
                return;
            }
        }
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item.clone();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** The title, then a line for each filled slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append("\n  slot ").append(slot).append(": ").append(items[slot]);
            }
        }
        return text.toString();
    }
}
