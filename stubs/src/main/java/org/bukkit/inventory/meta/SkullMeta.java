// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: a head's meta, with the player it shows.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public void setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " head of " + owner.getName());
    }
}
