// Stand-in for Minecraft's player Inventory: 36 main slots, then 4 armor and 1 offhand slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    /** items, armor, offhand */
    public final List<ItemStack> f_35974_, f_35975_, f_35976_;

    public Inventory() { this(new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY))); }

    private Inventory(List<ItemStack> slots) {
        super(slots);
        f_35974_ = slots.subList(0, 36);
        f_35975_ = slots.subList(36, 40);
        f_35976_ = slots.subList(40, 41);
    }
}
