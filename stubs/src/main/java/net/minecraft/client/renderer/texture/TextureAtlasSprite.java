// Stand-in for Minecraft's TextureAtlasSprite (net.minecraft.client.renderer.texture): a sprite known by its texture name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; } // host-internal

    public ResourceLocation name() { return name; } // host-internal (contents().name())

    @Override
    public String toString() { return "Sprite[" + name + "]"; }
}
