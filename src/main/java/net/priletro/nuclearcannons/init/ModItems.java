/*
 * Declares every item of the mod as a deferred entry in one item register under the
 * "nuclear_cannons" namespace, each holding a supplier that builds the item only when the register
 * fires. Three helpers cover the repeated shapes: bare items, block items that wrap a block entry
 * from ModBlocks, and anti-radiation armor pieces. Shells, the hammer and the radiation items call
 * the register directly with their own item classes. Static fields are initialised in textual
 * order, so ITEMS must stay above every field that registers into it.
 */
package net.priletro.nuclearcannons.init;

import java.util.function.Supplier;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.armor.AntiRadiationArmor;
import net.priletro.nuclearcannons.item.HammerItem;
import net.priletro.nuclearcannons.item.RadAwayItem;
import net.priletro.nuclearcannons.item.RadiationMeterItem;
import net.priletro.nuclearcannons.item.RadiationSafeCanisterItem;

import rbasamoyai.createbigcannons.munitions.FuzedProjectileBlockItem;

/** All item registry registrations. */
public final class ModItems {

    /**
     * Forge creates these entries only once this register is attached to the mod event bus; until
     * then each RegistryObject below holds no value, and calling get() on it fails.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "nuclear_cannons");

    /**
     * Static holder only, never instantiated.
     */
    private ModItems() {}

    /**
     * Returns a new Properties object on every call, so no two items share one mutable properties
     * instance; callers here pass it on without changing it.
     */
    private static Item.Properties base() {
        return new Item.Properties();
    }

    // === Shell items (FuzedProjectileBlockItem) ===

    public static final RegistryObject<Item> FISSION_SHELL = ITEMS.register("fission_shell",
            () -> new FuzedProjectileBlockItem(ModBlocks.FISSION_SHELL.get(), base()));

    /**
     * As with the fission shell, the block is looked up inside the supplier and not at class load,
     * because a ModBlocks entry has no value until the block register has fired.
     */
    public static final RegistryObject<Item> FUSION_SHELL = ITEMS.register("fusion_shell",
            () -> new FuzedProjectileBlockItem(ModBlocks.FUSION_SHELL.get(), base()));

    public static final RegistryObject<Item> DIRTY_SHELL = ITEMS.register("dirty_shell",
            () -> new FuzedProjectileBlockItem(ModBlocks.DIRTY_SHELL.get(), base()));

    // === Block items (plain BlockItem) ===

    public static final RegistryObject<Item> ATOMIC_SLAG = block("atomic_slag", ModBlocks.ATOMIC_SLAG);
    /**
     * Each block entry is passed as a Supplier<Block>, which RegistryObject is, so block() can
     * resolve it lazily; the item id string is given separately and is not read from the block.
     */
    public static final RegistryObject<Item> CHARRED_LOG = block("charred_log", ModBlocks.CHARRED_LOG);
    public static final RegistryObject<Item> CHARRED_PLANKS = block("charred_planks", ModBlocks.CHARRED_PLANKS);
    public static final RegistryObject<Item> SCORCHED_SOIL = block("scorched_soil", ModBlocks.SCORCHED_SOIL);
    public static final RegistryObject<Item> IRRADIATED_DIRT = block("irradiated_dirt", ModBlocks.IRRADIATED_DIRT);
    public static final RegistryObject<Item> IRRADIATED_SAND = block("irradiated_sand", ModBlocks.IRRADIATED_SAND);
    public static final RegistryObject<Item> IRRADIATED_RED_SAND = block("irradiated_red_sand", ModBlocks.IRRADIATED_RED_SAND);
    public static final RegistryObject<Item> URANIUM_GLASS = block("uranium_glass", ModBlocks.URANIUM_GLASS);
    public static final RegistryObject<Item> FALLOUT = block("fallout", ModBlocks.FALLOUT);
    public static final RegistryObject<Item> REINFORCED_CONCRETE = block("reinforced_concrete", ModBlocks.REINFORCED_CONCRETE);
    public static final RegistryObject<Item> URANIUM_ORE = block("uranium_ore", ModBlocks.URANIUM_ORE);
    public static final RegistryObject<Item> DEEPSLATE_URANIUM_ORE = block("deepslate_uranium_ore", ModBlocks.DEEPSLATE_URANIUM_ORE);
    public static final RegistryObject<Item> LEAD_ORE = block("lead_ore", ModBlocks.LEAD_ORE);
    public static final RegistryObject<Item> DEEPSLATE_LEAD_ORE = block("deepslate_lead_ore", ModBlocks.DEEPSLATE_LEAD_ORE);
    public static final RegistryObject<Item> URANIUM_BLOCK = block("uranium_block", ModBlocks.URANIUM_BLOCK);
    public static final RegistryObject<Item> LEAD_BLOCK = block("lead_block", ModBlocks.LEAD_BLOCK);
    public static final RegistryObject<Item> STEEL_BLOCK = block("steel_block", ModBlocks.STEEL_BLOCK);
    public static final RegistryObject<Item> SMASHER = block("smasher", ModBlocks.SMASHER);
    public static final RegistryObject<Item> CENTRIFUGE = block("centrifuge", ModBlocks.CENTRIFUGE);
    public static final RegistryObject<Item> THERMAL_GENERATOR = block("thermal_generator", ModBlocks.THERMAL_GENERATOR);

