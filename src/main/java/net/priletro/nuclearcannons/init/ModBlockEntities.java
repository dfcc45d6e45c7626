/*
 * Declares the mod's block entity types in a Forge DeferredRegister under the nuclear_cannons
 * namespace, and binds each one to a single block from ModBlocks. Every entry is a supplier, so
 * nothing is built until Forge fires the block entity type registry event. Forge fires that event
 * after blocks are registered, which is why each supplier can call get() on its ModBlocks entry.
 * Calling get() on a ModBlocks entry at class load time, outside the supplier, would come before
 * the blocks exist.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.machine.EnergyCableBlockEntity;
import net.priletro.nuclearcannons.machine.EnergyStationBlockEntity;
import net.priletro.nuclearcannons.machine.MachineType;
import net.priletro.nuclearcannons.machine.ProcessingMachineBlockEntity;
import net.priletro.nuclearcannons.machine.RedstoneBatteryBankBlockEntity;
import net.priletro.nuclearcannons.machine.ThermalGeneratorBlockEntity;

public final class ModBlockEntities {
    /**
     * All six entries share this register. It does nothing until it is attached to the mod event
     * bus, and after that each RegistryObject below resolves to its built type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "nuclear_cannons");

    /**
     * SMASHER and CENTRIFUGE share one class, ProcessingMachineBlockEntity. The lambda fixes the
     * MachineType, so each type creates entities for its own machine, and that value must match
     * the one given to the block of the same id in ModBlocks.
     */
    public static final RegistryObject<BlockEntityType<ProcessingMachineBlockEntity>> SMASHER =
        BLOCK_ENTITIES.register("smasher", () -> BlockEntityType.Builder.m_155273_(
            (pos, state) -> new ProcessingMachineBlockEntity(MachineType.SMASHER, pos, state),
            ModBlocks.SMASHER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ProcessingMachineBlockEntity>> CENTRIFUGE =
        BLOCK_ENTITIES.register("centrifuge", () -> BlockEntityType.Builder.m_155273_(
            (pos, state) -> new ProcessingMachineBlockEntity(MachineType.CENTRIFUGE, pos, state),
            ModBlocks.CENTRIFUGE.get()).m_58966_(null));
    /**
     * The remaining types pass a constructor reference, which must accept the same (pos, state)
     * pair that the lambdas above take.
     */
    public static final RegistryObject<BlockEntityType<ThermalGeneratorBlockEntity>> THERMAL_GENERATOR =
        BLOCK_ENTITIES.register("thermal_generator", () -> BlockEntityType.Builder.m_155273_(
            ThermalGeneratorBlockEntity::new, ModBlocks.THERMAL_GENERATOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RedstoneBatteryBankBlockEntity>> REDSTONE_BATTERY_BANK =
        BLOCK_ENTITIES.register("redstone_battery_bank", () -> BlockEntityType.Builder.m_155273_(
            RedstoneBatteryBankBlockEntity::new, ModBlocks.REDSTONE_BATTERY_BANK.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EnergyStationBlockEntity>> ENERGY_STATION =
        BLOCK_ENTITIES.register("energy_station", () -> BlockEntityType.Builder.m_155273_(
            EnergyStationBlockEntity::new, ModBlocks.ENERGY_STATION.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EnergyCableBlockEntity>> ENERGY_CABLE =
        BLOCK_ENTITIES.register("energy_cable", () -> BlockEntityType.Builder.m_155273_(
            EnergyCableBlockEntity::new, ModBlocks.ENERGY_CABLE.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
