// Stand-in for Minecraft's Item: holds the item tags that a data pack would give it.
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.tags.TagKey;

public class Item {
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(TagKey<Item>... tags) { this.tags = Set.of(tags); }

    boolean is(TagKey<Item> tag) { return tags.contains(tag); }
}
