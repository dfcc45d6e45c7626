/*
 * Boots the example host and checks that the mod's registrations, common setup and client setup
 * all took effect. own counts registry keys in the mod's namespace, so each count covers only this
 * mod's entries. The first test checks per-registry counts, the projectile handler of each shell,
 * fire odds for charred wood, menu screens, a shell renderer, particle providers and the overlay.
 * The second builds the creative tab's display list and checks its order, size and icon.
 */
package net.priletro.nuclearcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraftforge.example.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModEntities;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.init.ModMenus;
import net.priletro.nuclearcannons.init.ModParticles;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

/** Loading through the example host's boot, and the creative tab. */
class LoadingTest {

    /**
     * Counts only keys whose namespace equals NuclearCannons.MOD_ID, so entries that other mods
     * add to the same registry never change the totals.
     */
    private static long own(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals(NuclearCannons.MOD_ID)).count();
    }

    @Test
    void bootRegistersEverythingAndRunsSetup() {
        // Each test calls this before reading any registry, so the boot has run whichever test
        // JUnit starts with.
        ExampleHost.get();
        // These counts have to move together with the registrations. The 58 items here are also
        // the 58 entries the creative tab test expects.
        assertEquals(26, own(ForgeRegistries.BLOCKS));
        assertEquals(58, own(ForgeRegistries.ITEMS));
        assertEquals(3, own(ForgeRegistries.ENTITY_TYPES));
        assertEquals(4, own(ForgeRegistries.MOB_EFFECTS));
        assertEquals(4, own(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(4, own(ForgeRegistries.SOUND_EVENTS));
        assertEquals(6, own(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(4, own(ForgeRegistries.MENU_TYPES));

        // All three shell entity types must resolve to the common-shell handler, because the shell
        // projectiles cast whatever that handler returns to BigCannonCommonShellProperties.
        for (EntityType<?> shell : List.of(ModEntities.FISSION_SHELL.get(), ModEntities.FUSION_SHELL.get(), ModEntities.DIRTY_SHELL.get())) {
            assertEquals(CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE, MunitionPropertiesHandler.getProjectileHandler(shell));
        }
        // The vanilla fire block holds the flammability given during setup: charred logs have 5
        // for both ignite and burn odds, and charred planks burn at 20.
        FireBlock fire = (FireBlock) Blocks.f_50083_;
        assertEquals(5, fire.getIgniteOdds(ModBlocks.CHARRED_LOG.get()));
        assertEquals(5, fire.getBurnOdds(ModBlocks.CHARRED_LOG.get()));
        assertEquals(20, fire.getBurnOdds(ModBlocks.CHARRED_PLANKS.get()));

        // Client setup: screens, renderers, particle providers, the flash overlay.
        for (var menu : List.of(ModMenus.MACHINE, ModMenus.GENERATOR, ModMenus.BATTERY, ModMenus.CANISTER)) {
            assertTrue(MenuScreens.hasScreen(menu.get()));
        }
        // Client setup is checked on the client instance: the fusion shell has a renderer, each of
        // the four particle types has a provider, and exactly one GUI overlay is registered.
        Minecraft mc = Minecraft.getInstance();
        assertNotNull(mc.entityRenderers().get(ModEntities.FUSION_SHELL.get()));
        for (var particle : List.of(ModParticles.CLOUD_SMOKE, ModParticles.FIREBALL, ModParticles.GROUND_DUST, ModParticles.FALLOUT_ASH)) {
            assertTrue(mc.f_91061_.hasProvider(particle.get()));
        }
        assertEquals(1, mc.gui().overlays().size());
    }

    @Test
    void creativeTabListsItemsInOrder() {
        ExampleHost.get();
        CreativeModeTab tab = NuclearCannons.TAB.get();
        // The display list is built here, before it is read, so the ids below reflect what the
        // tab's item generator adds.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<String> ids = tab.m_261235_().stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString()).toList();
        // The tab lists 58 distinct ids, the same number as the mod's items. The fission shell
        // comes first and the anti-rad boots come last.
        assertEquals(58, ids.size());
        assertEquals("nuclear_cannons:fission_shell", ids.get(0));
        assertEquals("nuclear_cannons:anti_rad_armor_boots", ids.get(57));
        assertEquals(58, ids.stream().distinct().count());
        // The icon is the fusion shell, not the first listed item.
        ItemStack icon = tab.m_40787_();
        assertEquals(ModItems.FUSION_SHELL.get(), icon.m_41720_());
    }
}
