// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a plug-in's name from its plugin.yml.
package org.bukkit.plugin;

public class PluginDescriptionFile {
    private final String name;

    public PluginDescriptionFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
