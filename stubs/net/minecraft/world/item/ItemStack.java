// Stand-in for Minecraft's ItemStack, under the names the mod calls at run time.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class ItemStack extends CapabilityProvider {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /** isEmpty */
    public boolean m_41619_() { return item == null || count <= 0; }
    /** getItem */
    public Item m_41720_() { return item; }
    /** getCount */
    public int m_41613_() { return count; }
    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> tag) { return !m_41619_() && item.is(tag); }
}
