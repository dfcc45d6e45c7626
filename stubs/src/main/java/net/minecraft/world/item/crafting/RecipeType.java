// Stand-in for Minecraft's RecipeType (net.minecraft.world.item.crafting): a kind of recipe (smelting...).
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<Object> f_44108_ = m_44119_("smelting"); // SMELTING

    static <T> RecipeType<T> m_44119_(String id) { // simple
        return new RecipeType<>() {
            @Override
            public String toString() { return id; }
        };
    }
}
