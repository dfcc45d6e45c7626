// Stand-in for Create Big Cannons' FuzedBigCannonProjectile: a fired shell that flies ballistically and detonates on striking a block or entity, or by its timed fuze.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public abstract class FuzedBigCannonProjectile extends Entity {
    /** Largest distance between two points checked for blocks along one tick's path. */
    private static final double STEP = 0.25;

    private int fuzeTicks = -1;
    private boolean detonated;

    protected FuzedBigCannonProjectile(EntityType<? extends FuzedBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    protected abstract void detonate(Position position);

    public abstract BlockState getRenderedBlockState();

    protected abstract BigCannonFuzePropertiesComponent getFuzeProperties();

    protected abstract BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties();

    public abstract EntityDamagePropertiesComponent getDamageProperties();

    protected abstract BallisticPropertiesComponent getBallisticProperties();

    /** Host-internal: a timed fuze that goes off after this many ticks of flight (negative: impact only). */
    public void setFuzeTicks(int ticks) {
        this.fuzeTicks = ticks;
    }

    /** Host-internal: whether the fuze has gone off. */
    public boolean hasDetonated() {
        return detonated;
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (detonated || this.m_213877_()) return;
        Vec3 pos = this.m_20182_();
        if (fuzeTicks == 0) {
            explode(pos);
            return;
        }
        if (fuzeTicks > 0) fuzeTicks--;
        Vec3 vel = this.m_20184_();
        double speed = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82480_ * vel.f_82480_ + vel.f_82481_ * vel.f_82481_);
        int steps = Math.max(1, (int) Math.ceil(speed / STEP));
        Level level = this.m_9236_();
        List<Entity> near = level.m_6249_(this, new AABB(pos, pos.m_82549_(vel)).m_82400_(1.0),
                e -> e.m_6084_() && !e.m_5833_());
        Vec3 last = pos;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = pos.m_82549_(vel.m_82490_((double) i / steps));
            for (Entity e : near) {
                if (e.m_20191_().m_82390_(p)) { // direct hit: the shell strikes the entity, then its fuze goes off
                    e.m_6469_(this.m_269291_().m_269264_(), getDamageProperties().entityDamage());
                    explode(last);
                    return;
                }
            }
            if (!level.m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60795_()) {
                explode(last); // impact fuze: goes off at the face it struck
                return;
            }
            last = p;
        }
        this.m_146884_(last);
        BallisticPropertiesComponent ballistics = getBallisticProperties();
        double drag = ballistics.isQuadraticDrag() ? ballistics.drag() * speed : ballistics.drag();
        this.m_20256_(vel.m_82490_(Math.max(0.0, 1.0 - drag)).m_82520_(0.0, ballistics.gravity(), 0.0));
        if (last.f_82480_ < level.m_141937_() - 64) this.m_146870_(); // fell out of the world
    }

    private void explode(Vec3 at) {
        detonated = true;
        this.m_146884_(at);
        if (!this.m_9236_().f_46443_) detonate(at);
        this.m_146870_(); // discard
    }
}
