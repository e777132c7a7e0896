// Stand-in for Minecraft's ResourceLocation: a namespaced id.
package net.minecraft.resources;

/**
 * Accepts any characters; Minecraft's throws on invalid ones.
 */
public record ResourceLocation(String namespace, String path) {}
