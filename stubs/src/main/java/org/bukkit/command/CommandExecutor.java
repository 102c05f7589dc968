// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: what runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
