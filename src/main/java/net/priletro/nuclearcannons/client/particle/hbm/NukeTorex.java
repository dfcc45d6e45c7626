package net.priletro.nuclearcannons.client.particle.hbm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The mushroom cloud as a toroidal vortex (torex). A ring vortex rises from the blast, slowing as
 * it climbs, while its ring radius (torusWidth) and tube radius (rollerSize) grow. Cloudlets are
 * carried by the flow around the tube (up the middle, out over the top, down the outside, in
 * underneath), plus the core's rise and a stem updraft beneath it; they cool from fire to smoke.
 * <p>
 * Sim units are blocks at scale 1: coreHeight, torusWidth and rollerSize are read by FalloutAsh
 * and multiplied by getScale() there, as they are here when drawing.
 */
final class NukeTorex {
    /** Ticks of the world-space flash at the fireball. */
    private static final int FLASH_TICKS = 100;
    private static final int MAX_CLOUDLETS = 2000;

    private final ClientLevel level;
    private final Vec3 origin;
    private final RandomSource random;
    /** Lowest cloudlet height in sim units below the origin (the ground). */
    private double floor;
    private double scale = 1.0;
    private int lifetime = 320;
    private int age;
    private final List<Cloudlet> cloudlets = new ArrayList<>();

    // Vortex state in sim units; FalloutAsh reads these.
    double coreHeight = 2.0;
    double prevCoreHeight = 2.0;
    double torusWidth = 3.0;
    double rollerSize = 2.0;

    NukeTorex(ClientLevel level, Vec3 origin, double groundY, long seed) {
        this.level = level;
        this.origin = origin;
        this.random = RandomSource.m_216335_(seed ^ 0x5DEECE66DL);
        this.floor = Math.min(0.0, groundY - origin.f_82480_);
    }

    /**
     * Sets the size multiplier. With stretchLifetime the cloud also lives longer as it grows:
     * 200 + 110 * scale ticks, so scale 1.46 (fission) gives 360 and 1.95 (fusion) about 415.
     */
    NukeTorex setScale(double scale, boolean stretchLifetime) {
        this.floor = this.floor * this.scale / scale;
        this.scale = scale;
        if (stretchLifetime) {
            this.lifetime = (int) (200 + 110 * scale);
        }
        return this;
    }

    double getScale() {
        return scale;
    }

    boolean isDone() {
        return age >= lifetime;
    }

    void tick(boolean busy) {
        if (isDone()) {
            cloudlets.clear();
            return;
        }
        age++;
        // The core rises at 0.9 per tick at first, slowing with a 60-tick time constant, so it
        // tops out about 54 units above its start; ring and tube widen on a 70-tick constant.
        double rise = 0.9 * Math.exp(-age / 60.0);
        prevCoreHeight = coreHeight;
        coreHeight += rise;
        double grow = 1.0 - Math.exp(-age / 70.0);
        torusWidth = 3.0 + 11.0 * grow;
        rollerSize = 2.0 + 5.5 * grow;

        spawn(busy);

        double spread = (double) age / lifetime;
        Iterator<Cloudlet> it = cloudlets.iterator();
        while (it.hasNext()) {
            Cloudlet c = it.next();
            if (++c.age >= c.maxAge) {
                it.remove();
                continue;
            }
            c.prevX = c.x;
            c.prevY = c.y;
            c.prevZ = c.z;
            move(c, rise, spread);
            c.temperature *= c.cooling;
            c.size += c.growth;
        }
    }

