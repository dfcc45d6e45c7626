/*
 * Registers the mod's four mob effects in a Forge DeferredRegister under nuclear_cannons, and each
 * effect is built by the no-argument constructor of its effect class when the registry event runs.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.effect.ContaminationEffect;
import net.priletro.nuclearcannons.effect.IrradiatedEffect;
import net.priletro.nuclearcannons.effect.RadAwayEffect;
import net.priletro.nuclearcannons.effect.RadiationResistanceEffect;

public final class ModEffects {
    /**
     * Nothing here is registered until EFFECTS is attached to the mod event bus. After that each
     * RegistryObject resolves to its effect instance under an id such as
     * nuclear_cannons:irradiated.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
        DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "nuclear_cannons");

    public static final RegistryObject<MobEffect> IRRADIATED =
        EFFECTS.register("irradiated", IrradiatedEffect::new);

    public static final RegistryObject<MobEffect> RADIATION_RESISTANCE =
        EFFECTS.register("radiation_resistance", RadiationResistanceEffect::new);

    public static final RegistryObject<MobEffect> CONTAMINATION =
        EFFECTS.register("contamination", ContaminationEffect::new);

    public static final RegistryObject<MobEffect> RADAWAY =
        EFFECTS.register("radaway", RadAwayEffect::new);

    private ModEffects() {
    }
}
