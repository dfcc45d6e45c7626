// Stand-in for Minecraft's Rarity (net.minecraft.world.item): item rarity and its name colour.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);

    public final ChatFormatting f_43022_; // color

    Rarity(ChatFormatting color) { this.f_43022_ = color; }
}
