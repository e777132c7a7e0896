/*
 * Applies status effects to players whose carried items, including items stored inside backpacks
 * from several other mods, add up past fixed weight limits. On the END phase of a player tick,
 * gated by a random 1-in-20 draw, onPlayerTick calls computeTotalDorlazoWeightIncludingBackpacks.
 * That method walks the inventory, armor and offhand slots and adds each slot's result from the
 * backpack helpers. Each helper reaches its mod only through reflection and returns 0 on any
 * Throwable, so a mod that is absent or has a different API adds nothing. All weight values come
 * from the tag table in computeDorlazoWeightForStack, and nothing is kept between ticks.
 */
package com.dorlazo.backpackcompat.event;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;

/**
 * Registered as a static subscriber on the FORGE event bus, so only static methods such as
 * onPlayerTick receive events.
 */
@Mod.EventBusSubscriber(modid = "wariumbackpackcompat", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BackpackWeightHandler {
    /**
     * The six mass tiers are checked in order by computeDorlazoWeightForStack, and only the first
     * matching tier counts.
     */
    private static final TagKey<Item> MASS1  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass1"));
    private static final TagKey<Item> MASS2  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass2"));
    private static final TagKey<Item> MASS3  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass3"));
    private static final TagKey<Item> MASS4  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass4"));
    private static final TagKey<Item> MASS5  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass5"));
    private static final TagKey<Item> MASS6  = ItemTags.create(new ResourceLocation("crusty_chunks", "mass6"));
    /**
     * Adds a flat bonus per stack rather than per item, and it stacks on top of any mass tier.
     */
    private static final TagKey<Item> HEAVY  = ItemTags.create(new ResourceLocation("crusty_chunks", "heavy"));

    private BackpackWeightHandler() {}

    /**
     * Server-side check, run on roughly one in 20 player ticks, of a player's total crusty_chunks weight.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so filtering to END keeps the check
        // to one pass per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // The draw comes from the player's own random source, so checks come at irregular
        // intervals that differ between players. The 60-tick effect durations below outlast the
        // average 20-tick gap, so effects are usually renewed before they lapse while the weight
        // stays high.
        if (player.m_217043_().m_188503_(20) != 0) return;

        double totalWeight = computeTotalDorlazoWeightIncludingBackpacks(player);
        // For example, 21 items tagged MASS1 give 21 × 50 = 1050, which passes this limit but not
        // the next one.
        if (totalWeight > 1000.0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
        }
        // Both blocks run once the weight is over 1500, so the amplifier-2 effect is applied first
        // and then the amplifier-4 one; 16 MASS2 items (1600) reach this branch.
        if (totalWeight > 1500.0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 4, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 2, false, false));
        }
    }

    /**
     * Sums weight from inventory, armor, hand slots, and backpack internals.
     */
    private static double computeTotalDorlazoWeightIncludingBackpacks(Player player) {
        // The four helper calls are summed for every slot, so each helper must return 0 for stacks
        // it does not recognise.
        double weight = 0.0;

        // Main inventory, which holds the main hand slot
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            weight += computeDorlazoWeightForStack(stack);
            weight += computeSophisticatedBackpackInternalWeight(stack);
            weight += computeUsefulBackpacksInternalWeight(player, stack);
            // The Travelers' Backpack item check runs only for this loop, not for armor or offhand
            // stacks.
            weight += computeTravelersBackpackItemStackWeight(stack);
        }

        // Armor
        for (ItemStack stack : player.m_6168_()) {
            weight += computeDorlazoWeightForStack(stack);
            weight += computeSophisticatedBackpackInternalWeight(stack);
            weight += computeUsefulBackpacksInternalWeight(player, stack);
        }

        // Offhand slot
        for (ItemStack stack : player.m_150109_().f_35976_) {
            weight += computeDorlazoWeightForStack(stack);
            weight += computeSophisticatedBackpackInternalWeight(stack);
            weight += computeUsefulBackpacksInternalWeight(player, stack);
        }

        // Worn backpacks
        weight += computeTravelersBackpackInternalWeight(player);
        weight += computeBackpackedInternalWeight(player);

        return weight;
    }

    // ======================
    // Sophisticated Backpacks
    // ======================
    private static double computeSophisticatedBackpackInternalWeight(ItemStack maybeBackpack) {
        if (maybeBackpack.m_41619_()) return 0.0;
        try {
            // The capability instance is fetched by reflection each call, so the class only has to
            // exist at runtime. If it does not, Class.forName throws and the outer catch returns
            // 0.
            Class<?> capClass = Class.forName("net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper");
            Object capabilityInstance = capClass.getMethod("getCapabilityInstance").invoke(null);

            // getCapability is called with a single Capability argument, and the result is used
            // only if it is a present LazyOptional.
            Method getCap = maybeBackpack.getClass().getMethod("getCapability", Class.forName("net.minecraftforge.common.capabilities.Capability"));
            Object lazyOpt = getCap.invoke(maybeBackpack, capabilityInstance);
            if (!(lazyOpt instanceof LazyOptional<?> opt) || !opt.isPresent()) return 0.0;

            // A one-element array holds the running total because the lambda can only capture
            // effectively final locals.
            final double[] w = {0.0};
            opt.ifPresent(wrapper -> {
                try {
                    // A failure inside the lambda is caught there, so w[0] keeps whatever was
                    // summed before the failure instead of dropping to 0.
                    Method getInv = wrapper.getClass().getMethod("getInventoryForUpgradeProcessing");
                    Object invObj = getInv.invoke(wrapper);
                    if (invObj instanceof IItemHandler inv) {
                        for (int slot = 0; slot < inv.getSlots(); slot++) {
                            ItemStack inside = inv.getStackInSlot(slot);
                            if (!inside.m_41619_()) {
                                w[0] += computeDorlazoWeightForStack(inside);
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            });
            return w[0];

        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    // ======================
    // Useful Backpacks
    // ======================
    private static double computeUsefulBackpacksInternalWeight(Player player, ItemStack maybeBackpack) {
        if (maybeBackpack.m_41619_()) return 0.0;
        try {
            // The item's class name prefix limits this helper to that mod's items before any
            // reflective call is made.
            String itemClass = maybeBackpack.m_41720_().getClass().getName();
            if (!itemClass.startsWith("info.u_team.useful_backpacks.item.")) return 0.0;

            // getInventory is looked up with a ServerPlayer parameter, so any player that is not a
            // ServerPlayer is skipped here instead of failing at invoke.
            if (!Class.forName("net.minecraft.server.level.ServerPlayer").isInstance(player)) return 0.0;

            Method getInv = maybeBackpack.m_41720_().getClass()
                    .getMethod("getInventory", Class.forName("net.minecraft.server.level.ServerPlayer"), ItemStack.class);

            Object containerObj = getInv.invoke(maybeBackpack.m_41720_(), player, maybeBackpack);
            if (!(containerObj instanceof net.minecraft.world.Container container)) return 0.0;

            double w = 0.0;
            for (int i = 0; i < container.m_6643_(); i++) {
                ItemStack inside = container.m_8020_(i);
                if (!inside.m_41619_()) {
                    w += computeDorlazoWeightForStack(inside);
                }
            }
            return w;

        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    // ======================
    // Travelers' Backpack (Item in inventory)
    // ======================
    private static double computeTravelersBackpackItemStackWeight(ItemStack maybeTbBackpack) {
        if (maybeTbBackpack.m_41619_()) return 0.0;
        try {
            String itemClass = maybeTbBackpack.m_41720_().getClass().getName();
            // The package prefix check keeps this helper from summing the item-handler contents of
            // unrelated items such as other mods' backpacks.
            if (!itemClass.startsWith("com.tiviacz.travelersbackpack")) return 0.0;

            // Unlike the other helpers, this one uses the standard Forge ITEM_HANDLER capability
            // directly, with no reflection beyond the class-name check.
            LazyOptional<IItemHandler> opt = maybeTbBackpack.getCapability(ForgeCapabilities.ITEM_HANDLER);
            if (!opt.isPresent()) return 0.0;
            final double[] w = {0.0};
            opt.ifPresent(handler -> {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack inside = handler.getStackInSlot(slot);
                    if (!inside.m_41619_()) w[0] += computeDorlazoWeightForStack(inside);
                }
            });
            return w[0];
        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    // ======================
    // Travelers' Backpack (Worn on player)
    // ======================
    private static double computeTravelersBackpackInternalWeight(Player player) {
        try {
            Class<?> capClass = Class.forName("com.tiviacz.travelersbackpack.capability.TravelersBackpackCapability");
            Object capability = capClass.getField("TRAVELERS_BACKPACK_CAPABILITY").get(null);

            // DEFAULT_FACING is optional, and if it is missing the Direction argument passed below
            // is null.
            Object defaultFacing = null;
            try {
                defaultFacing = capClass.getField("DEFAULT_FACING").get(null);
            } catch (Throwable ignored) {}

            Object lazyOpt;
            try {
                // The two-argument getCapability with a Direction is tried first. On
                // NoSuchMethodException the one-argument form is used, and other reflection errors
                // fall through to the outer catch.
                Method getCap = player.getClass().getMethod("getCapability", Class.forName("net.minecraftforge.common.capabilities.Capability"), Class.forName("net.minecraft.core.Direction"));
                lazyOpt = getCap.invoke(player, capability, defaultFacing);
            } catch (NoSuchMethodException nsme) {
                Method getCap = player.getClass().getMethod("getCapability", Class.forName("net.minecraftforge.common.capabilities.Capability"));
                lazyOpt = getCap.invoke(player, capability);
            }

            if (!(lazyOpt instanceof LazyOptional<?> opt) || !opt.isPresent()) return 0.0;

            final double[] w = {0.0};
            opt.ifPresent(backpackCap -> {
                try {
                    Method getWrapper = backpackCap.getClass().getMethod("getWrapper");
                    Object wrapper = getWrapper.invoke(backpackCap);
                    if (wrapper == null) return;

                    // Storage, tool and upgrade slots are all counted. If one getter is missing,
                    // getMethod throws and the inner catch ends the loop, keeping the weight from
                    // the getters already read.
                    for (String m : new String[]{"getStorage", "getTools", "getUpgrades"}) {
                        Object handler = wrapper.getClass().getMethod(m).invoke(wrapper);
                        if (handler == null) continue;

                        // Handlers that are not IItemHandler are read by calling getSlots and
                        // getStackInSlot(int) by name, so any class with those methods works.
                        if (handler instanceof IItemHandler itemHandler) {
                            for (int i = 0; i < itemHandler.getSlots(); i++) {
                                ItemStack inside = itemHandler.getStackInSlot(i);
                                if (!inside.m_41619_()) w[0] += computeDorlazoWeightForStack(inside);
                            }
                        } else {
                            Method getSlots = handler.getClass().getMethod("getSlots");
                            Method getStackInSlot = handler.getClass().getMethod("getStackInSlot", int.class);
                            int slots = (Integer) getSlots.invoke(handler);
                            for (int i = 0; i < slots; i++) {
                                ItemStack inside = (ItemStack) getStackInSlot.invoke(handler, i);
                                if (!inside.m_41619_()) w[0] += computeDorlazoWeightForStack(inside);
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            });
            return w[0];

        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    // ======================
    // Backpacked (Worn backpack)
    // ======================
    private static double computeBackpackedInternalWeight(Player player) {
        try {
            // The worn backpack stack comes from the static BACKPACK service field, which is
            // looked up by name on each call.
            Class<?> servicesClass = Class.forName("com.mrcrayfish.backpacked.platform.Services");
            Object backpackSvc = servicesClass.getField("BACKPACK").get(null);

            Method getBackpackStack = backpackSvc.getClass().getMethod("getBackpackStack", Player.class);
            ItemStack backpackStack = (ItemStack) getBackpackStack.invoke(backpackSvc, player);
            if (backpackStack == null || backpackStack.m_41619_()) return 0.0;

            // The inventory must be built with the backpack's real dimensions. When the item has
            // no getColumnCount or getRowCount, the fallback is 9 × 3 = 27 slots.
            int cols, rows;
            try {
                Method getCols = backpackStack.m_41720_().getClass().getMethod("getColumnCount");
                Method getRows = backpackStack.m_41720_().getClass().getMethod("getRowCount");
                cols = (Integer) getCols.invoke(backpackStack.m_41720_());
                rows = (Integer) getRows.invoke(backpackStack.m_41720_());
            } catch (Throwable ignored) {
                cols = 9; rows = 3;
            }

            Class<?> invClass = Class.forName("com.mrcrayfish.backpacked.inventory.BackpackInventory");
            // A new BackpackInventory is built on every check to read the stack's contents, and it
            // is used only for reading the slots below.
            java.lang.reflect.Constructor<?> ctor = invClass.getConstructor(int.class, int.class, Player.class, ItemStack.class);
            Object invObj = ctor.newInstance(cols, rows, player, backpackStack);

            if (!(invObj instanceof net.minecraft.world.Container container)) return 0.0;

            double w = 0.0;
            for (int i = 0; i < container.m_6643_(); i++) {
                ItemStack inside = container.m_8020_(i);
                if (!inside.m_41619_()) w += computeDorlazoWeightForStack(inside);
            }
            return w;

        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    // ======================
    // Helper: weight for a tagged stack
    // ======================
    private static double computeDorlazoWeightForStack(ItemStack stack) {
        if (stack.m_41619_()) return 0.0;
        double w = 0.0;
        // Weight scales with count for the mass tiers. For example, a stack of 3 MASS4 items gives
        // 3 × 300 = 900.
        int count = stack.m_41613_();

        if      (stack.m_204117_(MASS1)) w += count * 50.0;
        else if (stack.m_204117_(MASS2)) w += count * 100.0;
        else if (stack.m_204117_(MASS3)) w += count * 200.0;
        else if (stack.m_204117_(MASS4)) w += count * 300.0;
        else if (stack.m_204117_(MASS5)) w += count * 600.0;
        else if (stack.m_204117_(MASS6)) w += count * 750.0;

        // The HEAVY bonus is 2000 regardless of count, which alone is above both limits in
        // onPlayerTick, so a single HEAVY-tagged stack triggers both effect tiers.
        if (stack.m_204117_(HEAVY)) w += 2000.0;
        return w;
    }
}
