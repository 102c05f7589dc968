/*
 * Builds four chest menus and opens them for a player: a main menu, a ticket menu, a pool-amount
 * menu and a participant list. All four share one title, which ClickListener matches before
 * telling the menus apart only by the clicked item's material. The static participated, poolAmount
 * and lotteryStart collections are state shared with ClickListener, which fills the first two on
 * purchase. The menus read them along with the plugin's player data file and Main's nextDraw and
 * poolDuration. Config values are read into fields when an instance is built, and each method
 * rebuilds its items on every call.
 */
package me.torvevik.lotterypool.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import me.torvevik.lotterypool.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class LotteryGUI {
	private Main m = Main.getPlugin(Main.class);
	
	/**
	 * UUID strings of players who bought a ticket; ClickListener appends to it and saves the whole
	 * list under "users", and mainGUI shows its size as the participant count.
	 */
	public static ArrayList<String> participated = new ArrayList<>();
	/**
	 * Carries the pool total under the single key "pool"; poolGUI takes a missing key to mean no
	 * pool is running.
	 */
	public static HashMap<String, Integer> poolAmount = new HashMap<>();
	/**
	 * A lottery counts as running only while this list contains the string "start"; participateGUI
	 * and ClickListener both test for it before allowing a purchase.
	 */
	public static ArrayList<String> lotteryStart = new ArrayList<>();
	
	/**
	 * Price and tax are read once per instance; a ticket costs their sum, so price 100 and tax 10
	 * need a balance of at least 110.
	 */
	public int lotteryPrice = m.getConfig().getInt("settings.lotteryprice");
	
	/**
	 * Symbol plus price, e.g. "$" and 100 give "$100". currencySymbol is the bare symbol, used
	 * as a prefix for other amounts.
	 */
	public String lotteryCurrency = m.getConfig().getString("settings.lotterycurrency") + lotteryPrice;
	public String currencySymbol = m.getConfig().getString("settings.lotterycurrency");
	
	public int taxAmount = m.getConfig().getInt("settings.taxamount");
	
	/**
	 * Static, so shared by every instance; playerGUI resets it to 0 on each call and uses it as
	 * the next free slot.
	 */
	public static int slot;
	
	public static HashMap<Player, ArrayList> chooseNumber = new HashMap<>();
	public static LinkedHashMap<Player, ArrayList> fourDigits = new LinkedHashMap<>();
		
	/**
	 * Places buy at slot 0, pool at 4, player list at 8 and the next-draw watch at 22 in a 27-slot
	 * menu. ClickListener maps the hopper, diamond and head to lpl subcommands, while the watch
	 * only has its click cancelled.
	 */
	public void mainGUI(Player player) {
		ArrayList<String> participateLore = new ArrayList<>();
		participateLore.add(" ");
		participateLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to register");
		participateLore.add(ChatColor.GRAY + "for the current LOTTERY " + ChatColor.BLUE + "POOL.");

		ArrayList<String> poolLore = new ArrayList<>();
		poolLore.add(" ");
		poolLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to view");
		poolLore.add(ChatColor.GRAY + "the total LOTTERY " + ChatColor.BLUE + "POOL.");
		
		ArrayList<String> playerSkullLore = new ArrayList<>();
		playerSkullLore.add(" ");
		playerSkullLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to view the participants");
		playerSkullLore.add(ChatColor.GRAY + "of the LOTTERY " + ChatColor.BLUE + "POOL.");
		playerSkullLore.add(" ");
		// Counts the in-memory participated list, not the saved "users" list that playerGUI shows.
		playerSkullLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + participated.size() + ChatColor.GRAY + ") "
				+ "players currently participating.");

		ArrayList<String> nextPoolLore = new ArrayList<>();
		nextPoolLore.add(" ");
		nextPoolLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "NEXT POOL" + ChatColor.GRAY + " is in " 
				+ ChatColor.BLUE + Main.nextDraw.get(1) + ChatColor.GRAY + " MINUTE(S)");
		
		Inventory lMainGUI = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + " → " 
				+ "LOTTERY" + ChatColor.BLUE + " POOL " + ChatColor.DARK_GRAY + "MENU");
		
		ItemStack participate = new ItemStack(Material.HOPPER);
		ItemMeta participateMeta = participate.getItemMeta();
		participateMeta.setLore(participateLore);
		participateMeta.setDisplayName(ChatColor.BLUE + "BUY LOTTERY");
		participate.setItemMeta(participateMeta);
		
		ItemStack poolCheck = new ItemStack(Material.DIAMOND);
		ItemMeta poolCheckMeta = poolCheck.getItemMeta();
		poolCheckMeta.setLore(poolLore);
		poolCheckMeta.setDisplayName(ChatColor.BLUE + "CHECK POOL AMOUNT");
		poolCheck.setItemMeta(poolCheckMeta);
		
		// Damage value 3 selects the player-head variant of SKULL_ITEM, here showing the viewing
		// player's own head.
		ItemStack playerSkull = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta playerSkullMeta = (SkullMeta) playerSkull.getItemMeta();
		playerSkullMeta.setOwningPlayer(player.getPlayer());
		playerSkullMeta.setDisplayName(ChatColor.BLUE + "PLAYER LIST");
		playerSkullMeta.setLore(playerSkullLore);
		playerSkull.setItemMeta(playerSkullMeta);
		
		ItemStack nextPool = new ItemStack(Material.WATCH);
		ItemMeta nextPoolMeta = nextPool.getItemMeta();
		nextPoolMeta.setDisplayName(ChatColor.BLUE + "NEXT POOL");
		nextPoolMeta.setLore(nextPoolLore);
		nextPool.setItemMeta(nextPoolMeta);
		
		lMainGUI.setItem(0, participate);
		lMainGUI.setItem(4, poolCheck);
		lMainGUI.setItem(8, playerSkull);
		lMainGUI.setItem(22, nextPool);
		
		player.openInventory(lMainGUI);
		
	}
	
	/**
	 * Fills only two of 27 slots: the back barrier at 9, which ClickListener answers by reopening
	 * mainGUI, and a status item at 17.
	 */
	public void participateGUI(Player player) {

		ArrayList<String> enoughMoneyLore = new ArrayList<>();
		enoughMoneyLore.add(" ");
		enoughMoneyLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to purchase a lottery ticket");
		enoughMoneyLore.add(ChatColor.GRAY + "the price currently is, " + ChatColor.BLUE + lotteryCurrency);
		enoughMoneyLore.add(ChatColor.GRAY + "the lottery tax is, " + ChatColor.BLUE + currencySymbol + taxAmount);
				
		ArrayList<String> notEnoughMoneyLore = new ArrayList<>();
		notEnoughMoneyLore.add(" ");
		notEnoughMoneyLore.add(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") "
				+ ChatColor.RED + "YOU DO NOT HAVE ENOUGH MONEY FOR A LOTTERY TICKET!");
		notEnoughMoneyLore.add(ChatColor.GRAY + "the price currently is, " + ChatColor.RED + lotteryCurrency);
		notEnoughMoneyLore.add(ChatColor.GRAY + "the lottery tax is, " + ChatColor.RED + currencySymbol + taxAmount);
		
		ArrayList<String> participatedLore = new ArrayList<>();
		participatedLore.add(" ");
		participatedLore.add(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") "
				+ ChatColor.RED + "YOU HAVE ALREADY PARTICIPATED!");

		ArrayList<String> goBackLore = new ArrayList<>();
		goBackLore.add(" ");
		goBackLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to go back to "
				+ "the previous page.");
		
		Inventory lParticipateGUI = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + " → " 
				+ "LOTTERY" + ChatColor.BLUE + " POOL " + ChatColor.DARK_GRAY + "MENU");
		
		// Checked in order. A UUID already saved in "users" gives a redstone already-participated
		// error, and no "start" marker gives sulphur. A balance covering price plus tax gives the
		// emerald that ClickListener treats as a purchase, and anything else gives a redstone
		// money error. ClickListener repeats these checks on click, adding the in-memory
		// participated list.
		ItemStack checkMoney;
		if (m.getPlayerData().getStringList("users").contains(player.getUniqueId().toString())) {
			checkMoney = new ItemStack(Material.REDSTONE);
			ItemMeta checkMoneyMeta = checkMoney.getItemMeta();
			checkMoneyMeta.setDisplayName(ChatColor.RED + "ERROR!");
			checkMoneyMeta.setLore(participatedLore);
			checkMoney.setItemMeta(checkMoneyMeta);
		} else if (!lotteryStart.contains("start")) {
			checkMoney = new ItemStack(Material.SULPHUR);
			ItemMeta checkMoneyMeta = checkMoney.getItemMeta();
			checkMoneyMeta.setDisplayName(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") " 
					+ ChatColor.RED + "THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.");
			checkMoney.setItemMeta(checkMoneyMeta);
		} else if (Main.econ.has(player, lotteryPrice + taxAmount) 
				&& lotteryStart.contains("start")) {
			checkMoney = new ItemStack(Material.EMERALD);
			ItemMeta checkMoneyMeta = checkMoney.getItemMeta();
			checkMoneyMeta.setDisplayName(ChatColor.GREEN + "PARTICIPATE NOW!");
			checkMoneyMeta.setLore(enoughMoneyLore);
			checkMoney.setItemMeta(checkMoneyMeta);
		} else {
			checkMoney = new ItemStack(Material.REDSTONE);
			ItemMeta checkMoneyMeta = checkMoney.getItemMeta();
			checkMoneyMeta.setDisplayName(ChatColor.RED + "ERROR!");
			checkMoneyMeta.setLore(notEnoughMoneyLore);
			checkMoney.setItemMeta(checkMoneyMeta);
		}
		
		ItemStack goBackButton = new ItemStack(Material.BARRIER);
		ItemMeta goBackButtonMeta = goBackButton.getItemMeta();
		goBackButtonMeta.setDisplayName(ChatColor.RED + "GO BACK");
		goBackButtonMeta.setLore(goBackLore);
		goBackButton.setItemMeta(goBackButtonMeta);
		
		lParticipateGUI.setItem(9, goBackButton);
		lParticipateGUI.setItem(17, checkMoney);
		
		player.openInventory(lParticipateGUI);
	}
	
	/**
	 * A 9-slot menu with back at 0, the pool amount at 7 and the time left at 8.
	 */
	public void poolGUI(Player player) {
		ArrayList<String> poolLore = new ArrayList<>();
		// The amount comes from "amount.pool" in the data file, while whether it is shown at all
		// depends on the in-memory poolAmount map checked below.
		poolLore.add(ChatColor.GRAY + currencySymbol + m.getPlayerData().getInt("amount.pool"));
		
		ArrayList<String> goBackLore = new ArrayList<>();
		goBackLore.add(" ");
		goBackLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "LEFT CLICK" + ChatColor.GRAY + " to go back to "
				+ "the previous page.");
		
		ArrayList<String> poolTimeLore = new ArrayList<>();
		poolTimeLore.add(" ");
		poolTimeLore.add(ChatColor.GRAY + "(" + ChatColor.BLUE + "!" + ChatColor.GRAY + ") "
				+ ChatColor.BLUE + "CURRENT POOL" + ChatColor.GRAY + " ends in " 
				+ ChatColor.BLUE + Main.poolDuration.get(1) + ChatColor.GRAY + " MINUTE(S)");
		
		ArrayList<String> noPoolTimeLore = new ArrayList<>();
		noPoolTimeLore.add(" ");
		noPoolTimeLore.add(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") "
				+ ChatColor.RED + "THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.");
		
		Inventory iPoolGUI = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + " → " 
				+ "LOTTERY" + ChatColor.BLUE + " POOL " + ChatColor.DARK_GRAY + "MENU");
		
		ItemStack checkPool;
		// Until a purchase fills the "pool" key, the sulphur placeholder shows in place of the
		// amount.
		if (poolAmount.get("pool") != null) {
			checkPool = new ItemStack(Material.PAPER);
			ItemMeta checkPoolMeta = checkPool.getItemMeta();
			checkPoolMeta.setDisplayName(ChatColor.RED + "LOTTERY POOL AMOUNT - ");
			checkPoolMeta.setLore(poolLore);
			checkPool.setItemMeta(checkPoolMeta);
		} else {
			checkPool = new ItemStack(Material.SULPHUR);
			ItemMeta checkPoolMeta = checkPool.getItemMeta();
			checkPoolMeta.setDisplayName(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") " 
					+ ChatColor.RED + "THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.");
			checkPool.setItemMeta(checkPoolMeta);
		}
		
		ItemStack goBackButton = new ItemStack(Material.BARRIER);
		ItemMeta goBackButtonMeta = goBackButton.getItemMeta();
		goBackButtonMeta.setDisplayName(ChatColor.RED + "GO BACK");
		goBackButtonMeta.setLore(goBackLore);
		goBackButton.setItemMeta(goBackButtonMeta);
		
		ItemStack poolTime;
		// Both branches show a watch; when entry 1 of poolDuration is null only the name changes,
		// to the no-pool notice, and no lore is set.
		if (Main.poolDuration.get(1) != null) {
			poolTime = new ItemStack(Material.WATCH);
			ItemMeta poolTimeMeta = poolTime.getItemMeta();
			poolTimeMeta.setDisplayName(ChatColor.BLUE + "POOL DURATION");
			poolTimeMeta.setLore(poolTimeLore);
			poolTime.setItemMeta(poolTimeMeta);
		} else {
			poolTime = new ItemStack(Material.WATCH);
			ItemMeta poolTimeMeta = poolTime.getItemMeta();
			poolTimeMeta.setDisplayName(ChatColor.GRAY + "(" + ChatColor.RED + "!" + ChatColor.GRAY + ") " 
					+ ChatColor.RED + "THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.");
			poolTime.setItemMeta(poolTimeMeta);
		}
		
		iPoolGUI.setItem(0, goBackButton);
		iPoolGUI.setItem(7, checkPool);
		iPoolGUI.setItem(8, poolTime);
		
		player.openInventory(iPoolGUI);
	}
	
	public void playerGUI(Player player) {
		// 54 slots, six rows. Heads fill from slot 0 in the saved list's order, and buyers past the
		// 54th get none.
		Inventory iPlayerGUI = Bukkit.createInventory(null, 54, ChatColor.DARK_GRAY + " → " 
				+ "LOTTERY" + ChatColor.BLUE + " POOL " + ChatColor.DARK_GRAY + "MENU");
		
		ItemStack playerSkull = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta playerSkullMeta = (SkullMeta) playerSkull.getItemMeta();
		
		slot = 0;
		
		// Entries are read from the data file and must be UUID strings, since UUID.fromString
		// throws IllegalArgumentException otherwise.
		for (String s : m.getPlayerData().getStringList("users")) {
			if (slot == iPlayerGUI.getSize()) {
				break;
			}
			OfflinePlayer participant = Bukkit.getOfflinePlayer(UUID.fromString(s));
			// One stack and meta are reused for every head, each pass overwriting owner and name
			// before the stack goes into the next slot.
			playerSkullMeta.setOwningPlayer(participant);
			// OfflinePlayer.getName can return null for a player the server has no record of.
			playerSkullMeta.setDisplayName(participant.getName());
			playerSkull.setItemMeta(playerSkullMeta);
			iPlayerGUI.setItem(slot, playerSkull);

			slot++;
		}
		player.openInventory(iPlayerGUI);
	}
	
}
