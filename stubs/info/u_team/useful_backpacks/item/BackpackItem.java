// Stand-in for Useful Backpacks' backpack item: each backpack stack has its own inventory.
package info.u_team.useful_backpacks.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BackpackItem extends Item {
    private final Map<ItemStack, SimpleContainer> inventories = new HashMap<>();

    public SimpleContainer getInventory(ServerPlayer player, ItemStack stack) {
        return inventories.computeIfAbsent(stack, s -> new SimpleContainer(27));
    }
}
