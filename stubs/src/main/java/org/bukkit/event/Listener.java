// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
