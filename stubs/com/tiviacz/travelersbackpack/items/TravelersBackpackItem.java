// Stand-in for Traveler's Backpack's backpack item: a carried stack gets its slots through attach.
package com.tiviacz.travelersbackpack.items;

import net.minecraft.world.item.Item;

public class TravelersBackpackItem extends Item {}
