// Stand-in for Backpacked's BackpackInventory: its columns * rows slots belong to the backpack stack, so
// every inventory opened over the same stack shows the same items.
package com.mrcrayfish.backpacked.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class BackpackInventory extends SimpleContainer {
    private static final Map<ItemStack, List<ItemStack>> CONTENTS = new HashMap<>();

    public BackpackInventory(int columns, int rows, Player player, ItemStack stack) {
        super(slots(stack, columns * rows));
    }

    private static List<ItemStack> slots(ItemStack stack, int size) {
        List<ItemStack> slots = CONTENTS.computeIfAbsent(stack, s -> new ArrayList<>());
        while (slots.size() < size) slots.add(ItemStack.EMPTY);
        return slots.subList(0, size);
    }
}
