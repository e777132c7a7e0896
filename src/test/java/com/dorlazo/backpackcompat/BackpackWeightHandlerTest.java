/*
 * Tests the handler's weight rules against the stubbed game: helpers build tagged items, place
 * them in a server player's inventory, post player tick events on the Forge bus and read back each
 * effect with its amplifier. Per the assertions, each massN tier has its own per-item weight,
 * slowness at amplifier 2 appears only above 1000, slowness 4 plus mining fatigue 2 only above
 * 1500, and nothing happens on a client level or in the START phase. The static helpers are
 * package-visible so BackpackIntegrationTest reuses them.
 */
package com.dorlazo.backpackcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.dorlazo.backpackcompat.event.BackpackWeightHandler;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class BackpackWeightHandlerTest {
    /**
     * Filled once by loadMod; the first test checks its contents.
     */
    static List<Object> mods;

    @BeforeAll
    static void loadMod() throws Exception {
        // Both classes are needed: the stub loader constructs only a @Mod class whose id is in
        // mods.toml, and registers the handler only if its subscriber modid names a mod loaded in
        // the same call.
        mods = ModLoader.load(BackpackCompat.class, BackpackWeightHandler.class);
    }

    @SuppressWarnings("unchecked")
    static ItemStack stack(int count, String... tags) {
        // Each call makes a new Item, so stacks never share an item; tags match the handler's
        // because TagKey and ResourceLocation are records compared by value. The unchecked warning
        // comes from the generic TagKey array.
        return new ItemStack(new Item(Arrays.stream(tags)
                .map(tag -> ItemTags.create(new ResourceLocation("crusty_chunks", tag))).toArray(TagKey[]::new)), count);
    }

    /** Player ticks at both phases, enough for the 1-in-20 roll to pass all but surely; the amplifier of each effect held. */
    static Map<MobEffect, Integer> ticked(Player player, TickEvent.Phase... phases) throws Exception {
        // At 1 in 20 per tick, 400 ticks leave the effect unapplied with chance (19/20)^400, about
        // 1.2 in a billion.
        for (int tick = 0; tick < 400; tick++) {
            // No phases given means every phase, START then END in enum order.
            for (TickEvent.Phase phase : phases.length > 0 ? phases : TickEvent.Phase.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
            }
        }
        // The effects map holds one entry per effect, so toMap never meets a duplicate key.
        return player.effects.values().stream()
                .collect(Collectors.toMap(MobEffectInstance::effect, MobEffectInstance::amplifier));
    }

    static Map<MobEffect, Integer> carrying(ItemStack... inventory) throws Exception {
        ServerPlayer player = new ServerPlayer(new Level(false));
        // Index i is overall inventory slot i: 0 to 35 main, 36 to 39 armor, 40 offhand.
        for (int slot = 0; slot < inventory.length; slot++) player.m_150109_().setItem(slot, inventory[slot]);
        return ticked(player);
    }

    /**
     * Values are amplifiers: slowness 2 past 1000, slowness 4 and mining fatigue 2 past 1500.
     */
    static final Map<MobEffect, Integer> SLOW = Map.of(MobEffects.f_19597_, 2);
    static final Map<MobEffect, Integer> SLOW_AND_FATIGUED = Map.of(MobEffects.f_19597_, 4, MobEffects.f_19599_, 2);

    @Test
    void modLoadsWithItsHandlerOnTheForgeBus() throws Exception {
        // Only one @Mod class is passed, so it is the sole entry.
        assertInstanceOf(BackpackCompat.class, mods.get(0));
        // 3 × 750 = 2250, past 1500.
        assertEquals(SLOW_AND_FATIGUED, carrying(stack(3, "mass6")));
    }

    @Test
    void mainHandArmorAndOffhandCountOnce() throws Exception {
        ServerPlayer player = new ServerPlayer(new Level(false));
        // Five mass2 items are 500 in each of main, armor and offhand: 1500 total gives SLOW,
        // while counting any slot twice would reach 2000 and add fatigue, and skipping one would
        // leave 1000 and nothing.
        player.m_150109_().setItem(0, stack(5, "mass2"));
        player.m_150109_().f_35975_.set(2, stack(5, "mass2"));
        player.m_150109_().f_35976_.set(0, stack(5, "mass2"));
        assertEquals(SLOW, ticked(player));
    }

    @ParameterizedTest
    @CsvSource({"mass1, 50", "mass2, 100", "mass3, 200", "mass4, 300", "mass5, 600", "mass6, 750"})
    void eachTierWeighsItsOwnPerItemAndOnlyPast1000Slows(String tier, int weight) throws Exception {
        // E.g. mass4: (1000 − 300) / 50 = 14 fillers make exactly 1000, which is not enough; 15
        // make 1050. Every weight is a multiple of 50, so the division is exact.
        int filler = (1000 - weight) / 50;
        assertEquals(Map.of(), carrying(stack(1, tier), stack(filler, "mass1")));
        assertEquals(SLOW, carrying(stack(1, tier), stack(filler + 1, "mass1")));
    }

    @Test
    void fatigueOnlyPast1500() throws Exception {
        // 30 × 50 = 1500 is not past the limit; 31 gives 1550.
        assertEquals(SLOW, carrying(stack(30, "mass1")));
        assertEquals(SLOW_AND_FATIGUED, carrying(stack(31, "mass1")));
    }

    @Test
    void firstTierOnlyAndOneHeavyItemPassesBoth() throws Exception {
        // Weighed as mass1, 20 × 50 = 1000 gives nothing; as mass6 it would be 15000.
        assertEquals(Map.of(), carrying(stack(20, "mass1", "mass6")));
        // One heavy item alone must exceed 1500.
        assertEquals(SLOW_AND_FATIGUED, carrying(stack(1, "heavy")));
    }

    @Test
    void nothingOnTheClientOrAtTheStartOfATick() throws Exception {
        // A ServerPlayer on a client level: the expected nothing rests on the level's side flag,
        // not the player's type.
        Player client = new ServerPlayer(new Level(true));
        client.m_150109_().setItem(0, stack(1, "heavy"));
        assertEquals(Map.of(), ticked(client));
        ServerPlayer server = new ServerPlayer(new Level(false));
        server.m_150109_().setItem(0, stack(1, "heavy"));
        // Only START is posted, so the END phase is never seen.
        assertEquals(Map.of(), ticked(server, TickEvent.Phase.START));
    }
}
