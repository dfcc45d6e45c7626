/*
 * Registers the three shell projectile entity types in a Forge DeferredRegister under
 * nuclear_cannons. All three use an identical EntityType.Builder chain and differ only in
 * projectile class and id. A change to any of the numbers has to be repeated in all three entries
 * to keep the shells alike. As with the other registers, the suppliers run only after ENTITIES is
 * attached to the mod event bus.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.munitions.DirtyShellProjectile;
import net.priletro.nuclearcannons.munitions.FissionShellProjectile;
import net.priletro.nuclearcannons.munitions.FusionShellProjectile;

public final class ModEntities {
    /**
     * These ids repeat those of the shell blocks in ModBlocks, which causes no clash because
     * entity types have a registry of their own.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nuclear_cannons");

    /**
     * The chain passes the factory by constructor reference in MobCategory.MISC, 0.8F by 0.8F to
     * m_20699_, then m_20719_, 16 to m_20702_ and 3 to m_20717_. It finishes with the id string,
     * which matches the register name.
     */
    public static final RegistryObject<EntityType<FissionShellProjectile>> FISSION_SHELL =
        ENTITIES.register("fission_shell", () -> EntityType.Builder.<FissionShellProjectile>m_20704_(
                FissionShellProjectile::new, MobCategory.MISC)
            .m_20699_(0.8F, 0.8F)
            .m_20719_()
            .m_20702_(16)
            .m_20717_(3)
            .m_20712_("fission_shell"));

    public static final RegistryObject<EntityType<FusionShellProjectile>> FUSION_SHELL =
        ENTITIES.register("fusion_shell", () -> EntityType.Builder.<FusionShellProjectile>m_20704_(
                FusionShellProjectile::new, MobCategory.MISC)
            .m_20699_(0.8F, 0.8F)
            .m_20719_()
            .m_20702_(16)
            .m_20717_(3)
            .m_20712_("fusion_shell"));

    public static final RegistryObject<EntityType<DirtyShellProjectile>> DIRTY_SHELL =
        ENTITIES.register("dirty_shell", () -> EntityType.Builder.<DirtyShellProjectile>m_20704_(
                DirtyShellProjectile::new, MobCategory.MISC)
            .m_20699_(0.8F, 0.8F)
            .m_20719_()
            .m_20702_(16)
            .m_20717_(3)
            .m_20712_("dirty_shell"));

    private ModEntities() {
    }
}
