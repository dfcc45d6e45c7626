/*
 * Sets the mod up at load time and adds its item tooltips. The constructor attaches every deferred
 * register to the mod event bus, registers a packet, adds a common-setup listener, and subscribes
 * handler objects and classes on the game bus. Common setup queues work that gives three shell
 * entity types a Create Big Cannons projectile handler and makes two blocks flammable by calling a
 * FireBlock method found through reflection. GameBusHandlers adds tooltip lines for the hovered
 * stack's item: its radiation rate, armor resistance, usage text and shell blast figures. The
 * creative tab lists the mod's items in a fixed order.
 */
package net.priletro.nuclearcannons;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.armor.AntiRadiationArmor;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;
import net.priletro.nuclearcannons.explosion.FalloutZoneManager;
import net.priletro.nuclearcannons.explosion.NukeProfile;
import net.priletro.nuclearcannons.explosion.NukeProfiles;
import net.priletro.nuclearcannons.explosion.WastelandBiome;
import net.priletro.nuclearcannons.init.ModBlockEntities;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModEffects;
import net.priletro.nuclearcannons.init.ModEntities;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.init.ModMenus;
import net.priletro.nuclearcannons.init.ModParticles;
import net.priletro.nuclearcannons.init.ModSounds;
import net.priletro.nuclearcannons.item.RadAwayItem;
import net.priletro.nuclearcannons.item.RadiationSafeCanisterItem;
import net.priletro.nuclearcannons.machine.EnergyStationBlockEntity;
import net.priletro.nuclearcannons.machine.RedstoneBatteryBankBlockEntity;
import net.priletro.nuclearcannons.radiation.ChunkRadiationManager;
import net.priletro.nuclearcannons.radiation.RadiationActions;
import net.priletro.nuclearcannons.radiation.RadiationManager;

import org.slf4j.Logger;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

