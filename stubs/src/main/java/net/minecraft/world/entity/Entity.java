// Stand-in for Minecraft's Entity (net.minecraft.world.entity): a thing in a level with position, box, motion and persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private DamageSources damageSources;
    public int f_19797_; // tickCount

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; } // getType

    public Level m_9236_() { return level; } // level

    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); } // getName

    /**
     * Plain name here, without the team formatting and hover text Minecraft adds.
     */
    public Component m_5446_() { return m_7755_(); } // getDisplayName

    public DamageSources m_269291_() { // damageSources
        if (damageSources == null) damageSources = new DamageSources(level.m_9598_());
        return damageSources;
    }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); } // setPos

    public double m_20185_() { return x; } // getX

    public double m_20186_() { return y; } // getY

    public double m_20189_() { return z; } // getZ

    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); } // blockPosition

    /**
     * For the player type this gives 1.53 above the feet (1.8 × 0.85), while Minecraft's standing
     * player eye height is 1.62.
     */
    public double m_20188_() { return y + type.height * 0.85F; } // getEyeY

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); } // getEyePosition

    public Vec3 m_20299_(float partialTick) { return m_146892_(); } // getEyePosition: no movement interpolation here

    public float m_20205_() { return type.width; } // getBbWidth

    public float m_20206_() { return type.height; } // getBbHeight

    public AABB m_20191_() { // getBoundingBox
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20275_(double px, double py, double pz) { // distanceToSqr
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); } // distanceToSqr

    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement

    public void m_20256_(Vec3 v) { deltaMovement = v; } // setDeltaMovement

    public void m_5997_(double dx, double dy, double dz) { m_20256_(deltaMovement.m_82520_(dx, dy, dz)); } // push

    public float m_146908_() { return yRot; } // getYRot

    public float m_146909_() { return xRot; } // getXRot

    /**
     * Looks only at the block holding the given height on the entity's vertical line; Minecraft
     * tests fluid across the whole bounding box.
     */
    private boolean fluidAt(double py, TagKey<Fluid> tag) {
        return level.m_6425_(BlockPos.m_274561_(x, py, z)).m_205070_(tag);
    }

    public boolean m_20069_() { return fluidAt(y, FluidTags.f_13131_); } // isInWater

    public boolean m_204029_(TagKey<Fluid> tag) { return fluidAt(m_20188_(), tag); } // isEyeInFluid

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); } // setSecondsOnFire

    public void m_8119_() { // tick
        f_19797_++;
        m_6075_();
    }

    public void m_6075_() { // baseTick: fire burns down, water puts it out
        // Burning does no damage here; in Minecraft it hurts the entity every 20 ticks unless it
        // is fire immune.
        if (remainingFireTicks > 0) remainingFireTicks = m_20069_() ? 0 : remainingFireTicks - 1;
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt

    public boolean m_6084_() { return !m_213877_(); } // isAlive

    public boolean m_213877_() { return removalReason != null; } // isRemoved

    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; } // remove

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); } // discard

    public boolean m_5833_() { return false; } // isSpectator

    public CompoundTag getPersistentData() { // Forge
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
