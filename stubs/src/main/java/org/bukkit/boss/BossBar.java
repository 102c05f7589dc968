// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: the bar above players' screens; it is printed when it changes.
package org.bukkit.boss;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BossBar {
    private final Set<Player> players = new LinkedHashSet<>();
    private String title;
    private BarColor color;

    public BossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            this.title = title;
            show();
        }
    }

    public void setColor(BarColor color) {
        if (color != this.color) {
            this.color = color;
            show();
        }
    }

    public void addPlayer(Player player) {
        if (players.add(player)) {
            show();
        }
    }

    public void removePlayer(Player player) {
        if (players.remove(player)) {
            show();
        }
    }

    private void show() {
        Server.print("[bossbar] " + title + " (" + color + ") " + players);
    }
}
