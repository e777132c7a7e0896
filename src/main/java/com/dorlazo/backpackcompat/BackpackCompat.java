package com.dorlazo.backpackcompat;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. BackpackWeightHandler registers itself through its own annotation.
 */
@Mod("wariumbackpackcompat")
public final class BackpackCompat {
}
