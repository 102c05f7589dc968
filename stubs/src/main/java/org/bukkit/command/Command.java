// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a command from plugin.yml and its executor.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
