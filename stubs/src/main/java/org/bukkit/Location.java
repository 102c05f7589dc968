// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: only the type it names.
package org.bukkit;

public class Location {
}
