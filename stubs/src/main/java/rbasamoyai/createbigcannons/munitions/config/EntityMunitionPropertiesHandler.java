// Stand-in for Create Big Cannons' per-entity-type munition properties handler: holds the properties of each type it serves.
package rbasamoyai.createbigcannons.munitions.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityMunitionPropertiesHandler<P> {
    private final P defaults;
    private final Map<EntityType<?>, P> loaded = new HashMap<>();

    public EntityMunitionPropertiesHandler(P defaults) {
        this.defaults = defaults;
    }

    /** The properties of a type registered with this handler: loaded ones, else the defaults. */
    public P getPropertiesOf(EntityType<?> type) {
        if (MunitionPropertiesHandler.getProjectileHandler(type) != this) {
            throw new IllegalStateException("no munition properties handler of this kind registered for "
                    + ForgeRegistries.ENTITY_TYPES.getKey(type));
        }
        return loaded.getOrDefault(type, defaults);
    }

    public P getPropertiesOf(Entity entity) {
        return getPropertiesOf(entity.m_6095_());
    }

    /** Host-internal: what a datapack's munition properties file would load for a type. */
    public void setProperties(EntityType<?> type, P properties) {
        loaded.put(type, properties);
    }
}
