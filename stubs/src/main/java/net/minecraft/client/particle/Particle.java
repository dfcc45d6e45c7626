// Stand-in for Minecraft's Particle (net.minecraft.client.particle): position, motion, life, colour; ticks and moves.
package net.minecraft.client.particle;

import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_; // level
    protected double f_107209_; // xo
    protected double f_107210_; // yo
    protected double f_107211_; // zo
    protected double f_107212_; // x
    protected double f_107213_; // y
    protected double f_107214_; // z
    protected double f_107215_; // xd
    protected double f_107216_; // yd
    protected double f_107217_; // zd
    protected boolean f_107218_; // onGround
    protected boolean f_107219_ = true; // hasPhysics
    protected boolean f_107220_; // removed
    protected float f_107221_ = 0.6F; // bbWidth
    protected float f_107222_ = 1.8F; // bbHeight
    protected final RandomSource f_107223_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong()); // random
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1.0F; // rCol
    protected float f_107228_ = 1.0F; // gCol
    protected float f_107229_ = 1.0F; // bCol
    protected float f_107230_ = 1.0F; // alpha
    protected float f_107231_; // roll
    protected float f_107204_; // oRoll
    protected float f_172258_ = 0.98F; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.m_107250_(0.2F, 0.2F);
        this.m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() { // tick
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    /** Moves, stopping against non-air blocks axis by axis when the particle has physics. */
    public void m_6257_(double dx, double dy, double dz) { // move
        // Unlike the game, which sweeps the particle's bounding box against block collision
        // shapes, the stub tests only the block holding the moved point on each axis, treats every
        // non-air block in a loaded chunk as solid, and leaves onGround unchanged when dy is 0.
        if (f_107219_) {
            if (dy != 0.0 && solid(f_107212_, f_107213_ + dy, f_107214_)) {
                if (dy < 0.0) f_107218_ = true;
                dy = 0.0;
                f_107216_ = 0.0;
            } else if (dy != 0.0) {
                f_107218_ = false;
            }
            if (dx != 0.0 && solid(f_107212_ + dx, f_107213_, f_107214_)) {
                dx = 0.0;
                f_107215_ = 0.0;
            }
            if (dz != 0.0 && solid(f_107212_, f_107213_, f_107214_ + dz)) {
                dz = 0.0;
                f_107217_ = 0.0;
            }
        }
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    private boolean solid(double x, double y, double z) {
        BlockPos pos = new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        return f_107208_.m_46805_(pos) && !f_107208_.m_8055_(pos).m_60795_();
    }

    public void m_107264_(double x, double y, double z) { // setPos
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107250_(float width, float height) { // setSize
        f_107221_ = width;
        f_107222_ = height;
    }

    public void m_107253_(float r, float g, float b) { // setColor
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    protected void m_107271_(float alpha) { f_107230_ = alpha; } // setAlpha

    public void m_107274_() { f_107220_ = true; } // remove

    public boolean m_107276_() { return !f_107220_; } // isAlive

    /** Sky light where the sky is visible, no block light; 0 in unloaded chunks. */
    protected int m_6355_(float partialTick) { // getLightColor
        // The game reads the level's stored block and sky light here instead.
        BlockPos pos = new BlockPos(Mth.m_14107_(f_107212_), Mth.m_14107_(f_107213_), Mth.m_14107_(f_107214_));
        if (!f_107208_.m_46805_(pos)) return 0;
        return LightTexture.m_109885_(0, f_107208_.m_45527_(pos) ? 15 : 0);
    }

    public abstract ParticleRenderType m_7556_(); // getRenderType

    // host-internal readers
    public double x() { return f_107212_; }

    public double y() { return f_107213_; }

    public double z() { return f_107214_; }

    public int age() { return f_107224_; }

    public int lifetime() { return f_107225_; }

    public float alpha() { return f_107230_; }

    public int lightColor(float partialTick) { return m_6355_(partialTick); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format("[%.2f, %.2f, %.2f; age %d/%d]", f_107212_, f_107213_, f_107214_,
            f_107224_, f_107225_);
    }
}
