/*
 * Checks that the handler finds weight inside each supported backpack mod's storage, through the
 * stubbed APIs. Each test fills a backpack with six mass3 items, gives it to a server-side player
 * by holding, wearing or attaching it, and ticks that player with the helpers shared from
 * BackpackWeightHandlerTest. SLOW alone is expected because 6 × 200 = 1200 is past 1000 but not
 * past 1500.
 */
package com.dorlazo.backpackcompat;

import static com.dorlazo.backpackcompat.BackpackWeightHandlerTest.SLOW;
import static com.dorlazo.backpackcompat.BackpackWeightHandlerTest.carrying;
import static com.dorlazo.backpackcompat.BackpackWeightHandlerTest.stack;
import static com.dorlazo.backpackcompat.BackpackWeightHandlerTest.ticked;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mrcrayfish.backpacked.inventory.BackpackInventory;
import com.mrcrayfish.backpacked.platform.Services;
import com.tiviacz.travelersbackpack.capability.TravelersBackpackCapability;
import com.tiviacz.travelersbackpack.items.TravelersBackpackItem;
import info.u_team.useful_backpacks.item.BackpackItem;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each backpack holds 1200 weight: the player is slowed only when it is counted. */
class BackpackIntegrationTest {
    @BeforeAll
    static void loadMod() throws Exception {
        // Loading again when both test classes run does not double the handler: the stub bus keeps
        // registered classes in a set, so each posted event still reaches it once.
        BackpackWeightHandlerTest.loadMod();
    }

    @Test
    void sophisticatedBackpackCounts() throws Exception {
        // The wrapper's 27-slot handler gets the six items before the wrapper is attached to a
        // plain stack under the Sophisticated capability key.
        CapabilityBackpackWrapper.BackpackWrapper wrapper = new CapabilityBackpackWrapper.BackpackWrapper();
        wrapper.getInventoryForUpgradeProcessing().setStackInSlot(0, stack(6, "mass3"));
        ItemStack backpack = new ItemStack(new Item(), 1);
        backpack.attach(CapabilityBackpackWrapper.getCapabilityInstance(), wrapper);
        ServerPlayer player = new ServerPlayer(new Level(false));
        // Armor index 2 of the stub inventory, overall slot 38, so the stack is worn, not held in
        // a main slot.
        player.m_150109_().f_35975_.set(2, backpack);
        assertEquals(SLOW, ticked(player));
    }

    @Test
    void usefulBackpackCountsOnlyForAServerPlayer() throws Exception {
        BackpackItem item = new BackpackItem();
        ItemStack backpack = new ItemStack(item, 1);
        ServerPlayer server = new ServerPlayer(new Level(false));
        // The stub keys each inventory by stack, so this write is what any later lookup on the
        // same backpack stack sees.
        item.getInventory(server, backpack).setItem(0, stack(6, "mass3"));
        server.m_150109_().setItem(0, backpack);
        assertEquals(SLOW, ticked(server));
        // Same backpack stack with the same contents, on a non-client level: the only difference
        // from the first half is that this player is not a ServerPlayer.
        Player player = new Player(new Level(false));
        player.m_150109_().setItem(0, backpack);
        assertEquals(Map.of(), ticked(player));
    }

    @Test
    void carriedTravelersBackpackCountsOnlyInTheInventory() throws Exception {
        ItemStackHandler contents = new ItemStackHandler(27);
        contents.setStackInSlot(0, stack(6, "mass3"));
        ItemStack backpack = new ItemStack(new TravelersBackpackItem(), 1);
        // The carried backpack's contents are reached only through Forge's item-handler capability
        // on the stack.
        backpack.attach(ForgeCapabilities.ITEM_HANDLER, contents);
        // Held in main slot 0 by carrying, the backpack counts.
        assertEquals(SLOW, carrying(backpack));
        ServerPlayer player = new ServerPlayer(new Level(false));
        // Offhand, overall slot 40: the same stack is expected to add nothing there.
        player.m_150109_().f_35976_.set(0, backpack);
        assertEquals(Map.of(), ticked(player));
    }

    @Test
    void wornTravelersBackpackSumsStorageToolsAndUpgrades() throws Exception {
        TravelersBackpackCapability worn = new TravelersBackpackCapability();
        // Two items in each of storage, tools and upgrades: any one group alone is 400, and only
        // the sum of all three, 1200, slows.
        worn.getWrapper().getStorage().setStackInSlot(0, stack(2, "mass3"));
        worn.getWrapper().getTools().setStackInSlot(0, stack(2, "mass3"));
        worn.getWrapper().getUpgrades().setStackInSlot(0, stack(2, "mass3"));
        ServerPlayer player = new ServerPlayer(new Level(false));
        // Here the capability sits on the player, not on a stack.
        player.attach(TravelersBackpackCapability.TRAVELERS_BACKPACK_CAPABILITY, worn);
        assertEquals(SLOW, ticked(player));
    }

    @Test
    void wornBackpackedCounts() throws Exception {
        ServerPlayer player = new ServerPlayer(new Level(false));
        ItemStack backpack = new ItemStack(new Item(), 1);
        // The stub keeps the worn stack per player, and the inventory below is keyed by that same
        // stack.
        Services.BACKPACK.setBackpackStack(player, backpack);
        // Slot 26 is the last of 9 × 3 = 27 slots, so the expected result needs every slot read.
        new BackpackInventory(9, 3, player, backpack).setItem(26, stack(6, "mass3"));
        assertEquals(SLOW, ticked(player));
    }
}
