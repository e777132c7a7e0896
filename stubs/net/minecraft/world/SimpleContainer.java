// Stand-in for Minecraft's SimpleContainer: a fixed row of slots.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) { this(new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY))); }

    /**
     * Keeps the given list, so sublists over it share slots; Minecraft's SimpleContainer has no
     * such constructor.
     */
    protected SimpleContainer(List<ItemStack> items) { this.items = items; }

    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
