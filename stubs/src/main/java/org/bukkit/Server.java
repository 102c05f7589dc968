// Stand-in for a Minecraft server (not a real one), written for LotteryPool: players, plugin.yml commands,
// plug-ins, services and the tick scheduler, with what players are sent printed to the console.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final Path knownPlayers;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();

    /** A server in this folder; players who joined it in earlier runs are known by name. */
    public Server(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        knownPlayers = new File(folder, "players.txt").toPath();
        if (Files.exists(knownPlayers)) {
            for (String name : Files.readAllLines(knownPlayers)) {
                players.put(name, new Player(name));
            }
        }
        Bukkit.setServer(this);
    }

    /** Prints a console line with its colour codes stripped. */
    public static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void registerCommand(String name) {
        commands.put(name, new Command());
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public void join(String name) throws IOException {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name));
            Files.writeString(knownPlayers, name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        if (!online.contains(players.get(name))) {
            online.add(players.get(name));
        }
        print(name + " joined the game");
    }

    public void quit(String name) {
        if (online.remove(players.get(name))) {
            players.get(name).closeInventory();
            print(name + " left the game");
        }
    }

    public Collection<Player> getOnlinePlayers() {
        return online;
    }

    /** The online player with this name, or null. */
    public Player getPlayerExact(String name) {
        Player player = players.get(name);
        return online.contains(player) ? player : null;
    }

    public Player getPlayer(UUID id) {
        OfflinePlayer player = getOfflinePlayer(id);
        return player == null ? null : player.getPlayer();
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        // An id nobody has joined with gives null here, unlike Bukkit, whose getOfflinePlayer
        // always returns a player object.
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    /** Runs a command line such as "lpl p" as if the sender typed /lpl p. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        // A command with no executor counts as unknown here, whereas Bukkit falls back to the
        // owning plug-in as its executor.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        // The executor's result is ignored and true is returned, whereas Bukkit sends the
        // command's usage text when onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
