// Stand-in for Create Big Cannons' MunitionPropertiesHandler: which properties handler serves each projectile type.
package rbasamoyai.createbigcannons.munitions.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class MunitionPropertiesHandler {
    private static final Map<EntityType<?>, EntityMunitionPropertiesHandler<?>> PROJECTILES = new HashMap<>();

    private MunitionPropertiesHandler() {
    }

    public static void registerProjectileHandler(EntityType<?> type, EntityMunitionPropertiesHandler<?> handler) {
        PROJECTILES.put(type, handler);
    }

    /** Host-internal: the handler registered for a type, or null. */
    public static EntityMunitionPropertiesHandler<?> getProjectileHandler(EntityType<?> type) {
        return PROJECTILES.get(type);
    }
}
