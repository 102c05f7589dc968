// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a player of the stand-in server; what they are sent, hear and see is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory inventory;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
        // As a server in offline mode does: the same name has the same id in every run.
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        inventory = new Inventory(36, name + "'s inventory");
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public void sendMessage(String message) {
        Server.print("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** The console grants a permission. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Server.print("[sound " + name + "] " + sound);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Server.print("[menu " + name + "] " + inventory);
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            Server.print("[menu closed " + name + "]");
        }
    }

    /** The player's own inventory. */
    public Inventory getInventory() {
        return inventory;
    }

    /** The menu this player has open, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public String toString() {
        return name;
    }
}