@Mod(NuclearCannons.MOD_ID)
public class NuclearCannons {
    public static final String MOD_ID = "nuclear_cannons";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Builds an id in this mod's namespace, for example loc("fallout") gives
     * nuclear_cannons:fallout.
     */
    public static ResourceLocation loc(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * Entries added here exist only after CREATIVE_TABS.register(modBus) runs in the constructor.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * The tab gets the id nuclear_cannons:main. The icon and item lambdas call get() on ModItems
     * entries, and a Forge RegistryObject fails until its registry has been filled. Those calls
     * must therefore stay inside lambdas that run later and must not be evaluated while TAB is
     * built.
     */
    public static final RegistryObject<CreativeModeTab> TAB = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.nuclear_cannons.main"))
            .m_257737_(() -> new ItemStack(ModItems.FUSION_SHELL.get()))
            .m_257501_((params, out) -> {
                // Items reach out in exactly this order, and an item registered in ModItems but
                // missing from this list is never passed to out by this lambda.
                out.m_246326_(ModItems.FISSION_SHELL.get());
                out.m_246326_(ModItems.FUSION_SHELL.get());
                out.m_246326_(ModItems.DIRTY_SHELL.get());
                out.m_246326_(ModItems.ATOMIC_SLAG.get());
                out.m_246326_(ModItems.CHARRED_LOG.get());
                out.m_246326_(ModItems.CHARRED_PLANKS.get());
                out.m_246326_(ModItems.SCORCHED_SOIL.get());
                out.m_246326_(ModItems.IRRADIATED_DIRT.get());
                out.m_246326_(ModItems.IRRADIATED_SAND.get());
                out.m_246326_(ModItems.IRRADIATED_RED_SAND.get());
                out.m_246326_(ModItems.URANIUM_GLASS.get());
                out.m_246326_(ModItems.FALLOUT.get());
                out.m_246326_(ModItems.REINFORCED_CONCRETE.get());
                out.m_246326_(ModItems.URANIUM_ORE.get());
                out.m_246326_(ModItems.DEEPSLATE_URANIUM_ORE.get());
                out.m_246326_(ModItems.LEAD_ORE.get());
                out.m_246326_(ModItems.DEEPSLATE_LEAD_ORE.get());
                out.m_246326_(ModItems.URANIUM_BLOCK.get());
                out.m_246326_(ModItems.LEAD_BLOCK.get());
                out.m_246326_(ModItems.STEEL_BLOCK.get());
                out.m_246326_(ModItems.CENTRIFUGE.get());
                out.m_246326_(ModItems.SMASHER.get());
                out.m_246326_(ModItems.THERMAL_GENERATOR.get());
                out.m_246326_(ModItems.REDSTONE_BATTERY_BANK.get());
                out.m_246326_(ModItems.ENERGY_STATION.get());
                out.m_246326_(ModItems.ENERGY_CABLE.get());
                out.m_246326_(ModItems.HAMMER.get());
                out.m_246326_(ModItems.URANIUM_NUGGET.get());
                out.m_246326_(ModItems.URANIUM_INGOT.get());
                out.m_246326_(ModItems.URANIUM_DUST.get());
                out.m_246326_(ModItems.SMALL_PILE_ENRICHED_URANIUM_DUST.get());
                out.m_246326_(ModItems.ENRICHED_URANIUM_DUST.get());
                out.m_246326_(ModItems.ENRICHED_URANIUM.get());
                out.m_246326_(ModItems.LEAD_INGOT.get());
                out.m_246326_(ModItems.LEAD_DUST.get());
                out.m_246326_(ModItems.IRON_DUST.get());
                out.m_246326_(ModItems.IRON_PLATE.get());
                out.m_246326_(ModItems.COAL_AND_IRON.get());
                out.m_246326_(ModItems.STEEL_INGOT.get());
                out.m_246326_(ModItems.STEEL_DUST.get());
                out.m_246326_(ModItems.STEEL_PLATE.get());
                out.m_246326_(ModItems.MOTOR.get());
                out.m_246326_(ModItems.RED_STONE_BATTERY.get());
                out.m_246326_(ModItems.UNIT.get());
                out.m_246326_(ModItems.WATER_UNIT.get());
                out.m_246326_(ModItems.DEUTERIUM_UNIT.get());
                out.m_246326_(ModItems.NEUTRON_REFLECTOR.get());
                out.m_246326_(ModItems.FISSION_CORE.get());
                out.m_246326_(ModItems.DEUTERIUM_COOLING_UNIT.get());
                out.m_246326_(ModItems.URANIUM_COATED_DEUTERIUM_TANK.get());
                out.m_246326_(ModItems.RADAWAY.get());
                out.m_246326_(ModItems.RADIATION_METER.get());
                out.m_246326_(ModItems.RADIATION_SAFE_CANISTER.get());
                out.m_246326_(ModItems.ANTI_RAD_CLOTH.get());
                out.m_246326_(ModItems.ANTI_RAD_HELMET.get());
                out.m_246326_(ModItems.ANTI_RAD_CHESTPLATE.get());
                out.m_246326_(ModItems.ANTI_RAD_LEGGINGS.get());
                out.m_246326_(ModItems.ANTI_RAD_BOOTS.get());
            })
            .m_257652_());

    public NuclearCannons() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        CREATIVE_TABS.register(modBus);
        BlastVisualPacket.register();

        // commonSetup listens on the mod bus, not the game bus, because FMLCommonSetupEvent is a
        // mod lifecycle event.
        modBus.addListener(this::commonSetup);

