// Stand-in for Forge's Capability: a key, equal only to itself.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {}