    public static final RegistryObject<Item> REDSTONE_BATTERY_BANK = block(
            "redstone_battery_bank",
            ModBlocks.REDSTONE_BATTERY_BANK);

    public static final RegistryObject<Item> ENERGY_STATION     = block("energy_station",     ModBlocks.ENERGY_STATION);
    public static final RegistryObject<Item> ENERGY_CABLE       = block("energy_cable",       ModBlocks.ENERGY_CABLE);

    // === Plain items ===

    public static final RegistryObject<Item> URANIUM_NUGGET = basic("uranium_nugget");
    public static final RegistryObject<Item> URANIUM_INGOT = basic("uranium_ingot");
    public static final RegistryObject<Item> URANIUM_DUST = basic("uranium_dust");
    public static final RegistryObject<Item> SMALL_PILE_ENRICHED_URANIUM_DUST = basic("small_pile_of_enriched_uranium_dust");
    public static final RegistryObject<Item> ENRICHED_URANIUM_DUST = basic("enriched_uranium_dust");
    public static final RegistryObject<Item> ENRICHED_URANIUM = basic("enriched_uranium");
    public static final RegistryObject<Item> LEAD_INGOT = basic("lead_ingot");
    public static final RegistryObject<Item> LEAD_DUST = basic("lead_dust");
    public static final RegistryObject<Item> IRON_DUST = basic("iron_dust");
    public static final RegistryObject<Item> IRON_PLATE = basic("iron_plate");
    public static final RegistryObject<Item> COAL_AND_IRON = basic("coal_and_iron");
    public static final RegistryObject<Item> STEEL_INGOT = basic("steel_ingot");
    public static final RegistryObject<Item> STEEL_DUST = basic("steel_dust");
    public static final RegistryObject<Item> STEEL_PLATE = basic("steel_plate");
    /**
     * The hammer needs its own HammerItem class, so it registers directly instead of going through
     * basic().
     */
    public static final RegistryObject<Item> HAMMER = ITEMS.register("hammer", () -> new HammerItem(base()));
    public static final RegistryObject<Item> MOTOR = basic("motor");
    public static final RegistryObject<Item> RED_STONE_BATTERY = basic("red_stone_battery");
    public static final RegistryObject<Item> UNIT = basic("unit");
    public static final RegistryObject<Item> WATER_UNIT = basic("water_unit");
    public static final RegistryObject<Item> DEUTERIUM_UNIT = basic("deuterium_unit");
    public static final RegistryObject<Item> NEUTRON_REFLECTOR = basic("neutron_reflector");
    public static final RegistryObject<Item> FISSION_CORE = basic("fission_core");
    public static final RegistryObject<Item> DEUTERIUM_COOLING_UNIT = basic("deuterium_cooling_unit");
    public static final RegistryObject<Item> URANIUM_COATED_DEUTERIUM_TANK = basic("uranium_coated_deuterium_tank");

    // === Special items ===

    public static final RegistryObject<Item> RADAWAY = ITEMS.register("radaway", () -> new RadAwayItem(base()));

    /**
     * Like RadAway above, the meter and the canister use their own item classes and so register
     * directly.
     */
    public static final RegistryObject<Item> RADIATION_METER = ITEMS.register("radiation_meter",
            () -> new RadiationMeterItem(base()));

    public static final RegistryObject<Item> RADIATION_SAFE_CANISTER = ITEMS.register("radiation_safe_canister",
            () -> new RadiationSafeCanisterItem(base()));

    /**
     * Though grouped with the special items, the cloth is a bare Item made by basic().
     */
    public static final RegistryObject<Item> ANTI_RAD_CLOTH = basic("anti_rad_cloth");

    // === Armor ===

    public static final RegistryObject<Item> ANTI_RAD_HELMET = armor("anti_rad_armor_helmet", ArmorItem.Type.HELMET);
    /**
     * The armor pieces differ only in id and slot; armor() builds an AntiRadiationArmor for the
     * given slot.
     */
    public static final RegistryObject<Item> ANTI_RAD_CHESTPLATE = armor("anti_rad_armor_chestplate",
            ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> ANTI_RAD_LEGGINGS = armor("anti_rad_armor_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> ANTI_RAD_BOOTS = armor("anti_rad_armor_boots", ArmorItem.Type.BOOTS);

    // === Helpers ===

    private static RegistryObject<Item> basic(String name) {
        // Registers a bare Item with fresh default properties; reusing a name already registered
        // in ITEMS makes the register reject the second entry.
        return ITEMS.register(name, () -> new Item(base()));
    }

    private static RegistryObject<Item> armor(String name, ArmorItem.Type slot) {
        // The slot is captured by the lambda, so each call's supplier builds armor for its own
        // slot when the register fires.
        return ITEMS.register(name, () -> new AntiRadiationArmor(slot, base()));
    }

    private static RegistryObject<Item> block(String name, Supplier<Block> block) {
        // block.get() runs only when this item supplier runs, which Forge does after blocks are
        // registered; calling it eagerly in the helper body would hit an empty entry. new
        // Item.Properties() here gives the same defaults as base().
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