        MinecraftForge.EVENT_BUS.register(this);
        // Registering an instance subscribes its non-static @SubscribeEvent methods, which is how
        // GameBusHandlers.onItemTooltip is reached.
        MinecraftForge.EVENT_BUS.register(new GameBusHandlers());
        MinecraftForge.EVENT_BUS.register(new RadiationManager.Handlers());
        MinecraftForge.EVENT_BUS.register(new RadiationActions.Handlers());
        // Passing a Class instead of an instance subscribes only that class's static
        // @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(FalloutZoneManager.ServerTickHandlers.class);
        MinecraftForge.EVENT_BUS.register(WastelandBiome.class);
        MinecraftForge.EVENT_BUS.register(new ChunkRadiationManager.ServerTickHandler());
    }

    /**
     * enqueueWork runs the lambda on the main thread after the parallel setup phase, not on the
     * setup worker thread. ModEntities and ModBlocks entries can be resolved here because common
     * setup follows the registry events.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // All three nuclear shell entities get the same COMMON_SHELL_BIG_CANNON_PROJECTILE
            // handler from Create Big Cannons.
            MunitionPropertiesHandler.registerProjectileHandler(ModEntities.FISSION_SHELL.get(), CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE);
            MunitionPropertiesHandler.registerProjectileHandler(ModEntities.FUSION_SHELL.get(), CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE);
            MunitionPropertiesHandler.registerProjectileHandler(ModEntities.DIRTY_SHELL.get(), CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE);

            // The two numbers are passed in this order as the two int arguments of the FireBlock
            // method found by registerFlammable: 5 and 5 for the log, 5 and 20 for the planks.
            registerFlammable(ModBlocks.CHARRED_LOG.get(), 5, 5);
            registerFlammable(ModBlocks.CHARRED_PLANKS.get(), 5, 20);

            LOGGER.info("[Nuclear Cannons] Registered nuclear shell munition handlers.");
        });
    }

    /**
     * Looks through FireBlock's declared methods for one whose parameters are exactly (Block, int,
     * int), opens its access, calls it, then stops. If nothing matches, it logs a warning. Any
     * exception, including one thrown inside the invoked method, is logged and swallowed, so setup
     * goes on and the block simply keeps its default fire behaviour.
     */
    private static void registerFlammable(net.minecraft.world.level.block.Block block, int encouragement, int flammability) {
        Class<?> fireClass = net.minecraft.world.level.block.FireBlock.class;
        try {
            // Receiver used only when the matched method is an instance method. If it were not a
            // FireBlock, invoke would throw and be caught below.
            Object fireInstance = Blocks.f_50083_;
            // Find the (Block, int, int) flammability setter by signature, since its name differs between mappings
            for (java.lang.reflect.Method m : fireClass.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                // Types are compared with ==, so a parameter typed as a Block subclass, or boxed
                // Integer parameters, do not match.
                if (p.length == 3 && p[0] == net.minecraft.world.level.block.Block.class && p[1] == int.class && p[2] == int.class) {
                    m.setAccessible(true);
                    // Method.invoke ignores the target for a static method, so null is passed
                    // there and fireInstance is passed otherwise.
                    Object target = Modifier.isStatic(m.getModifiers()) ? null : fireInstance;
                    m.invoke(target, block, encouragement, flammability);
                    // Returning right after the first successful call keeps the warning below for
                    // the case where no method matched.
                    return;
                }
            }
            LOGGER.warn("[Nuclear Cannons] Could not locate FireBlock.setFlammable");
        } catch (Exception e) {
            LOGGER.warn("[Nuclear Cannons] Failed to register flammable block", e);
        }
    }

    /**
     * Registered on the game bus as an instance, which is what lets the non-static onItemTooltip
     * receive events.
     */
    public static class GameBusHandlers {
        /**
         * Adds one line built from key and args, styled gray, to the end of the tooltip.
         */
        private static void usage(ItemTooltipEvent event, String key, Object... args) {
            event.getToolTip().add(Component.m_237110_(key, args).m_130940_(net.minecraft.ChatFormatting.GRAY));
        }

        @SubscribeEvent
        public void onItemTooltip(ItemTooltipEvent event) {
            // Sections are added in a fixed order: radiation rate, armor resistance and usage,
            // item-specific usage, then shell figures. One item can get lines from several
            // sections.
            ItemStack stack = event.getItemStack();
            net.minecraft.world.item.Item item = stack.m_41720_();

            // Radiation emitted by this item
            double singleRad = RadiationManager.getBlockItemRadPerSec(stack);
            // The value is shown to two decimals, and the colour changes at 1.0. For example,
            // 0.456 shows yellow as "0.46", 1.0 or more shows red, and zero or a negative value
            // adds no line.
            if (singleRad > 0.0) {
                net.minecraft.ChatFormatting color = singleRad >= 1.0
                        ? net.minecraft.ChatFormatting.RED
                        : net.minecraft.ChatFormatting.YELLOW;
                event.getToolTip().add(Component
                        .m_237110_("item.nuclear_cannons.tooltip.rad_rate", String.format(Locale.ROOT, "%.2f", singleRad))
                        .m_130940_(color));
            }

            // Radiation resistance granted by this armor piece
            if (item instanceof AntiRadiationArmor armor) {
                // resist is a fraction shown as a whole percent, so 0.25 becomes "25%" (%% prints
                // a literal percent sign). The resistance line needs resist above 0, but the usage
                // line below is added for every AntiRadiationArmor.
                double resist = RadiationManager.getArmorPieceResistance(armor.m_266204_().m_266308_());
                if (resist > 0.0) {
                    event.getToolTip().add(Component
                            .m_237110_("item.nuclear_cannons.tooltip.rad_resistance",
                                    String.format(Locale.ROOT, "%.0f%%", resist * 100.0))
                            .m_130940_(net.minecraft.ChatFormatting.AQUA));
                }
                usage(event, "item.nuclear_cannons.tooltip.armor.usage");
            }

            if (item == ModItems.RADAWAY.get()) {
                // The removal total is rounded to a whole number, and the literal 30 is passed as
                // the second format argument.
                usage(event, "item.nuclear_cannons.tooltip.radaway.usage", fmt0(RadAwayItem.totalRemoval()), 30);
            }

            if (item == ModItems.RADIATION_SAFE_CANISTER.get()) {
                // The canister's slot count is passed unformatted, as a number.
                usage(event, "item.nuclear_cannons.tooltip.canister.usage", RadiationSafeCanisterItem.SLOTS);
            }

            // Because this is an else-if chain, at most one machine usage line is added. The
            // capacity argument uses %,d with Locale.ROOT, so a capacity of 100000 shows as
            // "100,000" whatever the client's locale.
            if (item == ModItems.SMASHER.get()) {
                usage(event, "item.nuclear_cannons.tooltip.smasher.usage");
            } else if (item == ModItems.CENTRIFUGE.get()) {
                usage(event, "item.nuclear_cannons.tooltip.centrifuge.usage");
            } else if (item == ModItems.THERMAL_GENERATOR.get()) {
                usage(event, "item.nuclear_cannons.tooltip.generator.usage");
            } else if (item == ModItems.REDSTONE_BATTERY_BANK.get()) {
                usage(event, "item.nuclear_cannons.tooltip.battery.usage",
                        String.format(Locale.ROOT, "%,d", RedstoneBatteryBankBlockEntity.CAPACITY));
            } else if (item == ModItems.ENERGY_STATION.get()) {
                usage(event, "item.nuclear_cannons.tooltip.energy_station.usage",
                        String.format(Locale.ROOT, "%,d", EnergyStationBlockEntity.CAPACITY));
            } else if (item == ModItems.ENERGY_CABLE.get()) {
                usage(event, "item.nuclear_cannons.tooltip.cable.usage");
            }

            // Fission and fusion figures are computed from their NukeProfiles entries. The dirty
            // shell line instead passes the fixed values 40 and 6, which do not come from
            // NukeProfiles and must be edited here by hand.
            if (item == ModItems.FISSION_SHELL.get()) {
                addShellStats(event, NukeProfiles.FISSION);
            } else if (item == ModItems.FUSION_SHELL.get()) {
                addShellStats(event, NukeProfiles.FUSION);
            } else if (item == ModItems.DIRTY_SHELL.get()) {
                event.getToolTip().add(Component
                        .m_237110_("item.nuclear_cannons.tooltip.dirty_shell.stats",
                                fmt0(40.0),
                                6)
                        .m_130940_(net.minecraft.ChatFormatting.GRAY));
            }
        }

        /**
         * The three radii are each rounded to whole numbers. Dividing the fallout duration by 20
         * ticks per second and then by 60 seconds per minute gives minutes, for example 72000
         * ticks becomes 3600 seconds and then 60.
         */
        private static void addShellStats(ItemTooltipEvent event, NukeProfile profile) {
            event.getToolTip().add(Component
                    .m_237110_("item.nuclear_cannons.tooltip.shell.stats",
                            fmt0(NukeProfiles.craterRadius(profile)),
                            fmt0(NukeProfiles.scorchedRadius(profile)),
                            fmt0(NukeProfiles.falloutRadius(profile)),
                            NukeProfiles.falloutDurationTicks(profile) / 20 / 60)
                    .m_130940_(net.minecraft.ChatFormatting.GRAY));
        }

        /**
         * Java's %.0f rounds half up, so 12.5 gives "13" and 12.4 gives "12". Locale.ROOT keeps
         * the output the same on every client locale.
         */
        private static String fmt0(double value) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
    }
}
