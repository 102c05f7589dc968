// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a player or the console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
