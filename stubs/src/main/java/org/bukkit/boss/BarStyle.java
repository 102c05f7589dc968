// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: only the style it uses.
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
