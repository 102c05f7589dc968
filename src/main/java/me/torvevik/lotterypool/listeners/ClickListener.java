/*
 * Handles clicks in the lottery menus that LotteryGUI opens, recognizing them by their shared
 * title and choosing an action from the clicked item's material: an lpl subcommand, a return to
 * the main menu, or a ticket purchase. A purchase charges price plus tax and adds only the price
 * to the static poolTotal. It then records the buyer in LotteryGUI's shared collections and saves
 * both to the plugin's player data file.
 */
package me.torvevik.lotterypool.listeners;

import java.io.IOException;

import me.torvevik.lotterypool.Main;
import me.torvevik.lotterypool.util.LotteryGUI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ClickListener implements Listener {
	LotteryGUI lotteryGUI = new LotteryGUI();
	
	private Main m = Main.getPlugin(Main.class);
	
	String prefix = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.prefix"));
	
	/**
	 * Static running total, shared by every instance and copied into LotteryGUI.poolAmount under
	 * "pool" after each purchase.
	 */
	public static int poolTotal;
	
	/**
	 * Read once, when the listener is constructed.
	 */
	public int lotteryPrice = m.getConfig().getInt("settings.lotteryprice");
	
	public String lotteryCurrency = m.getConfig().getString("settings.lotterycurrency") + lotteryPrice;
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player player = ((Player) e.getWhoClicked());
		// This title must match the one LotteryGUI gives every menu character for character. The
		// open menu is checked, as a click outside the window has no clicked inventory.
		if (ChatColor.translateAlternateColorCodes('&', 
				e.getInventory().getTitle()).equals(ChatColor.DARK_GRAY + " → " 
				+ "LOTTERY" + ChatColor.BLUE + " POOL " + ChatColor.DARK_GRAY + "MENU") && e.getCurrentItem() != null) {
			// In the player's own inventory no click is a menu action, and only a shift-click, which
			// would move the item into the menu, is cancelled.
			if (!e.getInventory().equals(e.getClickedInventory())) {
				if (e.isShiftClick()) {
					e.setCancelled(true);
				}
				return;
			}
			e.setCancelled(true);
			// Every menu has the same title, so the material alone picks the action. A back
			// barrier works from any menu, and a head in the player list runs "lpl player" just
			// like the main menu's head. Items with no branch here only have the click cancelled.
			Material itemType = e.getCurrentItem().getType();
				if (itemType.equals(Material.HOPPER)) {
				Bukkit.dispatchCommand(player, "lpl p");
				// Sound.valueOf throws IllegalArgumentException if the configured name is not a
				// Sound constant.
				player.playSound(player.getLocation(), 
						Sound.valueOf(m.getConfig().getString("sounds.opensound")), 0.8f, 0.5f);
				} else if(itemType.equals(Material.DIAMOND)) {
					m.onReload();
					Bukkit.dispatchCommand(player, "lpl pool");
					player.playSound(player.getLocation(), 
							Sound.valueOf(m.getConfig().getString("sounds.opensound")), 0.8f, 0.5f);
				} else if(itemType.equals(Material.EMERALD)) {
					String participateBroadcast = ChatColor.translateAlternateColorCodes('&', 
							m.getConfig().getString("messages-en.participatebroadcast").replace("%player%", player.getName())
							.replace("%taxamount%", m.getConfig().getString("settings.taxamount")));
					int taxamount = m.getConfig().getInt("settings.taxamount");
					// Already saved in "users", already in this run's participated list, or no
					// "start" marker: the menu just closes with no message.
					if (m.getPlayerData().getStringList("users").contains(player.getUniqueId().toString())
							|| LotteryGUI.participated.contains(player.getUniqueId().toString())
							|| !LotteryGUI.lotteryStart.contains("start")) {
						player.closeInventory();
					} else if (Main.econ.has(player, lotteryPrice + taxamount)) {
						// With price 100 and tax 10, 110 is withdrawn and poolTotal rises by 100.
						Main.econ.withdrawPlayer(player, lotteryPrice + taxamount);
						poolTotal += lotteryPrice;
						LotteryGUI.poolAmount.put("pool", poolTotal);
						m.getPlayerData().set("amount", LotteryGUI.poolAmount);
						LotteryGUI.participated.add(player.getUniqueId().toString());
						m.getPlayerData().set("users", LotteryGUI.participated);
						try {
							// Saved once, after both "amount" and "users" are set; an IOException
							// is only printed, so the in-memory lists and the withdrawal stand.
							m.getPlayerData().save(m.getFile());
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						player.playSound(player.getLocation(), 
								Sound.valueOf(m.getConfig().getString("sounds.buysound")), 0.8f, 0.5f);
						Bukkit.broadcastMessage(prefix + participateBroadcast);
						player.closeInventory();
					} else {
						player.sendMessage("You do not have enough money, check again!");
						player.closeInventory();
					}
				} else if(itemType.equals(Material.BARRIER)) {
					lotteryGUI.mainGUI(player);
				} else if(itemType.equals(Material.SKULL_ITEM)) {
					player.playSound(player.getLocation(), 
							Sound.valueOf(m.getConfig().getString("sounds.opensound")), 0.8f, 0.5f);
					Bukkit.dispatchCommand(player, "lpl player");
				}
		}
	}
}
