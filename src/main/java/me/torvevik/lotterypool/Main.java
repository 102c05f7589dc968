/*
 * Runs a timed lottery as a Bukkit plugin: it hooks a Vault economy, registers the /lpl command
 * and the click listener, loads playerdata.yml, and then starts repeating rounds. A repeating sync
 * task opens a round unless LotteryGUI.lotteryStart already holds "start". Opening a round resets
 * the pool, may start a boss-bar countdown, starts a duration countdown and schedules one delayed
 * draw. The draw picks a random UUID from the saved "users", pays "amount.pool" through Vault,
 * broadcasts the result and clears the shared static state. setupEconomy and initiateYAMLFiles
 * must run before the schedulers, since the draw uses econ and getPlayerData.
 */
package me.torvevik.lotterypool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import me.torvevik.lotterypool.commands.LotteryCommand;
import me.torvevik.lotterypool.listeners.ClickListener;
import me.torvevik.lotterypool.util.LotteryGUI;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {
    /**
     * Set only by setupEconomy and null until then; the draw pays the winner through it.
     */
    public static Economy econ = null;
    private File playerData;
    /**
     * In-memory view of playerdata.yml; onReload swaps in a fresh load from disk, dropping any
     * unsaved changes.
     */
    private YamlConfiguration modifyPlayerData;
    LotteryGUI lotteryGUI;
    /**
     * Rebuilt from the saved "users" list at each draw and emptied afterwards.
     */
    public ArrayList<UUID> participatedPlayers = new ArrayList<>();
    public ArrayList<Player> onlinePlayers = new ArrayList<>();
    /**
     * These public static maps each hold one countdown, in minutes, under key 1.
     */
    public static HashMap<Integer, Integer> nextDraw = new HashMap<>();
    public static HashMap<Integer, Integer> timerGet = new HashMap<>();
    public static HashMap<Integer, Integer> poolDuration = new HashMap<>();
    /**
     * Replaced with a new blue bar each time a round starts.
     */
    public static BossBar bossBar;
    /**
     * Initial delay, in ticks, of the round-starting task set up in scheduler.
     */
    public static long onServerStart;
    /**
     * Computed once when the plugin instance is built, so a later reloadConfig does not change it.
     */
    String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages-en.prefix"));

    /**
     * Re-reads the file from disk, so values saved by other code are picked up but unsaved
     * in-memory edits are lost.
     */
    public void onReload(){
        modifyPlayerData = YamlConfiguration.loadConfiguration(playerData);
    }

    @Override
    public void onEnable() {
        // Returning here means no command, listener or scheduler is set up for a disabled plugin.
        if(!setupEconomy()) {
            System.out.println(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        System.out.println(String.format("Vault is found! LOTTERY POOLS has been successfully loaded up."));
        getCommand("lpl").setExecutor(new LotteryCommand());
        Bukkit.getPluginManager().registerEvents(new ClickListener(), this);
        lotteryGUI = new LotteryGUI();
        getConfig().options().copyDefaults();
        saveDefaultConfig();
        // A failure is only printed, and start-up continues; saveDefaultConfig runs first so the
        // data folder exists for createNewFile.
        try {
            initiateYAMLFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Carry a saved pool amount over into the listener's running total, and the saved buyers
        // into this session's list, so the next purchase keeps them in users.
        if(getPlayerData().getInt("amount.pool") != 0){
            ClickListener.poolTotal += getPlayerData().getInt("amount.pool");
        }
        LotteryGUI.participated.addAll(getPlayerData().getStringList("users"));
        // NextPool only counts minutes to the next round; scheduler is what actually opens the
        // rounds.
        NextPool();
        scheduler();
    }

    /**
     * Returns true only when the Vault plugin is loaded and a provider is registered for Economy.
     */
    public boolean setupEconomy(){
        if(getServer().getPluginManager().getPlugin("Vault") == null){
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp == null){
            return false;
        }
        econ = rsp.getProvider();
        if(econ != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callers should not keep the result, since onReload replaces the object.
     */
    public YamlConfiguration getPlayerData(){
        return modifyPlayerData;
    }

    /**
     * Returns the playerdata.yml path, null until initiateYAMLFiles has run.
     */
    public File getFile(){
        return playerData;
    }

    /**
     * Finds the data folder by looking up the plugin named "LotteryPool" and creates an empty
     * playerdata.yml if none exists.
     */
    public void initiateYAMLFiles() throws IOException {
        playerData = new File(Bukkit.getServer().getPluginManager().getPlugin("LotteryPool").getDataFolder(), "playerdata.yml");
        if(!playerData.exists()){
            playerData.createNewFile();
        }
        modifyPlayerData = YamlConfiguration.loadConfiguration(playerData);
    }

    @Override
    public void onDisable() {

    }

    /**
     * Runs 1 tick after start and then every 1200 ticks, which is one minute at 20 ticks per
     * second. The counter is in minutes, starts at lotteryduration, and is published in timerGet
     * under key 1. Each round starts its own timer, which cancels itself once it reaches zero.
     */
    public void bossBarScheduler(){
        new BukkitRunnable(){
            // Both settings are read once, when this round's timer is created.
            int timer = getConfig().getInt("settings.lotteryduration");
            int bossBarAlert = getConfig().getInt("settings.bossbaralert");
            @Override
            public void run() {
                // Published before the decrement, so %time% shows the minutes left; with
                // lotteryduration 5 the runs show 5, 4, 3, 2, 1, and the sixth run, at tick 6001,
                // clears the bar.
                timerGet.put(1, timer);
                String players = String.valueOf(LotteryGUI.participated.size());
                String bossBarMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.bossbarmessage").replace("%players%", players).replace("%time%", timerGet.get(1).toString()));
                // Once the count reaches zero, this run removes players from the bar and ends the
                // timer, so it cannot empty a later round's bar.
                if(timer==0){
                    for(Player s : Bukkit.getOnlinePlayers()){
                        bossBar.removePlayer(s);
                    }
                    cancel();
                    return;
                }
                // Adding every online player on each run also shows the bar to players who joined
                // mid-round.
                for(Player s : Bukkit.getOnlinePlayers()){
                    bossBar.setTitle(bossBarMessage);
                    bossBar.addPlayer(s);
                }
                // The bar turns red once the minutes left reach bossbaralert and stays red, since
                // only a new round's bar is blue.
                if(timer<=bossBarAlert){
                    bossBar.setColor(BarColor.RED);
                }
                // After this, timerGet holds the value the next run will display.
                timerGet.clear();
                timer--;
                timerGet.put(1, timer);
            }
        }.runTaskTimer(this, 1L, 1200L);
    }

    public void schedulerLater(){
        // Each minute is counted as 1205 ticks, so with lotteryduration 5 the draw fires at tick
        // 6025, just after the boss bar's last run at 6001.
        final long lotteryDuration = (getConfig().getLong("settings.lotteryduration")*1205L);
        Random random = new Random();
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                try {
                    // A malformed entry makes UUID.fromString throw IllegalArgumentException,
                    // which ends up in the no-winner branch below.
                    for(String s : getPlayerData().getStringList("users")){
                        participatedPlayers.add(UUID.fromString(s));
                    }
                    onReload();
                    // With no participants nextInt(0) throws IllegalArgumentException, so an empty
                    // round goes to the catch block.
                    int winner = random.nextInt(participatedPlayers.size());
                    OfflinePlayer winningPlayer = Bukkit.getOfflinePlayer(participatedPlayers.get(winner));
                    // Null when the winner is offline; it is only used inside the isOnline check.
                    Player onlineWinner = Bukkit.getPlayer(participatedPlayers.get(winner));
                    // Read after onReload, so the pool comes from disk while the users came from
                    // the earlier in-memory copy.
                    int poolAmount = getPlayerData().getInt("amount.pool");
                    String lotteryEndBroadcast = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages-en.lotteryendbroadcast").replace("%player%", winningPlayer.getName()).replace("%amount%", String.valueOf(poolAmount)));
                    // Saves the value of the in-memory pool map under a key named after the
                    // winner.
                    getPlayerData().set(winningPlayer.getName(), LotteryGUI.poolAmount.get("pool"));
                    try {
                        getPlayerData().save(getFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(winningPlayer.isOnline()) {
                        if (getConfig().getBoolean("sounds.playsoundtowinner") == true) {
                            // A winnersound that is not a Sound constant skips the sound, not the payout.
                            try {
                                onlineWinner.playSound(onlineWinner.getLocation(), Sound.valueOf(getConfig().getString("sounds.winnersound")), 0.8f, 1.0f);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Same amount as poolAmount, since nothing changes amount.pool between the two
                    // reads.
                    econ.depositPlayer(winningPlayer, getPlayerData().getInt("amount.pool"));
                    Bukkit.broadcastMessage(prefix+lotteryEndBroadcast);
                    LotteryGUI.lotteryStart.clear();
                    LotteryGUI.poolAmount.clear();
                    LotteryGUI.participated.clear();
                    participatedPlayers.clear();
                    // Saves the emptied list and a zero pool, so the next round and the next
                    // start-up begin empty.
                    getPlayerData().set("users", participatedPlayers);
                    getPlayerData().set("amount.pool", "0");
                    try {
                        getPlayerData().save(getFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    onlinePlayers.clear();
                    // Kept at zero to match the saved pool, as onEnable adds the saved amount to
                    // this total.
                    ClickListener.poolTotal = 0;
                } catch (IllegalArgumentException e) {
                    // This branch clears only the in-memory collections and saves nothing to
                    // playerdata.yml.
                    String noWinnersBroadcast = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages-en.nowinnersbroadcast"));
                    Bukkit.broadcastMessage(prefix+noWinnersBroadcast);
                    LotteryGUI.lotteryStart.clear();
                    LotteryGUI.poolAmount.clear();
                    LotteryGUI.participated.clear();
                    participatedPlayers.clear();
                    // Since no one decided to participate, a winner could not be chosen.
                }
            }
        }, lotteryDuration);
    }

    /**
     * Async countdown in minutes to the next round, first ticking one minute after start; with
     * lotteryevery 3 it publishes 3, 2, 1 and then resets to 3 instead of leaving 0.
     */
    public void NextPool(){
        nextDraw.put(1, getConfig().getInt("settings.lotteryevery"));
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new Runnable() {
            int timer = getConfig().getInt("settings.lotteryevery");
            @Override
            public void run() {
            nextDraw.clear();
            timer--;
            nextDraw.put(1, timer);
            if(timer == 0){
                timer = getConfig().getInt("settings.lotteryevery");
                nextDraw.put(1, timer);
            }
            }
        }, 1200L, 1200L);
    }

    /**
     * Counts down only while a lottery is marked "start". At zero the count is cleared and the
     * timer cancels itself, since each round's start schedules another timer.
     */
    public void LotteryDuration(){
        // poolDuration starts at the full duration before the first tick lands one minute later.
        int lotteryDuration = getConfig().getInt("settings.lotteryduration");
        poolDuration.put(1, lotteryDuration);
        new BukkitRunnable() {
            int timer = getConfig().getInt("settings.lotteryduration");
            @Override
            public void run() {
                // While no round is marked "start" the count stays where it is instead of going
                // down.
                if(LotteryGUI.lotteryStart.contains("start")){
                    poolDuration.clear();
                    timer--;
                    poolDuration.put(1, timer);
                    if(timer == 0){
                        poolDuration.clear();
                        cancel();

                    }
                }
            }
        }.runTaskTimerAsynchronously(this, 1200L, 1200L);
    }

    public void scheduler(){
        boolean bossBarStatus = getConfig().getBoolean("settings.bossbar");
        // lotteryevery is in minutes; 1200 ticks make one minute at 20 ticks per second.
        final long lotteryEvery = (getConfig().getLong("settings.lotteryevery")*1200L);
        String lotteryStartBroadcast = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages-en.lotterystartbroadcast").replace("%time%", getConfig().getString("settings.lotteryduration")));
        // With onserverstart true the first round opens after 5 ticks, otherwise after one full
        // period.
        if(getConfig().getBoolean("settings.onserverstart") == true){
            onServerStart = 5;
        } else if(getConfig().getBoolean("settings.onserverstart") == false){
            onServerStart = lotteryEvery;
        }

        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // A round already running, for example one begun with forcestart, makes this
                // repeat do nothing.
                if(LotteryGUI.lotteryStart.contains("start")){

                } else{
                    bossBar = Bukkit.createBossBar("LOTTERY POOL STARTED!",
                            BarColor.BLUE, BarStyle.SOLID);
                    if(getConfig().getBoolean("sounds.playsoundonstart") == true) {
                        for (Player s : Bukkit.getOnlinePlayers()) {
                            s.playSound(s.getLocation(), Sound.valueOf(getConfig().getString("sounds.startsound")), 0.8f, 0.5f);
                        }
                    }
                    // Marked before the timers start so later repeats and forcestart skip this
                    // round; the draw clears the mark.
                    LotteryGUI.lotteryStart.add("start");
                    Bukkit.broadcastMessage(prefix+lotteryStartBroadcast);
                    // The pool map starts each round at 0.
                    LotteryGUI.poolAmount.put("pool", 0);
                    if(bossBarStatus == true){
                        bossBarScheduler();
                    }
                    // The countdowns start before the draw is scheduled, and the draw clears the
                    // round state they watch.
                    LotteryDuration();
                    schedulerLater();
                }
            }
        }, onServerStart, lotteryEvery);
    }
}
