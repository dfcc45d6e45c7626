/*
 * Checks the JEI integration end to end. The host's JEI runtime must have picked up the mod
 * plugin, which registers the smasher and centrifuge categories, their recipes and a catalyst for
 * each machine block. Two recipes are then drawn into fresh 125x48 graphics, and the test checks
 * slot layout, roles, ingredients and drawn strings: one recipe shows a single time line, the
 * other adds a failure outcome and a chance line.
 */
package net.priletro.nuclearcannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiStandIn;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.compat.jei.NuclearCannonsJeiPlugin;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.machine.ProcessingRecipe;
import org.junit.jupiter.api.Test;

/** JEI finds the plugin, which registers the two machine categories, recipes and catalysts. */
class JeiPluginTest {

    @Test
    void categoriesRecipesCatalystsAndLayout() {
        JeiStandIn jei = ExampleHost.get().jei;
        assertTrue(jei.plugins.stream().anyMatch(p -> p instanceof NuclearCannonsJeiPlugin));
        var smasher = NuclearCannonsJeiPlugin.SMASHER;
        var centrifuge = NuclearCannonsJeiPlugin.CENTRIFUGE;
        // The list comparison is order-sensitive, so the categories must come out smasher first,
        // then centrifuge.
        assertEquals(List.of(smasher, centrifuge), List.copyOf(jei.categories.keySet()));
        assertEquals("Smasher", jei.categories.get(smasher).getTitle().getString());
        // Adding or removing a machine recipe means updating these two counts.
        assertEquals(4, jei.recipes.get(smasher).size());
        assertEquals(3, jei.recipes.get(centrifuge).size());
        // The first catalyst of each category is compared with what the matching machine block
        // yields, so each category's catalyst list must start with its own machine.
        assertEquals(ModBlocks.SMASHER.get().m_5456_(), jei.catalysts.get(smasher).get(0).m_41720_());
        assertEquals(ModBlocks.CENTRIFUGE.get().m_5456_(), jei.catalysts.get(centrifuge).get(0).m_41720_());

        // A certain recipe: input and output slots, its time, no chance line.
        GuiGraphics g = new GuiGraphics(125, 48);
        // Recipe 0 of the smasher is the lead recipe; a fresh graphics object per draw keeps the
        // collected strings to that one recipe.
        var lead = jei.draw(smasher, (ProcessingRecipe) jei.recipes.get(smasher).get(0), g, 0, 0);
        assertEquals(2, lead.slots.size());
        assertEquals(RecipeIngredientRole.INPUT, lead.slots.get(0).role);
        // An input slot may list several alternative stacks, so it only has to contain the lead
        // ingot somewhere.
        assertTrue(lead.slots.get(0).ingredients.stream().anyMatch(s -> ((ItemStack) s).m_41720_() == ModItems.LEAD_INGOT.get()));
        assertEquals(ModItems.LEAD_DUST.get(), ((ItemStack) lead.slots.get(1).ingredients.get(0)).m_41720_());
        // Only the 8s duration is drawn, since this recipe has no chance to show.
        assertEquals(List.of("8s"), g.strings());

        // A gamble: a failure slot with its tooltip, and the chance.
        g = new GuiGraphics(125, 48);
        // Centrifuge recipe 2 has a third slot for its failure result.
        var water = jei.draw(centrifuge, (ProcessingRecipe) jei.recipes.get(centrifuge).get(2), g, 0, 0);
        assertEquals(3, water.slots.size());
        JeiStandIn.Slot failure = water.slots.get(2);
        // At x 100 of the 125-wide background, the failure slot sits right of the output.
        assertEquals(100, failure.x);
        assertEquals(ModItems.UNIT.get(), ((ItemStack) failure.ingredients.get(0)).m_41720_());
        assertEquals(List.of("On failure"), failure.tooltip().stream().map(Component::getString).toList());
        // Strings come in draw order: duration first, then the chance.
        assertEquals(List.of("60s", "25% chance"), g.strings());
    }
}