    /** New cloudlets for the first 55% of the life: roller, stem, and a ground skirt early on. */
    private void spawn(boolean busy) {
        if (age > lifetime * 0.55 || cloudlets.size() >= MAX_CLOUDLETS) return;
        int share = busy ? 2 : 1;
        int roller = 10 / share;
        int stem = age > 10 ? 4 / share : 0;
        int skirt = age < 40 ? 4 / share : 0;
        int remaining = lifetime - age;
        for (int i = 0; i < roller; i++) {
            // A random point inside the tube: angle around the axis, angle around the tube.
            double around = random.m_188500_() * Math.PI * 2;
            double tube = random.m_188500_() * Math.PI * 2;
            double d = rollerSize * Math.sqrt(random.m_188500_()) * 0.8;
            double r = torusWidth + Math.cos(tube) * d;
            cloudlets.add(new Cloudlet(Math.cos(around) * r, coreHeight + Math.sin(tube) * d, Math.sin(around) * r,
                    rollerSize * (0.45 + 0.3 * random.m_188500_()), age < 30 ? 1.0 : 0.75,
                    Math.min(remaining, 220 + random.m_188503_(120)), random));
        }
        for (int i = 0; i < stem; i++) {
            double around = random.m_188500_() * Math.PI * 2;
            double r = rollerSize * 0.35 * Math.sqrt(random.m_188500_());
            double y = floor + (coreHeight - floor) * random.m_188500_();
            cloudlets.add(new Cloudlet(Math.cos(around) * r, y, Math.sin(around) * r,
                    rollerSize * 0.3, 0.55, Math.min(remaining, 100 + random.m_188503_(80)), random));
        }
        for (int i = 0; i < skirt; i++) {
            double around = random.m_188500_() * Math.PI * 2;
            double r = age * 0.6 * (0.8 + 0.4 * random.m_188500_());
            double x = Math.cos(around) * r;
            double z = Math.sin(around) * r;
            // The skirt follows the terrain where its chunk is present and has ground, otherwise
            // the blast's ground level.
            double y = floor;
            int bx = Mth.m_14107_(origin.f_82479_ + x * scale);
            int bz = Mth.m_14107_(origin.f_82481_ + z * scale);
            if (level.m_7726_().m_5563_(bx >> 4, bz >> 4)) {
                int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);
                if (surface > level.m_141937_()) y = (surface - origin.f_82480_) / scale;
            }
            Cloudlet dust = new Cloudlet(x, y + 0.5, z, 2.5, 0.0, Math.min(remaining, 60 + random.m_188503_(40)), random);
            dust.skirt = true;
            cloudlets.add(dust);
        }
    }

    /** One step through the flow field. */
    private void move(Cloudlet c, double rise, double spread) {
        double r = Math.sqrt(c.x * c.x + c.z * c.z);
        double ux = r > 1.0E-4 ? c.x / r : 0.0;
        double uz = r > 1.0E-4 ? c.z / r : 0.0;
        double vr;
        double vy;
        if (c.skirt) {
            // Ground dust rushes outward and settles, slowing as it goes.
            vr = 0.6 * Math.exp(-c.age / 25.0);
            vy = 0.02;
        } else {
            double dr = r - torusWidth;
            double dy = c.y - coreHeight;
            double d = Math.max(1.0E-3, Math.sqrt(dr * dr + dy * dy));
            // A Rankine vortex: speed grows linearly inside the tube and falls as 1/d outside.
            double strength = 0.32 * (d < rollerSize ? d / rollerSize : rollerSize / d);
            vr = strength * dy / d;
            vy = -strength * dr / d;
            // Cloudlets near the core ride up with it.
            vy += rise * Math.exp(-(d * d) / (2.0 * rollerSize * rollerSize));
            // Below the core, near the axis, the stem updraft lifts and narrows.
            if (c.y < coreHeight && r < rollerSize) {
                vy += rise * 0.9 + 0.04;
                vr -= 0.01 * r;
            }
            // As the cloud ages the cap drifts slowly outward.
            vr += 0.012 * spread;
        }
        c.x += ux * vr + c.jitterX;
        c.z += uz * vr + c.jitterZ;
        c.y = Math.max(floor, c.y + vy);
    }

    void render(MultiBufferSource.BufferSource buffer, Camera camera, float partialTick, Matrix4f pose) {
        if (cloudlets.isEmpty()) return;
        Vector3f[] axes = cameraAxes(camera);
        VertexConsumer consumer = buffer.m_6299_(HbmRender.CLOUDLET);
        // The whole cloud fades over its last 40 ticks.
        float fade = Mth.m_14036_((lifetime - age - partialTick) / 40.0F, 0.0F, 1.0F);
        for (Cloudlet c : cloudlets) {
            float x = (float) (Mth.m_14139_(partialTick, c.prevX, c.x) * scale);
            float y = (float) (Mth.m_14139_(partialTick, c.prevY, c.y) * scale);
            float z = (float) (Mth.m_14139_(partialTick, c.prevZ, c.z) * scale);
            float half = (float) (c.size * scale);
            Vector3f right = new Vector3f(axes[0]).mul(half);
            Vector3f up = new Vector3f(axes[1]).mul(half);
            // Cool cloudlets are smoke grey, hot ones blend toward orange and then pale yellow.
            float t = (float) c.temperature;
            float heat = t * (float) Math.sqrt(t);
            float red = Mth.m_14179_(heat, c.grey, 1.0F);
            float green = Mth.m_14179_(heat, c.grey * 0.96F, t > 0.8F ? 0.85F : 0.6F);
            float blue = Mth.m_14179_(heat, c.grey * 0.92F, t > 0.8F ? 0.55F : 0.25F);
            // Fades in over 5 ticks and out over the last fifth of its life.
            float life = (c.age + partialTick) / c.maxAge;
            float alpha = Math.min((c.age + partialTick) / 5.0F, Math.min(1.0F, (1.0F - life) * 5.0F))
                    * (c.skirt ? 0.55F : 0.85F) * fade;
            HbmRender.billboardQuad(consumer, pose, x, y, z, right, up, red, green, blue, alpha,
                    0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    /** The bright flare at the fireball, strongest at detonation and gone after FLASH_TICKS. */
    void renderFlash(MultiBufferSource.BufferSource buffer, Camera camera, float partialTick, Matrix4f pose,
                     float flashStrength) {
        float time = age + partialTick;
        if (time >= FLASH_TICKS || flashStrength <= 0.0F) return;
        float fade = 1.0F - time / FLASH_TICKS;
        Vector3f[] axes = cameraAxes(camera);
        float half = (float) ((30.0 + time * 0.5) * scale);
        float y = (float) (Mth.m_14139_(partialTick, prevCoreHeight, coreHeight) * scale);
        HbmRender.billboardQuad(buffer.m_6299_(HbmRender.FLASH), pose, 0.0F, y, 0.0F,
                new Vector3f(axes[0]).mul(half), new Vector3f(axes[1]).mul(half),
                1.0F, 0.95F, 0.85F, fade * fade * flashStrength, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    /** The camera's right and up unit vectors, from its yaw and pitch. */
    static Vector3f[] cameraAxes(Camera camera) {
        Quaternionf rotation = new Quaternionf().rotationYXZ(
                (float) Math.toRadians(-camera.m_90590_()), (float) Math.toRadians(camera.m_90589_()), 0.0F);
        return new Vector3f[]{
                new Vector3f(-1.0F, 0.0F, 0.0F).rotate(rotation),
                new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation)};
    }

    private static final class Cloudlet {
        double x, y, z, prevX, prevY, prevZ;
        double size;
        double temperature;
        final double cooling;
        final double growth;
        final double jitterX, jitterZ;
        final float grey;
        final int maxAge;
        int age;
        boolean skirt;

        Cloudlet(double x, double y, double z, double size, double temperature, int maxAge, RandomSource random) {
            this.x = this.prevX = x;
            this.y = this.prevY = y;
            this.z = this.prevZ = z;
            this.size = size;
            this.temperature = temperature;
            this.maxAge = Math.max(1, maxAge);
            this.cooling = 0.955 + 0.025 * random.m_188500_();
            this.growth = 0.01 + 0.02 * random.m_188500_();
            this.jitterX = (random.m_188500_() - 0.5) * 0.04;
            this.jitterZ = (random.m_188500_() - 0.5) * 0.04;
            this.grey = 0.36F + 0.14F * random.m_188501_();
        }
    }
}
