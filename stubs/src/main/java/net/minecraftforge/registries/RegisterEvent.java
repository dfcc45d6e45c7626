// Stand-in for Forge's RegisterEvent (net.minecraftforge.registries): fired on the mod bus once per registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    /** Host-internal: the registry being filled. */
    public IForgeRegistry<?> getRegistry() {
        return registry;
    }

    /** Host-internal: posts one RegisterEvent per registry on the bus, blocks first, then items, then the rest. */
    public static void postAll(IEventBus modBus) {
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
    }
}
