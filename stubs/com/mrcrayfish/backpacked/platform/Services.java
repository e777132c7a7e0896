// Stand-in for Backpacked's services: the backpack stack that each player wears.
package com.mrcrayfish.backpacked.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class Services {
    public static final BackpackHelper BACKPACK = new BackpackHelper();

    public static class BackpackHelper {
        private final Map<Player, ItemStack> worn = new HashMap<>();

        public ItemStack getBackpackStack(Player player) { return worn.getOrDefault(player, ItemStack.EMPTY); }
        public void setBackpackStack(Player player, ItemStack stack) { worn.put(player, stack); }
    }
}
