// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: only the sounds its config.yml names.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, BLOCK_CHEST_OPEN, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_PLING, ENTITY_PLAYER_LEVELUP
}
