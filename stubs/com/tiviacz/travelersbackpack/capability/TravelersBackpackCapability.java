// Stand-in for Traveler's Backpack's worn-backpack capability: a player gets it through attach, and its
// wrapper holds the storage, tool and upgrade slots.
package com.tiviacz.travelersbackpack.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.ItemStackHandler;

public class TravelersBackpackCapability {
    public static final Capability<TravelersBackpackCapability> TRAVELERS_BACKPACK_CAPABILITY = new Capability<>();
    private final Wrapper wrapper = new Wrapper();

    public Wrapper getWrapper() { return wrapper; }

    public static class Wrapper {
        private final ItemStackHandler storage = new ItemStackHandler(27);
        private final ItemStackHandler tools = new ItemStackHandler(2);
        private final ItemStackHandler upgrades = new ItemStackHandler(4);

        public ItemStackHandler getStorage() { return storage; }
        public ItemStackHandler getTools() { return tools; }
        public ItemStackHandler getUpgrades() { return upgrades; }
    }
}
