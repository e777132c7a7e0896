/*
 * Runs the handler outside JUnit: loads the mod through the stub loader, gives a server-side
 * player three mass6 items in main slot 0, posts 100 START and END tick pairs, and prints every
 * effect instance it ends with.
 */
package com.dorlazo.backpackcompat;

import com.dorlazo.backpackcompat.event.BackpackWeightHandler;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the game's part: loads the mod, ticks a server player carrying 2250 weight and prints its effects.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.load(BackpackCompat.class, BackpackWeightHandler.class);
        ServerPlayer player = new ServerPlayer(new Level(false));
        Item ingot = new Item(ItemTags.create(new ResourceLocation("crusty_chunks", "mass6")));
        player.m_150109_().setItem(0, new ItemStack(ingot, 3));
        // With 100 ticks, fewer than the tests' 400, a 1-in-20 roll per tick still leaves a
        // (19/20)^100 ≈ 0.6% chance that nothing prints.
        for (int tick = 0; tick < 100; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        player.effects.values().forEach(System.out::println);
    }
}
