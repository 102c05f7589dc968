/*
 * Handles /lpl for players only: with no arguments it opens the main menu and plays the command
 * sound, "p", "pool" and "player" open other LotteryGUI menus, and "help" prints the command list.
 * Admin subcommands need lp.admin. They change the saved pool and ClickListener.poolTotal by the
 * same amount, force a round with the same steps Main.scheduler uses, or reload both config files.
 * The prefix and error messages are read from config once, when the executor is built.
 */
package me.torvevik.lotterypool.commands;

import java.io.IOException;

import me.torvevik.lotterypool.Main;
import me.torvevik.lotterypool.listeners.ClickListener;
import me.torvevik.lotterypool.util.LotteryGUI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LotteryCommand implements CommandExecutor {
    /**
     * Resolves the running plugin instance when the executor is built, which happens inside
     * Main.onEnable.
     */
    private Main m = Main.getPlugin(Main.class);
    LotteryGUI lotteryGUI = new LotteryGUI();
    ClickListener clickListener = new ClickListener();
    /**
     * These three messages are fixed at construction, so admin reload does not refresh them.
     */
    String prefix = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.prefix"));
    String noPermission = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.nopermission"));
    String invalidUsage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.invalidusage"));

    /**
     * Always returns true, as every use is answered here, so Bukkit sends no usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Null for non-players; it is only used inside the instanceof branch below.
        Player player = sender instanceof Player ? (Player) sender : null;
        if (sender instanceof Player){
            if (args.length < 1) {
                lotteryGUI.mainGUI(player);
                // The menu opens before the sound plays, so it stays open even if commandsound is
                // not a Sound constant.
                player.playSound(player.getLocation(), Sound.valueOf(m.getConfig().getString("sounds.commandsound")), .8f, .5f);
            } else if (args[0].equalsIgnoreCase("p")) {
                lotteryGUI.participateGUI(player);
            } else if (args[0].equalsIgnoreCase("pool")) {
                lotteryGUI.poolGUI(player);
            } else if (args[0].equalsIgnoreCase("player")) {
                lotteryGUI.playerGUI(player);
            } else if(args[0].equalsIgnoreCase("help")){
                player.sendMessage(ChatColor.BLUE+"__________________");
                player.sendMessage(ChatColor.GOLD+"Plugin made by Corvin.");
                player.sendMessage("");
                player.sendMessage(ChatColor.GRAY+"LOTTERY "+ChatColor.BLUE+"POOLS"+ChatColor.GRAY+" COMMANDS"+ChatColor.BLUE+" \u2193");
                player.sendMessage("");
                player.sendMessage(ChatColor.BLUE+"'/lpl'"+ChatColor.GRAY+" - opens the lottery pools GUI."+"\n "+ChatColor.BLUE+"'/lpl pool'"+ChatColor.GRAY+" - opens the pool amount GUI."+"\n "+ChatColor.BLUE+"'/lpl player'"+ChatColor.GRAY+" - opens the players GUI.");
                // The admin section, and the closing divider, appear only for lp.admin holders.
                if(player.hasPermission("lp.admin")){
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GRAY+"If you're an "+ChatColor.BLUE+"administrator, "+ChatColor.GRAY+"you should be able to see these extra commands. \u2193 ");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.BLUE+"'/lpl admin addpool <amount>'"+ChatColor.GRAY+" - adds money to the lottery pool."+"\n "+ChatColor.BLUE+"'/lpl admin removepool <amount>'"+ChatColor.GRAY+" - removes money to the lottery pool."+"\n "+ChatColor.BLUE+"'/lpl admin forcestart'"+ChatColor.GRAY+" - forces a lottery to start. (Bossbar might be bugged when this command is used.)"+"\n "+ChatColor.BLUE+"'/lpl admin reload'"+ChatColor.GRAY+" - reloads the plugin.");
                    player.sendMessage(ChatColor.BLUE+"__________________");
                }
            } else if(args[0].equalsIgnoreCase("admin")){
                if(player.hasPermission("lp.admin")){
                    // args[0] is already known to be "admin" here, so only the length check
                    // decides this branch.
                    if(args[0].equals("admin") && args.length < 2){
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+")"+ChatColor.RED+"WRONG USAGE! "+"- /lpl admin <command>");
                    } else if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("addpool") && args.length < 3) {
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+")"+ChatColor.RED+"WRONG USAGE! "+"- /lpl admin addpool <amount>");
                    } else if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("addpool") && !args[2].isEmpty()){
                        // Pool changes are accepted only while a round is marked "start".
                        if(LotteryGUI.lotteryStart.contains("start")) {
                        try {
                        // parseInt rejects non-numbers and values outside int range, such as "abc"
                        // or "3000000000", sending the error text below.
                        Integer.parseInt(args[2]);
                        int amount = Integer.valueOf(args[2]);
                        int poolAmount = m.getPlayerData().getInt("amount.pool");
                        // The saved pool and poolTotal move together; with a pool of 100, addpool
                        // 50 makes both 150.
                        m.getPlayerData().set("amount.pool", poolAmount + amount);
                        ClickListener.poolTotal += amount;
                        try {
                            m.getPlayerData().save(m.getFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        player.sendMessage(ChatColor.BLUE+"$"+amount+ChatColor.GRAY+" has been added to the lottery pool.");
                        } catch (NumberFormatException e){
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+") YOU MUST INPUT A VALID NUMBER.");
                        }
                    } else {
                            player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+") There must be an on-going lottery to use this command! ");
                        }
                    } else if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("removepool")&& args.length < 3){
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+")"+ChatColor.RED+"WRONG USAGE! "+"- /lpl admin removepool <amount>");
                    } else if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("removepool")&& !args[2].isEmpty()){
                        if(LotteryGUI.lotteryStart.contains("start")) {
                        try {
                            Integer.parseInt(args[2]);
                            int amount = Integer.valueOf(args[2]);
                            int poolAmount = m.getPlayerData().getInt("amount.pool");
                            // Nothing stops the pool going below zero; with a pool of 30,
                            // removepool 50 saves -20.
                            m.getPlayerData().set("amount.pool", poolAmount - amount);
                            ClickListener.poolTotal -= amount;
                            try {
                                m.getPlayerData().save(m.getFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.sendMessage(ChatColor.BLUE + "$" + amount + ChatColor.GRAY + " has been removed from the lottery pool.");
                        } catch (NumberFormatException e){
                            player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+") YOU MUST INPUT A VALID NUMBER.");
                        }
                    } else {
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+") There must be an on-going lottery to use this command! ");
                        }
                    } else if(args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("forcestart")){
                        // A running round keeps its own draw timer, so it is not started again.
                        if(LotteryGUI.lotteryStart.contains("start")) {
                            player.sendMessage(ChatColor.GRAY+"("+ChatColor.RED+"!"+ChatColor.GRAY+") There is already an on-going lottery! ");
                            return true;
                        }
                        // Repeats Main.scheduler's round start, except that no start sound is
                        // played.
                        final boolean bossBarStatus = m.getConfig().getBoolean("settings.bossbar");
                        String lotteryStartBroadcast = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.lotterystartbroadcast").replace("%time%", m.getConfig().getString("settings.lotteryduration")));
                        Main.bossBar = Bukkit.createBossBar("LOTTERY POOL STARTED!",
                                BarColor.BLUE, BarStyle.SOLID);
                        LotteryGUI.lotteryStart.add("start");
                        Bukkit.broadcastMessage(prefix+lotteryStartBroadcast);
                        LotteryGUI.poolAmount.put("pool", 0);
                        if(bossBarStatus == true){
                            m.bossBarScheduler();
                        }
                        m.LotteryDuration();
                        m.schedulerLater();
                    } else if(player.hasPermission("lp.reload") && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("reload")){
                        // Re-reads config.yml and then playerdata.yml from disk, dropping unsaved
                        // changes to player data.
                        m.reloadConfig();
                        m.onReload();
                        player.sendMessage(ChatColor.GRAY+"("+ChatColor.BLUE+"!"+ChatColor.GRAY+") LOTTERY POOLS has been "+ChatColor.BLUE+"reloaded.");
                    }
                } else{
                    player.sendMessage(noPermission);
                }
            } else{
                player.sendMessage(invalidUsage);
            }
        } else{
            // The console sender gets no reply; the text goes only to standard output.
            System.out.println("Error! You must be a player to perform this action.");
        }
        return true;
    }
}
