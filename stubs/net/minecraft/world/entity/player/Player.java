// Stand-in for Minecraft's Player, under the names the mod calls at run time.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Player extends CapabilityProvider {
    /**
     * Effects never run out here and each addEffect replaces its entry outright, unlike Minecraft,
     * which counts durations down each tick and merges a new instance into the old.
     */
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Level level;
    private final RandomSource random = new RandomSource();
    private final Inventory inventory = new Inventory();

    public Player(Level level) { this.level = level; }

    /** level */
    public Level m_9236_() { return level; }
    /** getRandom */
    public RandomSource m_217043_() { return random; }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getArmorSlots */
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }
    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.effect(), effect); return true; }
}
