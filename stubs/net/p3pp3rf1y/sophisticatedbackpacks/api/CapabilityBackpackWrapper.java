// Stand-in for Sophisticated Backpacks' backpack capability: a backpack stack gets its wrapper through attach.
package net.p3pp3rf1y.sophisticatedbackpacks.api;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.ItemStackHandler;

public final class CapabilityBackpackWrapper {
    private static final Capability<BackpackWrapper> INSTANCE = new Capability<>();

    public static Capability<BackpackWrapper> getCapabilityInstance() { return INSTANCE; }

    public static class BackpackWrapper {
        private final ItemStackHandler inventory = new ItemStackHandler(27);

        public ItemStackHandler getInventoryForUpgradeProcessing() { return inventory; }
    }
}
