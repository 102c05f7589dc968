// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: only the materials its menus use.
package org.bukkit;

public enum Material {
    HOPPER, DIAMOND, EMERALD, BARRIER, SKULL_ITEM, WATCH, REDSTONE, SULPHUR, PAPER
}
