// Stand-in for Minecraft's EntityType (net.minecraft.world.entity): a kind of entity with its factory and box size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the item and player types are declared here, each registered into the Forge registry as the
 * class loads; Minecraft declares every vanilla type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", // ITEM
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = vanilla("player", // PLAYER
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    /** Host-internal: box size and flags from the builder. */
    public final float width, height;
    public final boolean fireImmune;
    public final String id;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(id, type);
        return type;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); } // create

    public String m_20675_() { // getDescriptionId
        net.minecraft.resources.ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity." + id : "entity." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() { return "EntityType[" + id + "]"; }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; } // sized

        public Builder<T> m_20719_() { fireImmune = true; return this; } // fireImmune

        public Builder<T> m_20702_(int range) { return this; } // clientTrackingRange: no network tracking here

        public Builder<T> m_20717_(int interval) { return this; } // updateInterval: no network tracking here

        public EntityType<T> m_20712_(String id) { // build
            return new EntityType<>(factory, category, width, height, fireImmune, id);
        }
    }
}
