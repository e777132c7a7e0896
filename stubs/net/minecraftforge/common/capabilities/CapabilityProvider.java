// Stand-in for Forge's CapabilityProvider, the base of stacks and entities.
// attach stands for what Forge attaches to them.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public class CapabilityProvider {
    private final Map<Capability<?>, Object> attached = new HashMap<>();

    public <T> void attach(Capability<T> capability, T instance) { attached.put(capability, instance); }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return new LazyOptional<>((T) attached.get(capability));
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) { return getCapability(capability, null); }
}
