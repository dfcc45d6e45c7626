/*
 * Registers four sound events in one deferred sound-event register, each built from a resource
 * location whose path repeats its registry name.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.NuclearCannons;

/** Sound event registrations. */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "nuclear_cannons");

    private ModSounds() {}

    /**
     * The registry name and the location handed to the event use the same path, so the registry
     * key and the event's own location agree; the other events follow the same pattern.
     */
    public static final RegistryObject<SoundEvent> NUCLEAR_EXPLOSION =
            SOUNDS.register("nuclear_explosion", () -> SoundEvent.m_262824_(NuclearCannons.loc("nuclear_explosion")));

    public static final RegistryObject<SoundEvent> SMASHER_WORK =
            SOUNDS.register("smasher_work", () -> SoundEvent.m_262824_(NuclearCannons.loc("smasher_work")));

    public static final RegistryObject<SoundEvent> CENTRIFUGE_WORK =
            SOUNDS.register("centrifuge_work", () -> SoundEvent.m_262824_(NuclearCannons.loc("centrifuge_work")));

    /**
     * Unlike the other three, the Geiger click uses a second factory that takes an extra float
     * argument, 8.0F.
     */
    public static final RegistryObject<SoundEvent> GEIGER_CLICK =
            SOUNDS.register("geiger_click", () -> SoundEvent.m_262856_(NuclearCannons.loc("geiger_click"), 8.0F));
}
