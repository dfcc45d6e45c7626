/*
 * Registers every block of the mod with Forge under the nuclear_cannons namespace: shells,
 * radioactive terrain and fallout, ores and storage blocks, and the power and processing machines.
 * Each entry supplies a block built from a BlockBehaviour.Properties chain, either written inline
 * or taken from one of the private helpers at the bottom. A supplier runs only when Forge's block
 * registry event fires. Several blocks pass a per-state lambda to m_60953_ that reads a property
 * from the block's own state, so those blocks and the classes that define the properties have to
 * agree. ModBlockEntities looks up the machine entries here through get() inside its own
 * suppliers.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.block.RadioactiveBlock;
import net.priletro.nuclearcannons.block.RadioactiveCarpetBlock;
import net.priletro.nuclearcannons.block.RadioactiveCharredPillarBlock;
import net.priletro.nuclearcannons.machine.EnergyCableBlock;
import net.priletro.nuclearcannons.machine.EnergyStationBlock;
import net.priletro.nuclearcannons.machine.MachineType;
import net.priletro.nuclearcannons.machine.ProcessingMachineBlock;
import net.priletro.nuclearcannons.machine.RedstoneBatteryBankBlock;
import net.priletro.nuclearcannons.machine.ThermalGeneratorBlock;
import net.priletro.nuclearcannons.munitions.DirtyShellBlock;
import net.priletro.nuclearcannons.munitions.FissionShellBlock;
import net.priletro.nuclearcannons.munitions.FusionShellBlock;

public final class ModBlocks {
    /**
     * Fields register in declaration order, and each RegistryObject stays unresolved until this
     * register has been attached to the mod event bus and the block event has run.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "nuclear_cannons");

    /**
     * The three shell blocks share shellProps. Their ids reuse the same paths as the projectile
     * types in ModEntities, which is allowed because blocks and entity types live in separate
     * registries.
     */
    public static final RegistryObject<Block> FISSION_SHELL = BLOCKS.register("fission_shell",
        () -> new FissionShellBlock(shellProps()));

    public static final RegistryObject<Block> FUSION_SHELL = BLOCKS.register("fusion_shell",
        () -> new FusionShellBlock(shellProps()));

    public static final RegistryObject<Block> DIRTY_SHELL = BLOCKS.register("dirty_shell",
        () -> new DirtyShellBlock(shellProps()));

    /**
     * Strong radioactive variant. Its m_60953_ lambda ignores the state and returns 3 for every
     * state.
     */
    public static final RegistryObject<Block> ATOMIC_SLAG = BLOCKS.register("atomic_slag",
        () -> RadioactiveBlock.strong(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_).m_60913_(3.0F, 5.0F).m_60918_(SoundType.f_56742_)
            .m_60953_(s -> 3).m_60999_()));

    /**
     * The log and the planks use identical chains and differ only in block class: the log gets its
     * own pillar class, while the planks go through the weak RadioactiveBlock factory.
     */
    public static final RegistryObject<Block> CHARRED_LOG = BLOCKS.register("charred_log",
        () -> new RadioactiveCharredPillarBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_).m_60978_(2.0F).m_60918_(SoundType.f_56736_)
            .m_278183_().m_60999_()));

    public static final RegistryObject<Block> CHARRED_PLANKS = BLOCKS.register("charred_planks",
        () -> RadioactiveBlock.weak(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_).m_60978_(2.0F).m_60918_(SoundType.f_56736_)
            .m_278183_().m_60999_()));

    /**
     * The four surface blocks each use the weak factory with a single 0.5F value and differ only
     * in MapColor and sound. Dirt and soil share one sound, and the two sands share another.
     */
    public static final RegistryObject<Block> SCORCHED_SOIL = BLOCKS.register("scorched_soil",
        () -> RadioactiveBlock.weak(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283748_).m_60978_(0.5F).m_60918_(SoundType.f_56739_)));

    public static final RegistryObject<Block> IRRADIATED_DIRT = BLOCKS.register("irradiated_dirt",
        () -> RadioactiveBlock.weak(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283856_).m_60978_(0.5F).m_60918_(SoundType.f_56739_)));

    public static final RegistryObject<Block> IRRADIATED_SAND = BLOCKS.register("irradiated_sand",
        () -> RadioactiveBlock.weak(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283761_).m_60978_(0.5F).m_60918_(SoundType.f_56746_)));

    public static final RegistryObject<Block> IRRADIATED_RED_SAND = BLOCKS.register("irradiated_red_sand",
        () -> RadioactiveBlock.weak(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283750_).m_60978_(0.5F).m_60918_(SoundType.f_56746_)));

    /**
     * A plain vanilla GlassBlock rather than a radioactive class. Its m_60953_ lambda gives a
     * constant 10, and its chain ends with m_60955_, as the shell, fallout and cable chains do.
     */
    public static final RegistryObject<Block> URANIUM_GLASS = BLOCKS.register("uranium_glass",
        () -> new GlassBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283916_).m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60953_(s -> 10).m_60955_()));

    /**
     * A carpet-shaped radioactive layer. Its 0.1F is the smallest single value passed to m_60978_
     * in this file.
     */
    public static final RegistryObject<Block> FALLOUT = BLOCKS.register("fallout",
        () -> new RadioactiveCarpetBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_).m_60978_(0.1F).m_60918_(SoundType.f_56746_).m_60955_()));

    /**
     * A plain Block with the pair (15.0F, 300.0F). Its second value is the largest passed to
     * m_60913_ anywhere here, twenty times its first.
     */
    public static final RegistryObject<Block> REINFORCED_CONCRETE = BLOCKS.register("reinforced_concrete",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_).m_60913_(15.0F, 300.0F).m_60918_(SoundType.f_56725_)
            .m_60999_()));

    /**
     * The uranium ores go through RadioactiveBlock.weak, while the lead ores below are plain
     * Block. All four start from the same oreProps.
     */
    public static final RegistryObject<Block> URANIUM_ORE = BLOCKS.register("uranium_ore",
        () -> RadioactiveBlock.weak(oreProps(MapColor.f_283947_)));

    /**
     * The deepslate variants append a new sound and a second m_60913_ call with (3.5F, 3.0F) after
     * oreProps has already applied (3.0F, 3.0F).
     */
    public static final RegistryObject<Block> DEEPSLATE_URANIUM_ORE = BLOCKS.register("deepslate_uranium_ore",
        () -> RadioactiveBlock.weak(oreProps(MapColor.f_283875_).m_60918_(SoundType.f_154677_).m_60913_(3.5F, 3.0F)));

    public static final RegistryObject<Block> LEAD_ORE = BLOCKS.register("lead_ore",
        () -> new Block(oreProps(MapColor.f_283947_)));

    public static final RegistryObject<Block> DEEPSLATE_LEAD_ORE = BLOCKS.register("deepslate_lead_ore",
        () -> new Block(oreProps(MapColor.f_283875_).m_60918_(SoundType.f_154677_).m_60913_(3.5F, 3.0F)));

    /**
     * The uranium block takes metalProps' default pair (5.0F, 6.0F) through the strong factory,
     * while lead and steel pass their own pairs.
     */
    public static final RegistryObject<Block> URANIUM_BLOCK = BLOCKS.register("uranium_block",
        () -> RadioactiveBlock.strong(metalProps(MapColor.f_283821_)));

    public static final RegistryObject<Block> LEAD_BLOCK = BLOCKS.register("lead_block",
        () -> new Block(metalProps(MapColor.f_283818_, 4.0F, 5.0F)));

    public static final RegistryObject<Block> STEEL_BLOCK = BLOCKS.register("steel_block",
        () -> new Block(metalProps(MapColor.f_283779_, 6.0F, 8.0F)));

    /**
     * SMASHER and CENTRIFUGE are one block class told apart only by MachineType. The same enum
     * value goes to ProcessingMachineBlockEntity in ModBlockEntities, so the two must stay
     * matched.
     */
    public static final RegistryObject<Block> SMASHER = BLOCKS.register("smasher",
        () -> new ProcessingMachineBlock(MachineType.SMASHER, machineProps()));

    public static final RegistryObject<Block> CENTRIFUGE = BLOCKS.register("centrifuge",
        () -> new ProcessingMachineBlock(MachineType.CENTRIFUGE, machineProps()));

    /**
     * The lambda reads ThermalGeneratorBlock.LIT from the state and yields 13 while LIT is true
     * and 0 otherwise, so the value changes whenever the generator's state flips.
     */
    public static final RegistryObject<Block> THERMAL_GENERATOR = BLOCKS.register("thermal_generator",
        () -> new ThermalGeneratorBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_).m_60913_(4.0F, 6.0F).m_60918_(SoundType.f_56743_)
            .m_60953_(s -> s.m_61143_(ThermalGeneratorBlock.LIT) ? 13 : 0)
            .m_60999_()));

    /**
     * The cable is the only entry in this file whose chain also calls m_60988_.
     */
    public static final RegistryObject<Block> ENERGY_CABLE = BLOCKS.register("energy_cable",
        () -> new EnergyCableBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283750_).m_60913_(0.6F, 1.5F).m_60918_(SoundType.f_56743_)
            .m_60955_().m_60988_().m_60999_()));

    /**
     * The lambda maps CHARGE linearly as 2 + 2 * CHARGE: CHARGE 0 gives 2, CHARGE 1 gives 4, and
     * each further step adds 2.
     */
    public static final RegistryObject<Block> REDSTONE_BATTERY_BANK = BLOCKS.register("redstone_battery_bank",
        () -> new RedstoneBatteryBankBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283913_).m_60913_(4.0F, 6.0F).m_60918_(SoundType.f_56743_)
            .m_60953_(s -> 2 + 2 * s.m_61143_(RedstoneBatteryBankBlock.CHARGE))
            .m_60999_()));

    /**
     * The station reuses RedstoneBatteryBankBlock.CHARGE rather than a property of its own.
     * EnergyStationBlock's state definition therefore has to include that very property object for
     * the lambda to find a value.
     */
    public static final RegistryObject<Block> ENERGY_STATION = BLOCKS.register("energy_station",
        () -> new EnergyStationBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283832_).m_60913_(5.0F, 8.0F).m_60918_(SoundType.f_56743_)
            .m_60953_(s -> 2 + 2 * s.m_61143_(RedstoneBatteryBankBlock.CHARGE))
            .m_60999_()));

    /**
     * Shared ore settings with the pair (3.0F, 3.0F). Each call starts its own chain from
     * m_284310_, and callers such as the deepslate ores append further calls to what it returns.
     */
    private static BlockBehaviour.Properties oreProps(MapColor color) {
        return BlockBehaviour.Properties.m_284310_()
            .m_284180_(color).m_60913_(3.0F, 3.0F).m_60918_(SoundType.f_56742_).m_60999_();
    }

    /**
     * Supplies the default pair (5.0F, 6.0F). Only URANIUM_BLOCK uses this overload.
     */
    private static BlockBehaviour.Properties metalProps(MapColor color) {
        return metalProps(color, 5.0F, 6.0F);
    }

    /**
     * hardness and resistance go straight to m_60913_ in that order. The caller picks the
     * MapColor, and the sound is fixed to f_56743_, the same one the machines use.
     */
    private static BlockBehaviour.Properties metalProps(MapColor color, float hardness, float resistance) {
        return BlockBehaviour.Properties.m_284310_()
            .m_284180_(color).m_60913_(hardness, resistance).m_60918_(SoundType.f_56743_).m_60999_();
    }

    /**
     * Settings for the two ProcessingMachineBlock entries. THERMAL_GENERATOR writes out the same
     * MapColor, pair and sound inline only because it adds the LIT lambda.
     */
    private static BlockBehaviour.Properties machineProps() {
        return BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_).m_60913_(4.0F, 6.0F).m_60918_(SoundType.f_56743_).m_60999_();
    }

    /**
     * Shell blocks get (20.0F, 40.0F), the largest first value in this file, plus m_60955_.
     */
    private static BlockBehaviour.Properties shellProps() {
        return BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_).m_60913_(20.0F, 40.0F).m_60918_(SoundType.f_56725_)
            .m_60955_().m_60999_();
    }

    private ModBlocks() {
    }
}
