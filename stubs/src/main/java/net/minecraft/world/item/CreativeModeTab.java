// Stand-in for Minecraft's CreativeModeTab (net.minecraft.world.item): a titled tab whose generator lists items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); } // Forge

    public Component m_40786_() { return title; } // getDisplayName

    public ItemStack m_40787_() { return icon.get(); } // getIconItem

    public void m_269498_(ItemDisplayParameters params) { // buildContents
        List<ItemStack> out = new ArrayList<>();
        // Every stack the generator emits is kept, whereas the game's tab throws on a stack whose
        // count is not one or on the same stack added twice.
        generator.m_257865_(params, out::add);
        displayItems = out;
    }

    public Collection<ItemStack> m_261235_() { return displayItems; } // getDisplayItems

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack); // accept

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); } // accept
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output); // accept
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; } // title

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; } // icon

        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; } // displayItems

        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); } // build
    }
}
