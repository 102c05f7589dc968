// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: it passes no flag.
package org.bukkit.boss;

public enum BarFlag {
}
